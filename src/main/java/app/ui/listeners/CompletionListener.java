/*
 * Handles the end of playback for the activity's current item by recording the finished position
 * and storing it in default shared preferences under the item's file path. On the last playlist
 * entry it shows the replay state; otherwise it advances by clicking the next button.
 */
package app.ui.listeners;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class CompletionListener implements MediaPlayer.OnCompletionListener {

	public final VideoViewActivity activity;

	public CompletionListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.currentItem.savedPosition = activity.currentItem.currentPosition;
		// commit() writes synchronously, so the position is stored before the next item starts.
		PreferenceManager.getDefaultSharedPreferences( activity ).edit().putInt( activity.currentItem.filePath, activity.currentItem.savedPosition ).commit();
		if ( activity.currentIndex + 1 == activity.playlist.size() ) {
			activity.playButton.setVisibility( View.VISIBLE );
			activity.pauseButton.setVisibility( View.GONE );
			activity.replayLayout.setVisibility( View.VISIBLE );
			activity.hideHandler.post( activity.hideRunnable );
		}
		else {
			activity.nextButton.performClick();
		}
	}

}
