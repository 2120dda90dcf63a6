/*
 * On a click, shows a "CROP" message for two seconds, reveals the crop overlay, hides the title
 * and bottom bars, and shrinks the video view to a fixed size inside fixed margins.
 */
package app.ui.listeners;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class CropClickListener implements View.OnClickListener {

	public final VideoViewActivity activity;

	public CropClickListener( VideoViewActivity activity ) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		activity.messageView.setVisibility( View.VISIBLE );
		activity.messageView.setText( "CROP" );
		activity.messageView.postDelayed( new Runnable() {
			@Override
			public void run() {
				activity.messageView.setVisibility( View.GONE );
			}
		}, 2000 );
		activity.cropOverlay.setVisibility( View.VISIBLE );
		activity.titleBar.setVisibility( View.GONE );
		activity.bottomBar.setVisibility( View.GONE );
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics( metrics );
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
		// The size scales with screen density: at density 2.0 this gives 800 by 600 pixels.
		params.width = (int) (metrics.density * 400);
		params.height = (int) (metrics.density * 300);
		// These margins are plain pixel values and are not multiplied by density.
		params.leftMargin = 150;
		params.rightMargin = 150;
		params.topMargin = 150;
		params.bottomMargin = 150;
		activity.videoView.setLayoutParams( params );
	}

}
