/*
 * The folder, its row view and its list position are captured when the popup opens; the position
 * argument of onItemClick is the menu entry, not the row. Rename and delete first check storage
 * permission. They then pass the captured row position to RenameFolderClickListener or
 * DeleteFolderClickListener, which change the activity's folder lists. The popup closes after each
 * choice, even when permission is refused.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.FolderListActivity;

import app.model.MediaFolder;

/**
 * Popup menu handler for one folder row: entry 0 shows its properties, 1 renames, 2 deletes all items of the
 * current mediaType in it. Any other entry only closes the popup.
 */
public class FolderItemClickListener implements AdapterView.OnItemClickListener{

    private final FolderListActivity activity;
    private final MediaFolder folder;
    private final int position;
    private final ListPopupWindow popupWindow;
    private final View view;

    public FolderItemClickListener(FolderListActivity activity, View view, MediaFolder folder, int position, ListPopupWindow popupWindow) {
        this.activity = activity;
        this.view = view;
        this.folder = folder;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                this.activity.showFolderDetails(this.folder);
                break;
            case 1:
                if (this.activity.checkStoragePermission()) {
                    EditText nameInput = new EditText(activity);
                    String folderPath = folder.path;
                    // parentPath is everything before the last slash, so
                    // "/storage/emulated/0/Movies" gives "/storage/emulated/0". folder.path must
                    // contain a slash, or lastIndexOf returns -1 and substring throws.
                    String parentPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
                    String folderName = folder.name;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Rename file");
                    nameInput.setText(folderName);
                    builder.setView(nameInput);
                    // The null listener is replaced after show(), so an invalid folder name leaves
                    // the dialog open.
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    nameInput.setSelection(nameInput.getText().length());
                    // getButton returns the button only after show(), which is why this comes
                    // after the dialog is shown.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new RenameFolderClickListener(activity, nameInput, parentPath, folder, this.position, dialog));
                }
                break;
            case 2:
                if (this.activity.checkStoragePermission()) {
                    // This dialog uses the AppCompat builder, while the rename dialog uses the
                    // platform one.
                    androidx.appcompat.app.AlertDialog.Builder builder =
                            new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle("Delete");
                    builder.setMessage("Do you want to delete all " + activity.mediaType + " in this folder?\n " + folder.name);
                    // On confirmation, MediaStore rows are deleted for every item of this folder,
                    // using the audio table when mediaType contains "audio" and the video table
                    // otherwise.
                    builder.setPositiveButton("Delete", new DeleteFolderClickListener(activity, this.position, folder));
                    builder.setNegativeButton("cancel", new DismissFolderDialogListener(activity));
                    builder.create().show();
                }
                break;
        }
        popupWindow.dismiss();
    }

}
