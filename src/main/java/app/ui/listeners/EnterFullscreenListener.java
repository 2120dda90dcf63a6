/*
 * Switches the player to fullscreen by hiding the portrait bar and showing the landscape bar
 * together with the landscape and screen-lock buttons. Landscape orientation is requested after
 * the views are set.
 */
package app.ui.listeners;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class EnterFullscreenListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public EnterFullscreenListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.portraitBar.setVisibility( View.GONE );
		activity.landscapeBar.setVisibility( View.VISIBLE );
		activity.landscapeButton.setVisibility( View.VISIBLE );
		activity.screenLockButton.setVisibility( View.VISIBLE );
		activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
	}

}
