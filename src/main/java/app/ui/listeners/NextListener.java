/*
 * Moves to the next playlist entry, wrapping from the last entry to index 0, and plays it. Entries
 * that are not videos are skipped by clicking the next button again.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

import app.model.VideoItem;

public class NextListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public NextListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		// Clears isUserSelected, the flag that ShowControlsListener sets to true.
		activity.isUserSelected = false;
		if ( activity.currentIndex + 1 == activity.playlist.size() ) {
			activity.currentIndex = 0;
		}
		else {
			activity.currentIndex++;
		}
		// skip entries that are not videos
		if ( !(activity.playlist.get(activity.currentIndex) instanceof VideoItem) ) {
			activity.nextButton.performClick();
		}
		else {
			activity.playCurrentVideo();
		}
	}

}
