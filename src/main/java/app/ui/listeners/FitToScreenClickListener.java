/*
 * Makes the video fill the display. It shows a "FIT TO SCREEN" label for two seconds and closes
 * the zoom menu. It swaps the zoom buttons so fitScreenButton is visible, the reverse of
 * ZoomOneHundredClickListener. It then sizes the video view to the display's pixel width and
 * height with no margins.
 */
package app.ui.listeners;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class FitToScreenClickListener implements View.OnClickListener {

    private final VideoViewActivity activity;

    public FitToScreenClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.zoomLabel.setVisibility(android.view.View.VISIBLE);
        activity.zoomLabel.setText("FIT TO SCREEN");
        activity.zoomLabel.postDelayed(new Runnable() {
            public void run() {
                activity.zoomLabel.setVisibility(android.view.View.GONE);
            }
        }, 2000L);
        activity.zoomMenu.setVisibility(android.view.View.GONE);
        activity.hundredPercentButton.setVisibility(android.view.View.GONE);
        activity.fitScreenButton.setVisibility(android.view.View.VISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The cast requires the video view's parent to be a RelativeLayout; any other layout
        // params type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        params.leftMargin = 0;
        params.rightMargin = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        activity.videoView.setLayoutParams(params);
    }
}
