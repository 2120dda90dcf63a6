/*
 * Robolectric tests of the video player screen. setUp uses MediaLibraryStub to write the sample
 * library to the emulated external storage and builds a two-item playlist of first_video.mp4 at 10
 * s and second_video.mp4 at 20 s. open launches VideoViewActivity on one item and sets the
 * ShadowVideoView duration to that item's length. Tests press controls by id or through the
 * activity's fields, then check player state, position, layout params, visibility and saved
 * preferences, advancing looper time for posted hiding and progress updates. One test hands a
 * MediaPlayer subclass with three tracks to the prepared listener; another starts from the
 * all-videos list and returns to see the watched percentage.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.VideoViewHolder;
import app.model.VideoItem;
import host.MediaLibraryStub;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * Root of the sample library; item paths are resolved against it.
     */
    File root;
    /**
     * An instance field, so each test starts with the two items setUp adds.
     */
    ArrayList<VideoItem> playlist = new ArrayList<>();

    @Before
    public void setUp() {
        root = MediaLibraryStub.writeSampleLibrary(Environment.getExternalStorageDirectory());
        MediaLibraryStub.install(root);
        playlist.add(item("Movies/first_video.mp4", 10000));
        playlist.add(item("Clips/second_video.mp4", 20000));
    }

    /**
     * Builds an item from a path relative to root; displayName is everything after the first
     * slash, so "Movies/first_video.mp4" gives first_video.mp4, and duration is in ms.
     */
    VideoItem item(String path, int duration) {
        VideoItem v = new VideoItem();
        v.filePath = new File(root, path).getAbsolutePath();
        v.displayName = path.substring(path.indexOf('/') + 1);
        v.duration = duration;
        return v;
    }

    ActivityController<VideoViewActivity> controller(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so it is on screen
        // when returned.
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
    }

    VideoViewActivity open(int position) {
        // The full playlist and the start index are passed as the FOLDER_ITEMS and ITEM_POSITION
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("ITEM_POSITION", position).putExtra("FOLDER_ITEMS", playlist);
        VideoViewActivity a = controller(intent).get();
        // a prepared player would report the file's length
        shadowOf(a.videoView).setDuration(playlist.get(position).duration);
        return a;
    }

    static void click(VideoViewActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void opensOnItemShowsNameAndPlaysFromSavedPositionOnce() {
        // Saved positions are keyed by file path in the default shared preferences; the 4000 ms
        // stored for item 1 must be applied when it opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(playlist.get(1).filePath, 4000).commit();
        VideoViewActivity a = open(1);
        assertEquals("second_video.mp4", a.titleText.getText().toString());
        assertEquals(playlist.get(1).filePath, shadowOf(a.videoView).getVideoPath());
        assertTrue(a.videoView.isPlaying());
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
        assertEquals(4000, a.videoView.getCurrentPosition());
        // the resume applies once: a later start from the play overlay keeps the position
        a.videoView.pause();
        a.videoView.seekTo(9000);
        // A tap on the controls layout while paused starts playback again; position 9000 must
        // survive it.
        a.controlsLayout.performClick();
        assertEquals(9000, a.videoView.getCurrentPosition());
    }

    @Test
    public void pauseAndPlayThenControlsHideAndShowAgain() {
        VideoViewActivity a = open(0);
        click(a, R.id.pause_button);
        assertFalse(a.videoView.isPlaying());
        assertEquals(View.VISIBLE, a.playOverlay.getVisibility());
        click(a, R.id.play_button);
        assertTrue(a.videoView.isPlaying());
        assertEquals(View.GONE, a.playOverlay.getVisibility());
        // After a second the controls overlay is still up; a tap on it then shows the next and
        // pause buttons.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, a.controlsOverlay.getVisibility());
        a.controlsOverlay.performClick();
        assertEquals(View.VISIBLE, a.nextButton.getVisibility());
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
    }

    @Test
    public void tapWhilePlayingPausesSoTheNextTapResumesThere() {
        VideoViewActivity a = open(0);
        // Seek to 3000, the first tap pauses, the second resumes at 3000, so pausing does not
        // reset the position.
        a.videoView.seekTo(3000);
        a.controlsLayout.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(a.videoView).getCurrentVideoState());
        a.controlsLayout.performClick();
        assertTrue(a.videoView.isPlaying());
        assertEquals(3000, a.videoView.getCurrentPosition());
    }

    @Test
    public void rewindAndForwardTenSecondsStayWithinTheFile() {
        VideoViewActivity a = open(1);
        a.videoView.seekTo(5000);
        // Item 1 is 20000 ms long, and out-of-range jumps are skipped, not clamped: from 5000 a
        // rewind to -5000 stays 5000, forward gives 15000, a second forward to 25000 stays 15000,
        // and rewind returns to 5000.
        click(a, R.id.rewind_button);
        assertEquals(5000, a.videoView.getCurrentPosition());
        click(a, R.id.forward_button);
        assertEquals(15000, a.videoView.getCurrentPosition());
        click(a, R.id.forward_button);
        assertEquals(15000, a.videoView.getCurrentPosition());
        click(a, R.id.rewind_button);
        assertEquals(5000, a.videoView.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        VideoViewActivity a = open(1);
        // From index 1 next wraps to 0 and previous wraps back to 1, loading each item's path and
        // keeping playback on.
        click(a, R.id.next_button);
        assertEquals(0, a.currentIndex);
        assertEquals(playlist.get(0).filePath, shadowOf(a.videoView).getVideoPath());
        click(a, R.id.previous_button);
        assertEquals(1, a.currentIndex);
        assertEquals(playlist.get(1).filePath, shadowOf(a.videoView).getVideoPath());
        assertTrue(a.videoView.isPlaying());
    }

    @Test
    public void seekBarSeeksOnUserMovesOnlyAndFollowsPlayback() {
        VideoViewActivity a = open(1);
        // setProgress from code is not a user change, so the position stays 0; the DPAD key press
        // is one, and it seeks to the bar's new progress.
        a.seekBar.setProgress(7000);
        assertEquals(0, a.videoView.getCurrentPosition());
        a.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(a.seekBar.getProgress(), a.videoView.getCurrentPosition());
        assertTrue(a.videoView.getCurrentPosition() > 7000);
        // Playback position feeds the bar: 200 ms of looper time lets the posted update show 12000
        // and 00:12.
        a.videoView.seekTo(12000);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(12000, a.seekBar.getProgress());
        assertEquals("00:12", a.currentTimeText.getText().toString());
    }

    @Test
    public void fitHundredPercentAndCropSizeTheVideo() {
        VideoViewActivity a = open(0);
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        click(a, R.id.zoom_fit);
        // p is read once; the later width, margin and height checks pass only because the activity
        // changes this same LayoutParams object.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) a.videoView.getLayoutParams();
        assertEquals(m.widthPixels, p.width);
        assertEquals(m.heightPixels, p.height);
        assertEquals("FIT TO SCREEN", a.zoomLabel.getText().toString());
        // After fit, this button sets the width to 1000 dp and a left margin of 150 px.
        a.fitScreenButton.performClick();
        assertEquals((int) (1000 * m.density), p.width);
        assertEquals(150, p.leftMargin);
        // Crop sets 400 x 300 dp, shows CROP, hides the bottom bar, and the message is hidden
        // again after 2 s.
        click(a, R.id.zoom_crop);
        assertEquals((int) (400 * m.density), p.width);
        assertEquals((int) (300 * m.density), p.height);
        assertEquals("CROP", a.messageView.getText().toString());
        assertEquals(View.GONE, a.bottomBar.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.messageView.getVisibility());
        // a tap brings the bars back, and Pause works
        a.cropOverlay.performClick();
        assertEquals(View.VISIBLE, a.titleBar.getVisibility());
        assertEquals(View.VISIBLE, a.bottomBar.getVisibility());
        click(a, R.id.pause_button);
        assertFalse(a.videoView.isPlaying());
    }

    @Test
    public void lockDisablesControlsAndUnlockRestoresThem() {
        VideoViewActivity a = open(0);
        // Lock hides the bottom controls and disables the seek bar; unlockButton restores both and
        // clears controlsLocked.
        click(a, R.id.lock_button);
        assertTrue(a.controlsLocked);
        assertEquals(View.GONE, a.bottomControls.getVisibility());
        assertFalse(a.seekBar.isEnabled());
        a.unlockButton.performClick();
        assertFalse(a.controlsLocked);
        assertEquals(View.VISIBLE, a.bottomControls.getVisibility());
        assertTrue(a.seekBar.isEnabled());
    }

    @Test
    public void fullscreenTurnsToLandscapeAndBack() {
        VideoViewActivity a = open(0);
        // portrait_bar requests landscape and shows the landscape bar; landscape_button requests
        // portrait again.
        click(a, R.id.portrait_bar);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.landscapeBar.getVisibility());
        click(a, R.id.landscape_button);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void volumeBarSetsVolumeAndShowsPercentage() {
        VideoViewActivity a = open(0);
        // Progress maps straight to the STREAM_MUSIC volume, and the label is progress * 100 /
        // maxVolume in integer division, e.g. 5 of 15 shows 33.
        a.volumeSeekBar.setProgress(5);
        assertEquals(5, a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume: " + (500 / a.maxVolume), a.volumeText.getText().toString());
    }

    /** A player whose media has a video track, an untagged audio track and a German one. */
    static class TwoAudioTracksPlayer extends MediaPlayer {
        /**
         * Last index passed to selectTrack, -1 until a track is chosen.
         */
        int selected = -1;

        @Override
        public TrackInfo[] getTrackInfo() {
            try {
                // TrackInfo's (int, MediaFormat) constructor is not public, so reflection builds
                // the tracks: index 0 is video, 1 audio with no language, 2 audio tagged "de".
                Constructor<TrackInfo> c = TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
                c.setAccessible(true);
                MediaFormat german = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
                german.setString(MediaFormat.KEY_LANGUAGE, "de");
                return new TrackInfo[] {
                        c.newInstance(TrackInfo.MEDIA_TRACK_TYPE_VIDEO, MediaFormat.createVideoFormat("video/avc", 640, 360)),
                        c.newInstance(TrackInfo.MEDIA_TRACK_TYPE_AUDIO, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)),
                        c.newInstance(TrackInfo.MEDIA_TRACK_TYPE_AUDIO, german)};
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test instead of yielding no tracks.
                throw new AssertionError(e);
            }
        }

        @Override
        public void selectTrack(int index) {
            // Only records the index; no track is actually switched.
            selected = index;
        }
    }

    @Test
    public void audioTrackChoiceSelectsThatTrackOnThePlayer() {
        VideoViewActivity a = open(0);
        TwoAudioTracksPlayer player = new TwoAudioTracksPlayer();
        // The prepared callback is fired by hand with the fake player; with two audio tracks the
        // button shows and player track 1, the first audio one, is preselected.
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(player);
        assertEquals(View.VISIBLE, a.audioTrackButton.getVisibility());
        assertEquals(1, a.selectedAudioTrack);
        click(a, R.id.ic_audio_tracks);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists audio tracks only: the untagged one as "Audio track #1" and the tagged
        // one by its display language. Choosing entry 1 selects player track 2, past the video
        // track.
        assertEquals("Audio track #1", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Deutsch", dialog.getListView().getAdapter().getItem(1));
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(2, player.selected);
        assertEquals(2, a.selectedAudioTrack);
    }

    @Test
    public void completionPlaysTheNextItemElseShowsReplayAndSavesPosition() {
        VideoViewActivity a = open(0);
        // Completion on item 0 loads item 1 with no replay layout; completion on the last item at
        // 20000 ms shows replay and stores 20000 under its path, after a 200 ms idle lets posted
        // position updates run.
        shadowOf(a.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(playlist.get(1).filePath, shadowOf(a.videoView).getVideoPath());
        assertEquals(View.GONE, a.replayLayout.getVisibility());
        a.videoView.seekTo(20000);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        shadowOf(a.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, a.replayLayout.getVisibility());
        assertEquals(20000, PreferenceManager.getDefaultSharedPreferences(a).getInt(playlist.get(1).filePath, 0));
        a.replayLayout.performClick();
        assertTrue(a.videoView.isPlaying());
    }

    @Test
    public void listTapOpensPlayerAndLeavingShowsPercentageInList() {
        // Both storage permissions are granted so the list screen can load the library straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AllVideoListActivity list = Robolectric.buildActivity(AllVideoListActivity.class).setup().get();
        ListView rows = list.videoListView;
        // The row of first_video.mp4 is looked up, since the list's order is not fixed here.
        int row = list.videoItems.get(0).displayName.equals("first_video.mp4") ? 0 : 1;
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoViewActivity> player = controller(started);
        assertEquals("first_video.mp4", player.get().titleText.getText().toString());
        player.get().videoView.seekTo(6000);
        // Tearing the player down saves 6000 ms for the file; 6000 of 10000 ms is 60%, which a
        // freshly built list row must show.
        player.pause().stop().destroy();
        assertEquals(6000, PreferenceManager.getDefaultSharedPreferences(list).getInt(playlist.get(0).filePath, 0));
        View rowView = rows.getAdapter().getView(row, null, rows);
        assertEquals("60%", ((VideoViewHolder) rowView.getTag()).percentText.getText().toString());
    }

    @Test
    public void floatingModeWithoutOverlayPermissionAsksForIt() {
        VideoViewActivity a = open(0);
        // Without overlay permission the floating button opens the overlay permission settings and
        // keeps the player open.
        click(a, R.id.floating_button);
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertFalse(a.isFinishing());
    }
}
