/*
 * Moves playback into a floating window. From API 23 on, if the app may not draw overlays, it only
 * opens the system overlay settings page for this package, with request code 2084. Otherwise it
 * starts FloatingViewService with the current playback position and list item, sends the user to
 * the home screen and finishes this activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.services.FloatingViewService;

public class FloatingModeClickListener implements View.OnClickListener {

    private final VideoViewActivity activity;

    public FloatingModeClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this.activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 2084);
        } else {
            // Progress updates stop before the activity finishes, so progressRunnable is not run
            // again for this screen.
            activity.handler.removeCallbacks(activity.progressRunnable);

            Intent floatingService = new Intent(activity, FloatingViewService.class);
            // VideoView reports its position in milliseconds, so the service receives a
            // millisecond offset to resume from.
            floatingService.putExtra("START_FROM", activity.videoView.getCurrentPosition());
            floatingService.putExtra("ITEM_POSITION", activity.itemPosition);
            floatingService.addCategory(Intent.CATEGORY_HOME);

            activity.startService(floatingService);

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
            activity.finish();
        }
    }

}
