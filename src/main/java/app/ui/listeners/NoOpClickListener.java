/*
 * Click listener that ignores every click. The activity passed to the constructor is not kept.
 */
package app.ui.listeners;

import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(VideoViewActivity activity) {
    }

    @Override
    public void onClick(View view) {}

}
