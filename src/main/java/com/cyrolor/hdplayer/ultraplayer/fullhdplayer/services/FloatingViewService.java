/*
 * Plays one playlist item in a small overlay window that stays above other apps. The first start
 * inflates the layout, adds it to the window manager and wires the close and expand buttons. Later
 * starts reuse that window and only switch the video and the seek point. Expand hands the current
 * item and position back to VideoViewActivity, and stopping the service ends in onDestroy, which
 * takes the window off the screen.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.My_App;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

/**
 * Plays My_App.playlist.get(ITEM_POSITION) from START_FROM in a small window over other apps. Expand
 * reopens VideoViewActivity at that item and position; close stops the service and its window.
 */
public class FloatingViewService extends Service {

    public WindowManager windowManager;
    public View floatingView;
    public VideoView videoView;
    public int itemPosition;

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        itemPosition = intent.getIntExtra("ITEM_POSITION", 0);
        // The window is built once per service life. A repeated start while it is shown keeps its
        // place and listeners and only runs the playback lines below.
        if (floatingView == null) {
            floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);
            // Drawing over other apps: TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE before.
            int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and WRAP_CONTENT sizes
            // the window to the inflated layout.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(floatingView, params);

            videoView = (VideoView) floatingView.findViewById(R.id.floating_video_view);
            floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });
            floatingView.findViewById(R.id.floating_expand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expand();
                }
            });
        }
        // itemPosition must be a valid index into the playlist. With no ITEM_POSITION extra it is
        // 0, the first item.
        videoView.setVideoPath(My_App.playlist.get(itemPosition).filePath);
        // START_FROM is in milliseconds and defaults to 0. VideoView keeps a seek asked for before
        // the file is prepared and applies it once it is.
        videoView.seekTo(intent.getIntExtra("START_FROM", 0));
        videoView.start();
        return START_NOT_STICKY;
    }

    /**
     * Reopens the player on the same item where the small window has got to, then stops.
     */
    public void expand() {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("ITEM_POSITION", itemPosition);
        // getCurrentPosition is the playback point in milliseconds, the same unit as the
        // START_FROM this service reads.
        intent.putExtra("START_FROM", videoView.getCurrentPosition());
        // Starting an activity from a service context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // stopSelf leads to onDestroy, which removes the overlay once the full player is launched.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Skipped when no start ever built the window.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
        super.onDestroy();
    }
}
