/*
 * Skips ten seconds ahead in the video view, but only when the new position would still be before
 * the end.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class ForwardListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public ForwardListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.currentPosition = activity.videoView.getCurrentPosition();
		// At 55000 ms of a 60000 ms video, 65000 is not below 60000, so nothing happens.
		if ( activity.currentPosition + 10000 < activity.videoView.getDuration() ) {
			activity.currentPosition = activity.videoView.getCurrentPosition() + 10000;
			activity.videoView.seekTo( activity.currentPosition );
		}
	}

}
