/*
 * Robolectric tests of the music player screen, run at a fixed 411x891 dp configuration that the
 * seek and pixel checks depend on. start builds a three-song playlist of 10-second paths and
 * registers each path with ShadowMediaPlayer so that prepare and playback follow simulated looper
 * time. It then launches the activity on the chosen position and idles 50 ms; prepareMs, set
 * before start, delays each prepare. Tests drive clicks, touch events, permission answers and
 * looper time, and read back the player, currentIndex, the toolbar title and the static
 * visualizer. The waveform test also renders the window to a PNG in the build output and samples
 * its pixels.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MusicPlayerActivityTest {

    /**
     * Songs per test playlist; the wrap and end-of-list tests use SONGS - 1, here 2, as the last
     * index.
     */
    private static final int SONGS = 3;
    /**
     * Length of each simulated song in ms; 10000 shows as 00:10, and half of it, 5000, is the seek
     * target in the drag test.
     */
    private static final int SONG_MS = 10000;
    /**
     * Prepare delay given to each registered MediaInfo; it must be set before start, because start
     * is where the media is registered.
     */
    private int prepareMs = 0;
    /**
     * Kept so a test can drive the lifecycle on (pause, stop, destroy) after start returns.
     */
    private ActivityController<MusicPlayerActivity> controller;

    /**
     * position becomes ITEM_POSITION; grant decides whether RECORD_AUDIO is granted up front or
     * left for the activity to request.
     */
    private MusicPlayerActivity start(int position, boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        ArrayList<VideoItem> songs = new ArrayList<>();
        for (int i = 0; i < SONGS; i++) {
            VideoItem song = new VideoItem();
            song.displayName = "Song " + i + ".wav";
            song.filePath = "/storage/Music/song" + i + ".wav";
            song.duration = SONG_MS;
            // Registering duration and prepare delay for each path is what lets the shadow player
            // prepare and play these songs in simulated time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.filePath),
                    new ShadowMediaPlayer.MediaInfo(SONG_MS, prepareMs));
            songs.add(song);
        }
        Intent intent = new Intent(app, MusicPlayerActivity.class)
                .putExtra("FOLDER_ITEMS", songs).putExtra("ITEM_POSITION", position);
        controller = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup();
        // 50 ms of looper time runs posted setup work and covers a prepare delay of up to 50 ms,
        // so playback has begun when start returns.
        idle(50);
        return controller.get();
    }

    /**
     * Advances the main looper clock by ms and runs every task due in that span; the shadow
     * player's position moves with this clock.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String title(MusicPlayerActivity a) {
        // String.valueOf turns the CharSequence title into a String for comparison.
        return String.valueOf(((Toolbar) a.findViewById(R.id.my_toolbar)).getTitle());
    }

    /**
     * The toolbar's title view is taken to be its first TextView child; an AssertionError is
     * thrown if it has none.
     */
    private static TextView marqueeTitle(MusicPlayerActivity a) {
        Toolbar toolbar = a.findViewById(R.id.my_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                return (TextView) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no title view");
    }

    private static boolean shown(MusicPlayerActivity a, int id) {
        // True only for VISIBLE; GONE and INVISIBLE both count as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startsTheGivenSongAndShowsItsName() {
        MusicPlayerActivity a = start(1, true);
        assertEquals("Song 1.wav", title(a));
        TextView titleView = marqueeTitle(a);
        // A marquee only scrolls while its view is selected, hence both checks.
        assertEquals(TextUtils.TruncateAt.MARQUEE, titleView.getEllipsize());
        assertTrue(titleView.isSelected());
        // final_timing shows the 10000 ms length as mm:ss, 00:10.
        assertEquals("00:10", ((TextView) a.findViewById(R.id.final_timing)).getText().toString());
        assertTrue(a.mediaPlayer.isPlaying());
        // pausee and playy swap: while playing only the pause button shows.
        assertTrue(shown(a, R.id.pausee));
        assertFalse(shown(a, R.id.playy));
    }

    @Test
    public void aSongThatIsSlowToPrepareStillStarts() {
        // With a 50 ms prepare delay the song must still be playing after start's 50 ms idle.
        prepareMs = 50;
        assertTrue(start(0, true).mediaPlayer.isPlaying());
    }

    @Test
    public void leavingThePausedScreenReleasesPlayerAndVisualizer() {
        MusicPlayerActivity a = start(0, true);
        // Forward moves to the next song, whose play is posted for later, and the pause then stops
        // playback before the screen is torn down.
        a.findViewById(R.id.forward_btn).performClick();
        a.findViewById(R.id.pausee).performClick();
        MediaPlayer player = a.mediaPlayer;
        Visualizer visualizer = MusicPlayerActivity.visualizer;
        controller.pause().stop().destroy();
        // The pending play runs here, after destroy, so the checks below show that it cannot bring
        // the released player or visualizer back.
        idle(1100); // the next song's pending play tap
        // END is the shadow state reached after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A released Visualizer throws IllegalStateException from getEnabled, showing the activity
        // released the static instance.
        assertThrows(IllegalStateException.class, visualizer::getEnabled);
    }

    @Test
    public void pauseAndPlayToggle() {
        MusicPlayerActivity a = start(0, true);
        a.findViewById(R.id.pausee).performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertTrue(shown(a, R.id.playy));
        a.findViewById(R.id.playy).performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertTrue(shown(a, R.id.pausee));
    }

    @Test
    public void forwardAndRewindWrapAtTheEnds() {
        // From the last index, forward wraps to 0, and rewind from 0 wraps back to SONGS - 1.
        MusicPlayerActivity a = start(SONGS - 1, true);
        a.findViewById(R.id.forward_btn).performClick();
        assertEquals(0, a.currentIndex);
        assertEquals("Song 0.wav", title(a));
        // The new song only starts after a posted delay, so 1100 ms pass before checking that
        // song0's path is the one playing.
        idle(1100);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("/storage/Music/song0.wav"),
                shadowOf(a.mediaPlayer).getDataSource());
        // No idle follows the rewind, so only the index and title update are checked.
        a.findViewById(R.id.rewind_btn).performClick();
        assertEquals(SONGS - 1, a.currentIndex);
        assertEquals("Song 2.wav", title(a));
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        MusicPlayerActivity a = start(0, true);
        SeekBar seek = a.findViewById(R.id.music_seek);
        // The touch lands at mid height and at the middle of the track between the paddings, which
        // maps to half the bar's range.
        float y = seek.getHeight() / 2f;
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t; DOWN then UP 10 ms later at the same point moves the
        // thumb there and ends the touch.
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
        int position = a.mediaPlayer.getCurrentPosition();
        // The allowed error is SONG_MS / 20 = 500 ms around 5000 ms, covering the idled 10 ms and
        // rounding in the touch-to-progress mapping.
        assertTrue("position " + position, Math.abs(position - SONG_MS / 2) < SONG_MS / 20);
    }

    @Test
    public void elapsedTimeCountsUp() {
        MusicPlayerActivity a = start(0, true);
        TextView elapsed = a.findViewById(R.id.starttime);
        // 00:03 after 3000 ms and 00:05 after 2000 more shows the label keeps following playback
        // rather than updating once.
        idle(3000);
        assertEquals("00:03", elapsed.getText().toString());
        idle(2000);
        assertEquals("00:05", elapsed.getText().toString());
    }

    @Test
    public void refusingRecordAudioClosesTheScreen() {
        MusicPlayerActivity a = start(0, false);
        // Without the grant the activity requests RECORD_AUDIO itself.
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // A denial for request code 100 must finish the screen and leave the player stopped.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
        assertFalse(a.mediaPlayer.isPlaying());
        MusicPlayerActivity cancelled = start(0, false);
        // Empty permission and result arrays, as an interrupted request delivers, must also finish
        // the screen.
        cancelled.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void endOfTheLastSongStops() {
        MusicPlayerActivity a = start(SONGS - 1, true);
        // 500 ms past the end of the last song: with no next song the index stays at SONGS - 1,
        // playback stops and the play button shows.
        idle(SONG_MS + 500);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(SONGS - 1, a.currentIndex);
        assertTrue(shown(a, R.id.playy));
    }

    @Test
    public void endOfAnotherSongGoesOnToTheNext() {
        MusicPlayerActivity a = start(0, true);
        // 1500 ms past the first song's end leaves room for completion plus the posted start
        // delay, so song 1 is current and playing.
        idle(SONG_MS + 1500);
        assertEquals(1, a.currentIndex);
        assertEquals("Song 1.wav", title(a));
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureIsDrawnAsWaveformBarsAndCircle() throws Exception {
        MusicPlayerActivity a = start(0, true);
        // visualizer is a static field on the activity, so it is reached through the class and
        // given a scripted capture source.
        ShadowVisualizer visualizer = shadowOf(MusicPlayerActivity.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                for (int i = 0; i < waveform.length; i++) {
                    // Fills the capture with 8 sine cycles around 128 with amplitude 40; the
                    // sample at length/32 is the first crest, 128 + 40 = 168.
                    waveform[i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * i * 8 / waveform.length));
                }
                return 0;
            }
        });
        // Delivers one capture to the activity's listener; the 20 ms idle lets the view redraw
        // before the window is drawn.
        visualizer.triggerDataCapture();
        idle(20);
        View root = a.getWindow().getDecorView();
        // The whole decor view is drawn into an ARGB bitmap so overlapping layers are sampled as
        // they finally appear.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The build output folder is taken as two levels above the folder holding
        // robolectric.properties on the test classpath, and the screenshot is written there.
        File target = new File(MusicPlayerActivityTest.class.getResource("/robolectric.properties").toURI())
                .getParentFile().getParentFile();
        File out = new File(target, "screenshots/music-player.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }

        View view = a.findViewById(R.id.mVisualizerView);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates of the visualizer view; cx and cy are its centre and radius is a
        // quarter of its shorter side.
        int w = view.getWidth(), h = view.getHeight(), cx = at[0] + w / 2, cy = at[1] + h / 2;
        float radius = Math.min(w, h) / 4f;
        // waveform (pink): the first crest (a quarter of the first of 8 cycles) at 40/128 of the half height
        assertTrue(has(shot, at[0] + w / 32, cy - Math.round(40 / 128f * h / 2), Color.rgb(222, 92, 143)));
        // bars (blue): the 16 bars rise a quarter of the height from the bottom edge
        assertTrue(has(shot, at[0] + w / 32, at[1] + h - 5, Color.rgb(56, 138, 252)));
        // h/2 + h/6 from the top is two thirds of the height, above the bars' top at three
        // quarters, so no bar colour may show there.
        assertFalse(has(shot, at[0] + w / 32, at[1] + h / 2 + h / 6, Color.rgb(56, 138, 252)));
        // circle (pink): its first bar points up from the circle round the middle
        assertTrue(has(shot, cx, (int) (cy - radius * 1.15f), Color.rgb(222, 92, 143)));
    }

    /** Whether a pixel near (x, y) is close to the colour (blending and antialiasing allowed). */
    private static boolean has(Bitmap b, int x, int y, int color) {
        // Scans 7 pixels, dy from -3 to 3, in one column and accepts the first whose red, green
        // and blue each differ from the colour by under 60; y must sit at least 3 pixels inside
        // the bitmap, or getPixel throws.
        for (int dy = -3; dy <= 3; dy++) {
            int p = b.getPixel(x, y + dy);
            if (Math.abs(Color.red(p) - Color.red(color)) < 60 && Math.abs(Color.green(p) - Color.green(color)) < 60
                    && Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                return true;
            }
        }
        return false;
    }
}
