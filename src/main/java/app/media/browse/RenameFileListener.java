/*
 * Ok-button handler of the file rename dialog. It trims the input, checks it, and renames the file
 * on disk inside its own folder. On success it copies the new name and path into the entry in
 * fragment.items and, through that entry's position, into the matching entry of fragment.allItems,
 * then asks the media scanner to scan both paths. The dialog stays open with an error on the input
 * until the name is unchanged or the rename succeeds.
 */
package app.media.browse;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.model.VideoItem;

import java.io.File;

public class RenameFileListener implements View.OnClickListener {
    public final EditText nameInput;
    public final AllVideosFragment fragment;
    /**
     * The name without its extension as shown in the input; its length marks where the kept suffix
     * of displayName begins.
     */
    public final String oldName;
    public final VideoItem item;
    /**
     * Index into fragment.items, the list the adapter shows.
     */
    public final int position;
    public final AlertDialog dialog;

    public RenameFileListener(AllVideosFragment fragment, EditText nameInput, VideoItem item, String oldName, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.item = item;
        this.oldName = oldName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newName = nameInput.getText().toString().trim();
        File from = new File(item.folderPath, item.displayName);
        from.setWritable(true);
        // The new name swaps oldName, the start of the full name, for newName: "a.mp4" with oldName
        // "a" and input "b" gives "b.mp4", keeping the extension and the folder.
        File to = new File(item.folderPath, newName + item.displayName.substring(oldName.length()));
        //validate input
        Boolean done = false;
        // Checks run in order: empty input, unchanged name, existing target; an unchanged name
        // closes the dialog without touching the file.
        if (newName.isEmpty()) {
            nameInput.setError("Invalid input");
        } else if (newName.equals(oldName)) {
            done = true;
        } else if (to.exists()) {
            nameInput.setError("File name already exists");
        } else {
            if (from.renameTo(to)) {
                done = true;
                //update video item reference in both lists
                ((VideoItem) fragment.items.get(position)).displayName = to.getName();
                ((VideoItem) fragment.items.get(position)).filePath = to.getPath();

                // v.position is the entry's index in allItems, set on load and renumbered on
                // delete, so the same entry is updated in both lists.
                VideoItem v = (VideoItem) fragment.items.get(position);
                ((VideoItem) fragment.allItems.get(v.position)).displayName = v.displayName;
                ((VideoItem) fragment.allItems.get(v.position)).filePath = v.filePath;
                //update media store database
                fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                // Both the old and the new path are scanned so the media store can catch up with
                // the file leaving one and appearing at the other.
                fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                fragment.adapter.notifyDataSetChanged();
                // The toast shows the typed name without the extension that was kept.
                Toast.makeText(fragment.getContext(), "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
            } else {
                // renameTo returned false, so nothing changed on disk or in the lists and the
                // dialog stays open.
                nameInput.setError("Invalid format");
            }
        }
        if (done) {
            dialog.dismiss();
        }
    }
}
