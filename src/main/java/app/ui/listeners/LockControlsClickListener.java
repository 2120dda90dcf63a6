/*
 * Locks the player controls. It clears controlsVisible, sets controlsLocked and hides the left and
 * bottom panels, leaving only the unlock button visible. Each playback, zoom, track, volume, seek
 * and floating control is disabled, so touches on it do nothing. The lock button gets the tag "a".
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class LockControlsClickListener implements View.OnClickListener{

    private final VideoViewActivity activity;

    public LockControlsClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.controlsVisible = false;
        activity.controlsLocked = true;
        activity.leftControls.setVisibility(View.GONE);
        activity.bottomControls.setVisibility(View.GONE);
        activity.unlockButton.setVisibility(View.VISIBLE);
        // Disabling, unlike hiding, also covers controls that stay on screen, such as the zoom
        // label and the seek bar.
        activity.rewindButton.setEnabled(false);
        activity.zoomMenu.setEnabled(false);
        activity.fitScreenButton.setEnabled(false);
        activity.zoomLabel.setEnabled(false);
        activity.forwardButton.setEnabled(false);
        activity.nextTrackButton.setEnabled(false);
        activity.subtitleButton.setEnabled(false);
        activity.audioTrackButton.setEnabled(false);
        activity.seekBar.setEnabled(false);
        activity.volumeButton.setEnabled(false);
        activity.pauseButton.setEnabled(false);
        activity.floatingButton.setEnabled(false);
        activity.lockButton.setTag("a");
        activity.leftControls.setEnabled(false);
    }
}
