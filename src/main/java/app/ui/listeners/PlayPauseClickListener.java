/*
 * Toggles playback of the activity's video view on each click. On play it restores a start
 * position at most once. An intent START_FROM takes priority and is removed after use; otherwise a
 * positive saved position is applied until startPositionApplied is set. It then posts
 * progressRunnable to the handler after 10 ms to begin seek bar updates.
 */
package app.ui.listeners;

import android.view.View;
import android.view.WindowManager;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class PlayPauseClickListener implements View.OnClickListener{

    private final VideoViewActivity activity;

    public PlayPauseClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When playing, playback pauses. Otherwise the window goes fullscreen, playback starts and
        // the controls are shown.
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            // Paired with setZOrderOnTop(false) before start below, so each pause and play
            // switches the layer of the video surface.
            activity.videoView.setZOrderOnTop(true);
        } else {

            activity.seekBar.setMax(activity.videoItem.duration);
            activity.controlsLayout.setVisibility(View.GONE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.playButton.setVisibility(View.INVISIBLE);
            activity.seekBar.setVisibility(View.VISIBLE);

            activity.videoView.setZOrderOnTop(false);
            activity.videoView.start();

            if (activity.getIntent().hasExtra("START_FROM")) {
                // The position is read from savedState, not from the extra. Removing the extra
                // stops a later play from seeking again.
                activity.videoView.seekTo(activity.savedState.getInt("START_FROM"));
                activity.getIntent().removeExtra("START_FROM");
            } else if(activity.videoItem.savedPosition > 0 && activity.startPositionApplied == false){
                activity.videoView.seekTo(activity.videoItem.savedPosition);
                activity.startPositionApplied = true;
            }

            activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
            activity.handler.postDelayed(activity.progressRunnable, 10);
            activity.topControls.setVisibility(View.VISIBLE);
            activity.bottomControls.setVisibility(View.VISIBLE);

            // maxInitialized is static, so this branch runs once per process rather than once per
            // activity. The max is already set on every play above.
            if (VideoViewActivity.maxInitialized == 0) {
                activity.seekBar.setMax(activity.videoItem.duration);
                VideoViewActivity.maxInitialized = 1;
            }

        }
    }
}
