/*
 * Sets the music stream volume straight from the seek bar position, so the bar is expected to run
 * from 0 to activity.maxVolume. The label shows that level as a whole percentage.
 */
package app.ui.listeners;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class VolumeSeekBarListener  implements SeekBar.OnSeekBarChangeListener{

    private final VideoViewActivity activity;

    public VolumeSeekBarListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Flags 0 change the volume without showing the system volume panel.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        int volumePercent = progress;
        // Example: maxVolume 15 and progress 6 give 100*6/15 = 40, and 7 gives 46 after integer
        // division. Progress 0 skips the division and shows 0.
        if (progress > 0) {
            volumePercent = 100 * progress / activity.maxVolume;
        }
        activity.volumeText.setText("Volume: " + volumePercent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
