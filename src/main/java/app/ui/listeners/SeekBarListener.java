/*
 * Seeks the video view to the seek bar's progress whenever the user moves the bar, passing
 * progress to seekTo as milliseconds.
 */
package app.ui.listeners;

import android.widget.SeekBar;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	public final VideoViewActivity activity;
	public int progress;

	public SeekBarListener( VideoViewActivity activity ) {
		this.activity = activity;
		progress = 0;
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made in code arrive with fromUser false and are ignored, so setting the bar's
		// progress programmatically never seeks.
		if ( activity.videoView != null && fromUser ) {
			this.progress = progress;
			activity.videoView.seekTo( progress );
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }

}
