/*
 * Handles a choice in the popup menu of one video row. Entry 0 acts as if the row itself was
 * tapped, entry 1 opens a rename dialog and entry 2 asks for confirmation before deleting. The
 * row's view, video and list position are captured when the popup is built. Inside onItemClick,
 * the position argument is the menu entry, while this.position is the list row. The popup is
 * dismissed after every choice, including entries that match no case.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.AllVideoListActivity;

import app.model.VideoItem;

public class AllVideoItemClickListener implements AdapterView.OnItemClickListener{

    private final AllVideoListActivity activity;
    private final VideoItem video;
    /**
     * List row the menu was opened for. Rename and delete use it as the index into
     * activity.videoItems, so it must still point at this video when their buttons are pressed.
     */
    private final int position;
    private final ListPopupWindow popupWindow;
    private final View view;

    public AllVideoItemClickListener(AllVideoListActivity activity, View view, VideoItem video, int position, ListPopupWindow popupWindow) {
        this.activity = activity;
        this.view = view;
        this.video = video;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The activity's listener gets a null parent here, and the row position is passed
                // as both its position and its id.
                this.activity.itemClickListener.onItemClick(null, this.view, this.position, this.position);
                break;
            case 1:
                // No dialog opens when checkStoragePermission returns false, but the popup still
                // closes below.
                if (this.activity.checkStoragePermission()) {
                    EditText nameInput = new EditText(activity);
                    String fileName = video.displayName;
                    int dotIndex = fileName.lastIndexOf('.');
                    // names without an extension are edited whole
                    String baseName = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Rename file");
                    nameInput.setText(baseName);
                    builder.setView(nameInput);
                    // A null listener here still lets the button close the dialog by default. It
                    // is replaced after show(), so a name that fails validation leaves the dialog
                    // open.
                    builder.setPositiveButton("Ok", null);
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog dialog = builder.create();
                    nameInput.setSelection(nameInput.getText().length());
                    dialog.show();
                    // getButton only returns the button once the dialog has been shown, so this
                    // step must come after show().
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new RenameFileClickListener(activity, nameInput, video, baseName, this.position, dialog));
                }
                break;
            case 2:
                // Deletion only goes ahead from the dialog's Delete button; Cancel just closes the
                // dialog.
                if (this.activity.checkStoragePermission()) {
                    new AlertDialog.Builder(activity).setTitle("Delete")
                            .setMessage("Do you want to delete following hdplayer?\n " + video.displayName)
                            .setPositiveButton("Delete", new DeleteVideoClickListener(activity, video, this.position))
                            .setNegativeButton("cancel", new DismissDialogListener(activity)).create().show();
                }
                break;
        }
        popupWindow.dismiss();
    }

}
