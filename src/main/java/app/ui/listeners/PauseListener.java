/*
 * Pauses playback and puts the controls in their paused state, showing the play overlay and play
 * button in place of the pause button.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class PauseListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public PauseListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.playOverlay.setVisibility( View.VISIBLE );
		activity.playButton.setVisibility( View.VISIBLE );
		activity.pauseButton.setVisibility( View.GONE );
		// Cancels any pending hideRunnable so it does not run while paused.
		activity.hideHandler.removeCallbacks( activity.hideRunnable );
		activity.videoView.pause();
	}

}
