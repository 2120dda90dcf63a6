/*
 * On a click, brings the player controls back: the controls overlay is removed, each playback and
 * option button is enabled, the navigation buttons are shown, and the play or pause button is
 * chosen from the current playing state.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class ShowControlsListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public ShowControlsListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.isUserSelected = true;
		activity.seekBar.setEnabled( true );
		activity.controlsOverlay.setVisibility( View.GONE );
		activity.lockButton.setEnabled( true );
		activity.menuButton.setEnabled( true );
		activity.speedButton.setEnabled( true );
		activity.repeatButton.setEnabled( true );
		activity.forwardButton.setEnabled( true );
		activity.rewindButton.setEnabled( true );
		activity.previousButton.setEnabled( true );
		activity.playButton.setEnabled( true );
		activity.nextButton.setEnabled( true );
		activity.controlsHidden = false;
		activity.controlsOverlay.setTag( "b" );
		activity.rewindButton.setVisibility( View.VISIBLE );
		activity.previousButton.setVisibility( View.VISIBLE );
		activity.nextButton.setVisibility( View.VISIBLE );
		activity.forwardButton.setVisibility( View.VISIBLE );
		activity.optionsButton.setVisibility( View.VISIBLE );
		// A playing video shows the pause button; otherwise the play button is shown.
		if ( activity.videoView.isPlaying() ) {
			activity.pauseButton.setVisibility( View.VISIBLE );
			activity.playButton.setVisibility( View.INVISIBLE );
		}
		else {
			activity.pauseButton.setVisibility( View.GONE );
			activity.playButton.setVisibility( View.VISIBLE );
		}
	}

}
