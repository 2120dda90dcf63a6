/*
 * Folder rename from the dialog's Ok button, keeping the in-memory model in step: folder.path and
 * folder.name take the new name, and each VideoItem in folder.files gets a rebuilt filePath,
 * folderPath and folderName. Media scanner broadcasts go out for the directory and for each file,
 * under both the old and the new path. Input errors leave the dialog open with an error on the
 * field; only an unchanged name or a successful rename dismisses it.
 */
package app.media.browse;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.model.MediaFolder;
import app.model.VideoItem;

import java.io.File;

/**
 * Ok-button handler of the folder rename dialog. It renames the directory within parentPath, then
 * updates the folder and its VideoItem entries in place.
 */
public class RenameFolderListener implements View.OnClickListener {
    public final EditText nameInput;
    public final FolderListFragment fragment;
    /**
     * Directory that holds the folder, taken by FolderMenuListener from everything before the last
     * slash of folder.path.
     */
    public final String parentPath;
    public final MediaFolder folder;
    public final AlertDialog dialog;

    public RenameFolderListener(FolderListFragment fragment, EditText nameInput, String parentPath, MediaFolder folder, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.parentPath = parentPath;
        this.folder = folder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        //pressed Ok
        String newName = nameInput.getText().toString().trim();
        // The current directory is rebuilt from parentPath and folder.name, so both must still
        // describe it on disk when Ok is pressed.
        File from = new File(parentPath, folder.name);
        from.setWritable(true);
        // The target stays a sibling of the current folder, inside parentPath.
        File to = new File(parentPath, newName);

        //validate input
        Boolean done = false;
        // Checks run in order: empty input, unchanged name, existing target; an unchanged name
        // closes the dialog with nothing renamed.
        if (newName.isEmpty()) {
            nameInput.setError("Invalid input");
        } else if (newName.equals(folder.name)) {
            done = true;
        } else if (to.exists()) {
            nameInput.setError("File name already exists");
        } else {
            if (from.renameTo(to)) {
                done = true;

                //update media store database
                fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                //update folder and item references
                folder.path = parentPath + "/" + newName;
                folder.name = newName;
                for (VideoItem v : folder.files) {
                    // The old file path is scanned before it is overwritten; each file then keeps
                    // its displayName under the new folder, so "/sdcard/Movies/a.mp4" becomes
                    // "/sdcard/Clips/a.mp4".
                    fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(v.filePath))));
                    v.filePath = folder.path + "/" + v.displayName;
                    v.folderPath = folder.path;
                    v.folderName = newName;
                    fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(v.filePath))));
                }
                // The folder and its items were changed in place, so a refresh of the adapter is
                // enough to show the new name.
                fragment.adapter.notifyDataSetChanged();
                Toast.makeText(fragment.getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
            } else {
                // renameTo returned false, so neither disk nor model changed and the dialog stays
                // open.
                nameInput.setError("Invalid format");
            }
        }
        if (done) {
            dialog.dismiss();
        }

    }
}
