/*
 * Deletes a video after the delete dialog is confirmed. It removes the video's MediaStore row,
 * matched on its file path, then drops the item from the activity's list at the captured position.
 * The first visible row is saved beforehand, so the list can return to the same scroll place.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.AllVideoListActivity;

import app.model.VideoItem;

public class DeleteVideoClickListener implements DialogInterface.OnClickListener{

    private final AllVideoListActivity activity;
    private final VideoItem video;
    private final int position;

    public DeleteVideoClickListener(AllVideoListActivity activity, VideoItem video, int position) {
        this.activity = activity;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.listPosition = activity.videoListView.getFirstVisiblePosition();
        int result = activity.getContentResolver().delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{video.filePath});
        // With 0 rows deleted, the list stays as it was and no message is shown; the dialog still
        // closes.
        if (result > 0) {
            activity.videoItems.remove(position);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity, "Deleted: " + video.displayName, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();

    }
}
