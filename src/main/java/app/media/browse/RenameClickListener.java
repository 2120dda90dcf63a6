/*
 * Validates and applies a new name typed into the rename dialog. It renames the file on disk
 * within its folder and writes the new name and path into the video's entries in items and
 * videoList. It then asks the media scanner to rescan both paths and refreshes the adapter. On
 * empty, clashing or failed input it sets an error on the text field and leaves the dialog open.
 * The dialog closes only when the name is unchanged or the rename succeeds.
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

public class RenameClickListener implements  View.OnClickListener{
    public final VideoListFragment fragment;
    public final EditText nameInput;
    public final VideoItem item;
    /**
     * Name shown in the field without its extension; it must be the start of item.displayName.
     */
    public final String oldName;
    public final int position;
    public final AlertDialog dialog;

    public RenameClickListener(VideoListFragment fragment, EditText nameInput, VideoItem item, String oldName, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.item = item;
        this.oldName = oldName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        Boolean closeDialog = false;
        //Dismiss once everything is OK.

        String newName = nameInput.getText().toString().trim();

        // The current file is located from the folder path and display name, not from filePath.
        File from = new File(item.folderPath, item.displayName);
        from.setWritable(true);
        // The new name replaces oldName, the display name's start. With old "clip" and new "trip",
        // "clip.mp4" becomes "trip.mp4"; the extension and folder are kept.
        File to = new File(item.folderPath, newName + item.displayName.substring(oldName.length()));

        // The input is trimmed, so a name of only spaces is refused as empty.
        if (!newName.isEmpty()) {

            if (newName.equals(oldName)) {
                //Canceled or nothing changed.
                closeDialog = true;
            } else {
                //User has entered new name
                if (to.exists()) {
                    // An existing target is refused before any rename, so no existing file is
                    // replaced.
                    nameInput.setError("File name already exists");
                } else {
                    // renameTo reports any failure only as false, so every failure gets the same
                    // message.
                    if (from.renameTo(to)) {
                        closeDialog = true;
                        ((VideoItem) fragment.items.get(position)).displayName=to.getName();
                        ((VideoItem) fragment.items.get(position)).filePath=to.getPath();

                        // The same video is found in videoList through its stored position, so both
                        // lists show the new name.
                        fragment.videoList.get(((VideoItem) fragment.items.get(position)).position).displayName = ((VideoItem) fragment.items.get(position)).displayName;
                        fragment.videoList.get(((VideoItem) fragment.items.get(position)).position).filePath = ((VideoItem) fragment.items.get(position)).filePath;

                        // Both the old and new paths are sent to the media scanner so the media
                        // store can update both entries.
                        fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
                        fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));

                        //Update videoList
                        fragment.adapter.notifyDataSetChanged();
                        // The toast shows the typed name, without the kept extension.
                        Toast.makeText(fragment.getContext(), "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                    } else {
                        nameInput.setError("Invalid format");
                    }
                }

            }
        } else {
            nameInput.setError("Invalid input");
        }
        if (closeDialog) {
            dialog.dismiss();
        }
    }
}
