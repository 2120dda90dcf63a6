/*
 * Handles the Ok button of the rename dialog. The dialog closes only after a successful rename or
 * when the name is unchanged; any other outcome sets an error on the input and leaves it open. A
 * rename moves the file within its folder and keeps its extension. It then updates the item's
 * displayName and filePath in the activity's list, asks the media scanner to scan both paths and
 * refreshes the list.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.AllVideoListActivity;

import app.model.VideoItem;

import java.io.File;

public class RenameFileClickListener  implements View.OnClickListener{

    private final AllVideoListActivity activity;
    private final EditText nameInput;
    private final VideoItem video;
    /**
     * Display name without its extension, as cut in AllVideoItemClickListener. The part after it,
     * including the dot, is appended to the new name.
     */
    private final String oldName;
    private final int position;
    private final AlertDialog dialog;

    public RenameFileClickListener(AllVideoListActivity activity,
                                   EditText nameInput,
                                   VideoItem video,
                                   String oldName,
                                   int position,
                                   AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.video = video;
        this.oldName = oldName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Boolean okToDismiss = false;
        String name = nameInput.getText().toString().trim();
        File from = new File(video.folderPath, video.displayName);
        // Marks the file writable before any check, so this happens even when the rename is
        // refused.
        from.setWritable(true);
        // oldName is the part before the extension, which is kept.
        // Example: "clip.mp4", oldName "clip", input "trip" gives "trip.mp4".
        File to = new File(video.folderPath, name + video.displayName.substring(oldName.length()));
        // Checks run in this order: empty name, unchanged name, target already taken, then the
        // rename itself. Only the first that applies decides the outcome.
        if(name.isEmpty()) {
            nameInput.setError("Invalid input");
        } else if(name.equals(oldName)){
            okToDismiss = true;
        }
        else if (to.exists()) {
            nameInput.setError("File name already exists");
        } else if(from.renameTo(to)) {
            okToDismiss = true;
            activity.videoItems.get(position).displayName = to.getName();
            activity.videoItems.get(position).filePath = to.getPath();
            // Saves the first visible row so the refreshed list can return to the same scroll
            // place.
            activity.listPosition = activity.videoListView.getFirstVisiblePosition();
            // The old path is scanned so the media store can drop it, and the new path so the
            // renamed file is added.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(from)));
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(to)));
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "Renamed file to: "+name, Toast.LENGTH_SHORT).show();
        }else {
            nameInput.setError("Invalid format");
        }
        if (okToDismiss){
            dialog.dismiss();
        }
    }
}
