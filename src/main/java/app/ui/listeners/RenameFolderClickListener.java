package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.FolderListActivity;

import app.model.MediaFolder;
import app.model.VideoItem;

import java.io.File;

/**
 * Ok-button handler of the folder rename dialog in FolderListActivity. It renames the directory
 * within parentPath, then updates the folder row and the files listed under its position. The
 * dialog closes only on a successful rename or an unchanged name.
 */
public class RenameFolderClickListener implements View.OnClickListener {

    private final FolderListActivity activity;
    private final EditText nameInput;
    private final String parentPath;
    private final MediaFolder folder;
    private final int position;
    private final AlertDialog dialog;

    public RenameFolderClickListener(FolderListActivity activity, EditText nameInput, String parentPath,
                                     MediaFolder folder, int position, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.parentPath = parentPath;
        this.folder = folder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean okToDismiss = false;
        String newName = nameInput.getText().toString().trim();
        File from = new File(parentPath, folder.name);
        from.setWritable(true);
        // The new folder stays a sibling of the old one, inside the same parent.
        File to = new File(parentPath, newName);
        if (newName.isEmpty()) {
            nameInput.setError("Invalid input");
        } else if (newName.equals(folder.name)) {
            okToDismiss = true;
        } else if (to.exists()) {
            nameInput.setError("File name already exists");
        } else if (from.renameTo(to)) {
            okToDismiss = true;
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
            folder.path = to.getPath();
            folder.name = newName;
            // The folder's files are the list at the same position in folderItems.
            for (VideoItem v : FolderListActivity.folderItems.get(position)) {
                // The old path is scanned before the fields move to the new folder, the new one after.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(v.filePath))));
                v.filePath = new File(to, v.displayName).getPath();
                v.folderPath = folder.path;
                v.folderName = newName;
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(v.filePath))));
            }
            // Scroll position is saved before the list refresh.
            activity.savedPosition = activity.folderListView.getFirstVisiblePosition();
            activity.folderAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
        } else {
            nameInput.setError("Invalid format");
        }
        if (okToDismiss) {
            dialog.dismiss();
        }
    }
}
