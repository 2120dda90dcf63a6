/*
 * Exercises the music tab, pager index 2, which is an AllVideosFragment listing the sample songs.
 * It covers song rows and playback, loading with no media provider, renaming, and deleting.
 * firstSong starts the activity, sets the music field and returns row 0, so tests read music only
 * after calling it.
 */
package app.media.browse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MusicPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class MusicTabTest extends MainScreenTestBase {
    private AllVideosFragment music;

    private View firstSong() {
        start(true);
        // Index 2 is the music tab.
        music = tab(2);
        return row(music.videoList, 0);
    }

    @Test
    public void songRowsShowArtistAlbumAndTapPlaysThatSong() {
        View row = firstSong();
        assertEquals("first_song.wav", text(row, R.id.txtTitle));
        // Artist and album are joined with " | ". The sample song carries no artist, so
        // MediaStore's unknown marker shows in its place.
        assertEquals("<unknown> | Music", text(row, R.id.txt_music_info));
        assertEquals("00:03", text(row, R.id.txtduration));
        row.performClick();
        idle();
        Intent play = nextStarted();
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The intent passes the whole list plus an index; the item at that index must be the song
        // that was tapped.
        List<?> songs = (List<?>) play.getSerializableExtra("FOLDER_ITEMS");
        assertEquals("first_song.wav", ((VideoItem) songs.get(play.getIntExtra("ITEM_POSITION", -1))).displayName);
        // the player plays it with its visualizer, on the device's visualizer facts
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, play).setup().get();
        idle();
        assertTrue(player.mediaPlayer.isPlaying());
        // visualizer is a static field, so it is read from the class rather than from the player
        // instance.
        assertEquals(1024, MusicPlayerActivity.visualizer.getCaptureSize());
    }

    @Test
    public void withNoMediaStoreEveryTabLoadsEmpty() {
        start(true);
        // Registering null for the media authority leaves the refresh with no MediaStore provider
        // to query.
        ShadowContentResolver.registerProviderInternal("media", null);
        // The refresh reloads every tab, which is why all three tabs are checked below.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals(0, ((VideoListFragment) tab(0)).items.size());
        assertEquals(0, ((FolderListFragment) tab(1)).folders.size());
        assertEquals(0, ((AllVideosFragment) tab(2)).items.size());
    }

    @Test
    public void renameKeepsTheFolderOfANameFoundInIt() throws Exception {
        File song = new File(root, "A/A.wav");
        // The folder and the file share the name A, so the rename must change only the file name:
        // A/A.wav becomes A/B.wav, not B/B.wav.
        assertTrue(song.getParentFile().mkdir());
        Files.copy(new File(root, "Music/first_song.wav").toPath(), song.toPath());
        firstSong().findViewById(R.id.music_options).performClick();
        pickOption(1);
        input().setText("B");
        confirm();
        File renamed = new File(root, "A/B.wav");
        assertTrue(renamed.exists());
        // Row 0 was the copied A.wav, and its list entry now carries the new path.
        assertEquals(renamed.getPath(), ((VideoItem) music.allItems.get(0)).filePath);
    }

    @Test
    public void deleteRemovesTheSongFromTheAudioStore() {
        View row = firstSong();
        row.findViewById(R.id.music_options).performClick();
        // Option 2 is Delete.
        pickOption(2);
        confirm();
        assertEquals("Deleted: first_song.wav", ShadowToast.getTextOfLatestToast());
        // mediaRows(false) counts audio rows; one of the two sample songs is left.
        assertEquals(1, mediaRows(false));
        assertEquals(1, music.items.size());
        assertFalse(new File(root, "Music/first_song.wav").exists());
        // the song left has moved up: deleting it too works
        row(music.videoList, 0).findViewById(R.id.music_options).performClick();
        pickOption(2);
        confirm();
        assertEquals(0, music.allItems.size());
    }
}
