/*
 * Moves to the previous playlist entry, wrapping from index 0 to the last index, and plays it.
 * Entries that are not videos are skipped by clicking the previous button again.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

import app.model.VideoItem;

public class PreviousListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public PreviousListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		// Clears isUserSelected, the flag that ShowControlsListener sets to true.
		activity.isUserSelected = false;
		if ( activity.currentIndex == 0 ) {
			activity.currentIndex = activity.playlist.size() - 1;
		}
		else {
			activity.currentIndex--;
		}
		// skip entries that are not videos
		if ( !(activity.playlist.get(activity.currentIndex) instanceof VideoItem) ) {
			activity.previousButton.performClick();
		}
		else {
			activity.playCurrentVideo();
		}
	}

}
