/*
 * Robolectric tests of the hand-off between VideoViewActivity and FloatingViewService, run on a
 * two-item playlist. floatFromPlayer opens the player on one item, seeks, and clicks its floating
 * button. The player must then finish and start the service, and the helper builds that service
 * from the captured intent and runs its start command, so each test begins with a live floating
 * player. One test checks that the service resumes the chosen item at the seek position, and that
 * expand stops the service and reopens the player at the newer position. The other checks that
 * close stops the service.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;


import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;

import app.model.VideoItem;
import host.MediaLibraryStub;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    /**
     * Filled by setUp; JUnit 4 makes a fresh test instance for each test method, so the list holds
     * exactly two items in every test.
     */
    ArrayList<VideoItem> playlist = new ArrayList<>();

    @Before
    public void setUp() {
        // The returned root is used below to build each playlist path, so the paths point into the
        // library just written to the emulated external storage.
        File root = MediaLibraryStub.writeSampleLibrary(Environment.getExternalStorageDirectory());
        MediaLibraryStub.install(root);
        for (String path : new String[] {"Movies/first_video.mp4", "Clips/second_video.mp4"}) {
            VideoItem v = new VideoItem();
            v.filePath = new File(root, path).getAbsolutePath();
            v.displayName = new File(path).getName();
            v.duration = 20000;
            playlist.add(v);
        }
        // Grants the draw-over-other-apps permission in Robolectric's settings shadow before any
        // test runs.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * position indexes playlist and at is the seek time in milliseconds before floating;
     * startCommand passes flags 0 and start id 1.
     */
    FloatingViewService floatFromPlayer(int position, int at) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("ITEM_POSITION", position).putExtra("FOLDER_ITEMS", playlist);
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        player.videoView.seekTo(at);
        player.findViewById(R.id.floating_button).performClick();
        assertTrue(player.isFinishing());
        Intent started = shadowOf(player).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void floatingModePlaysItemThereAndExpandReturnsToPlayer() {
        FloatingViewService service = floatFromPlayer(1, 7000);
        assertEquals(playlist.get(1).filePath, shadowOf(service.videoView).getVideoPath());
        // 7000 comes from floatFromPlayer(1, 7000), showing the seek position carried through the
        // intent into the service.
        assertEquals(7000, service.videoView.getCurrentPosition());
        assertTrue(service.videoView.isPlaying());

        service.videoView.seekTo(8000);
        service.floatingView.findViewById(R.id.floating_expand).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent back = shadowOf(service).getNextStartedActivity();
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, back).setup().get();
        assertEquals(playlist.get(1).filePath, shadowOf(player.videoView).getVideoPath());
        assertEquals("second_video.mp4", player.titleText.getText().toString());
        // 8000 is the seek made in the floating view just before expand, not the original 7000, so
        // the position travels back to the player as well.
        assertEquals(8000, player.videoView.getCurrentPosition());
    }

    @Test
    public void closeStopsTheFloatingPlayer() {
        FloatingViewService service = floatFromPlayer(0, 3000);
        service.floatingView.findViewById(R.id.floating_close).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
