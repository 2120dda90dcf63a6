/*
 * Reverses the fullscreen switch by bringing back the portrait bar and removing the landscape bar
 * and the landscape and screen-lock buttons. Portrait orientation is then requested.
 */
package app.ui.listeners;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class ExitFullscreenListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public ExitFullscreenListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.portraitBar.setVisibility( View.VISIBLE );
		activity.landscapeBar.setVisibility( View.GONE );
		activity.landscapeButton.setVisibility( View.GONE );
		activity.screenLockButton.setVisibility( View.GONE );
		activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
	}

}
