/*
 * Starts playback and puts the controls in their playing state, hiding the replay layout and the
 * play overlay.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class PlayListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public PlayListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.pauseButton.setVisibility( View.VISIBLE );
		// INVISIBLE, unlike GONE, keeps the play button's space in the layout.
		activity.playButton.setVisibility( View.INVISIBLE );
		activity.replayLayout.setVisibility( View.GONE );
		activity.playOverlay.setVisibility( View.GONE );
		// hideRunnable is queued for one second after playback starts; PauseListener removes it
		// again.
		activity.hideHandler.postDelayed( activity.hideRunnable, 1000 );
		activity.videoView.start();
	}

}
