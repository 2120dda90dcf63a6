/*
 * Shows the video at a fixed width instead of fullscreen. It displays a "100%" label for two
 * seconds and closes the zoom menu. It makes hundredPercentButton the visible zoom button, the
 * reverse of FitToScreenClickListener. The video view's width becomes 1000 density-independent
 * pixels with 150-pixel side margins, and its height is left unchanged.
 */
package app.ui.listeners;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class ZoomOneHundredClickListener implements View.OnClickListener {

    private final VideoViewActivity activity;

    public ZoomOneHundredClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.zoomLabel.setVisibility(android.view.View.VISIBLE);
        activity.zoomLabel.setText("100%");
        activity.zoomLabel.postDelayed(new Runnable() {
            public void run() {
                activity.zoomLabel.setVisibility(android.view.View.GONE);
            }
        }, 2000L);
        activity.zoomMenu.setVisibility(android.view.View.GONE);
        activity.fitScreenButton.setVisibility(android.view.View.GONE);
        activity.hundredPercentButton.setVisibility(android.view.View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The display metrics are read only for their density; the screen size is not used here.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        // Example: a density of 2.0 gives 2000 pixels. The 150 margins are raw pixels and are not
        // scaled by density.
        params.width = (int)(1000 * metrics.density);
        params.leftMargin = 150;
        params.rightMargin = 150;
        params.topMargin = 0;
        params.bottomMargin = 0;
        activity.videoView.setLayoutParams(params);
    }

}
