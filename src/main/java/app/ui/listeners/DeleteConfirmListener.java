package app.ui.listeners;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

import app.model.VideoItem;

/**
 * Deletes one video's media-store row, matching on its file path.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

	public final VideoListActivity activity;
	public final VideoItem item;
	public final int position;

	public DeleteConfirmListener( VideoListActivity activity, VideoItem item, int position ) {
		this.activity = activity;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		int result = activity.getContentResolver().delete( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { item.filePath } );
		// The list entry at position and the video in the playlist are removed only when a row was
		// deleted; the dialog closes either way.
		if ( result > 0 ) {
			activity.items.remove( position );
			activity.videoItems.remove( item );
			activity.adapter.notifyDataSetChanged();
			Toast.makeText( activity, "Deleted: " + item.displayName, Toast.LENGTH_SHORT ).show();
		}
		dialog.dismiss();
	}
}
