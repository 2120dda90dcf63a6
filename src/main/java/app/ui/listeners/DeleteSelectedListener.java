/*
 * Deletes each video in the given selection from the media store, then removes the ones actually
 * deleted from the activity's list and video collection, closes the action mode and refreshes the
 * adapter. Each VideoItem carries its own delete result in its deleted flag, which the second loop
 * reads.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

import app.model.VideoItem;

import java.util.ArrayList;

public class DeleteSelectedListener implements DialogInterface.OnClickListener {

	public final VideoListActivity activity;

	public final ArrayList videos;


	public DeleteSelectedListener( VideoListActivity activity, ArrayList videos ) {
		this.activity = activity;
		this.videos = videos;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each element is cast to VideoItem, so the selection must hold only VideoItems.
		for ( int i = 0; i < videos.size(); i++ ) {
			( (VideoItem) videos.get( i ) ).deleted = activity.getContentResolver().delete( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { ( (VideoItem)videos.get(i) ).filePath }) > 0;
		}
		// Only rows whose delete removed a media-store row leave the list.
		int count = activity.items.size();
		for ( int i = 0; i < activity.items.size(); i++ ) {
			if ( activity.items.get(i) instanceof VideoItem && ( (VideoItem)activity.items.get(i) ).deleted ) {
				activity.videoItems.remove( activity.items.get(i) );
				activity.items.remove( i );
				// the next entry has moved to this index
				i--;
			}
		}
		activity.actionMode.finish();
		activity.adapter.notifyDataSetChanged();
		// The toast appears only if at least one entry left the list.
		if ( activity.items.size() < count ) {
			Toast.makeText( activity, "Deleted selected videos ", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}

}
