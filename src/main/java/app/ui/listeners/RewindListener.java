/*
 * Jumps back ten seconds in the video view, but only when that does not go before zero.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class RewindListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public RewindListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.currentPosition = activity.videoView.getCurrentPosition();
		// At 7000 ms, 7000 - 10000 is negative, so no seek happens; the position is not clamped to
		// 0.
		if ( activity.currentPosition - 10000 >= 0 ) {
			activity.currentPosition = activity.videoView.getCurrentPosition() - 10000;
			activity.videoView.seekTo( activity.currentPosition );
		}
	}

}
