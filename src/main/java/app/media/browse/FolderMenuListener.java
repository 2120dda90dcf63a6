/*
 * Handles a choice in a folder row's popup menu: menu row 0 opens the properties dialog, row 1 a
 * rename dialog, row 2 a delete confirmation, and the popup closes afterwards. Rename and delete
 * need fragment.checkStoragePermission() to return true; otherwise nothing is shown. The real work
 * is handed to RenameFolderListener and DeleteAllListener, which get the folder and the list
 * position stored here.
 */
package app.media.browse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.dialog.FolderPropertiesDialog;
import app.model.MediaFolder;

public class FolderMenuListener implements AdapterView.OnItemClickListener {
    public final FolderListFragment fragment;
    public final View view;
    public final MediaFolder folder;
    /**
     * Index of the folder in the fragment's list as given by the popup's creator; the onItemClick
     * parameter with the same name is the menu row instead.
     */
    public final int position;
    public final ListPopupWindow popup;

    public FolderMenuListener(FolderListFragment fragment, View view, MediaFolder folder, int position, ListPopupWindow popup) {
        this.fragment = fragment;
        this.view = view;
        this.folder = folder;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This position is the tapped menu row, not the folder's list index; a row outside 0 to 2
        // only dismisses the popup.
        switch (position) {
            case 0: {
                //show properties dialog
                new FolderPropertiesDialog(fragment.getActivity(), folder);
                break;
            }
            case 1: {
                //show rename folder dialog
                if (fragment.checkStoragePermission()) {
                    EditText nameInput = new EditText(fragment.getActivity());
                    String folderPath = folder.path;
                    // parentPath is the folder's parent, everything before the last slash:
                    // "/sdcard/Movies" gives "/sdcard". A path without a slash makes substring(0,
                    // -1) throw.
                    String parentPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
                    FragmentActivity activity = fragment.getActivity();
                    String name = folder.name;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Rename file");
                    nameInput.setText(name);
                    builder.setView(nameInput);
                    // The Ok button gets a null listener here and a real one after show(), because
                    // a builder-set listener closes the dialog on every click; the View listener
                    // installed below lets the dialog stay open until RenameFolderListener
                    // dismisses it.
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    nameInput.setSelection(nameInput.getText().length());
                    // getButton returns the button only once the dialog is shown, so this has to
                    // follow show().
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                            new RenameFolderListener(fragment, nameInput, parentPath, folder, dialog));
                }
                break;
            }
            case 2: {
                //show delete confirm dialog
                if (fragment.checkStoragePermission()) {
                    androidx.appcompat.app.AlertDialog.Builder builder =
                            new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle("Delete");
                    // fragment.mediaType also decides, in DeleteAllListener, whether the audio or the
                    // video table is used.
                    String message = "Do you want to delete all " + fragment.mediaType + " in this folder?\n " + folder.name;
                    builder.setMessage(message);
                    // this.position is the folder's list index, which DeleteAllListener removes
                    // from fragment.folders when every file went.
                    builder.setPositiveButton("Delete", new DeleteAllListener(fragment, folder, this.position));
                    builder.setNegativeButton("cancel", new CancelListener(fragment));
                    builder.create().show();
                }
                break;
            }
        }
        popup.dismiss();
    }
}
