/*
 * Exercises the videos tab, pager index 0, which is a VideoListFragment. It runs under native
 * graphics so thumbnails decode for real. The tests cover row content, playback through the shared
 * static playlist, refreshing, properties, renaming with its name checks, and deleting. firstRow
 * builds the activity and returns row 0, which in the sample library is Clips/second_video.mp4.
 */
package app.media.browse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.My_App;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import app.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideosTabTest extends MainScreenTestBase {

    /**
     * The native graphics runtime sets up its table of JNI classes on the first call that reads a
     * file descriptor or a buffer, through an environment pointer that each such call overwrites.
     * Left to the rows, that first call is a Glide thread's thumbnail decode, and a call on another
     * thread meanwhile can make the setup fail and abort the test JVM; made here, it is done on the
     * test's own thread before any Glide thread starts.
     */
    @Before
    public void setUpNativeGraphicsOnTheTestThread() {
        // A 1x1 ARGB_8888 bitmap holds exactly 4 bytes, so the 4-byte buffer fits the copy; a
        // smaller buffer would throw.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    private View firstRow() {
        start(true);
        return row(((VideoListFragment) tab(0)).recyclerView, 0);
    }

    @Test
    public void rowsShowNameDurationPlaceholderAndSavedProgress() {
        String path = new File(root, "Clips/second_video.mp4").getAbsolutePath();
        // Saved progress lives in the default preferences under the file's absolute path. It is
        // written with a synchronous commit before start, so the first binding of the row reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(path, 5000).commit();
        View row = firstRow();
        assertEquals("second_video.mp4", text(row, R.id.txtTitle));
        assertEquals("00:20", text(row, R.id.txtduration));
        // 5000 of the video's 20 seconds, which is 20000, gives 0.25, shown as 25%.
        assertEquals("25%", text(row, R.id.progress_percent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_layout).getVisibility());
        // Comparing constant states checks that the placeholder drawable resource is showing in
        // the icon.
        assertSame(activity.getDrawable(R.drawable.ic_video_item_place_holder).getConstantState(),
                ((ImageView) row.findViewById(R.id.imgIcon)).getDrawable().getConstantState());
    }

    @Test
    public void tapPlaysThatRow() {
        firstRow().performClick();
        idle();
        Intent play = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The intent carries only an index, so the name is looked up in My_App.playlist, which is
        // static.
        assertEquals("second_video.mp4", My_App.playlist.get(play.getIntExtra("ITEM_POSITION", -1)).displayName);
    }

    @Test
    public void afterRefreshEachRowPlaysItsOwnVideo() throws Exception {
        start(true);
        // The copy is added after start, so it only appears once the refresh menu item reloads the
        // list.
        Files.copy(new File(root, "Clips/second_video.mp4").toPath(), new File(root, "Clips/added_copy.mp4").toPath());
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        VideoListFragment videos = tab(0);
        // After the refresh there are three videos. Tapping each one checks that the index sent
        // matches that row's item, which proves the playlist was rebuilt from the refreshed list.
        for (int i = 0; i < 3; i++) {
            row(videos.recyclerView, i).performClick();
            idle();
            Intent play = nextStarted();
            assertEquals(((VideoItem) videos.items.get(i)).displayName,
                    My_App.playlist.get(play.getIntExtra("ITEM_POSITION", -1)).displayName);
        }
        // The new copy is listed at row 0.
        assertEquals("added_copy.mp4", ((VideoItem) videos.items.get(0)).displayName);
    }

    @Test
    public void propertiesShowTheFileFacts() {
        firstRow().findViewById(R.id.video_options).performClick();
        pickOption(0);
        assertEquals("second_video.mp4", text(dialogView(), R.id.file_name));
        assertEquals("00:20", text(dialogView(), R.id.file_duration));
        // The resolution is shown as width x height.
        assertEquals("320 x 240", text(dialogView(), R.id.file_resolution));
    }

    private void rename(View row, String name) {
        row.findViewById(R.id.video_options).performClick();
        pickOption(1);
        // The dialog opens filled with the name without its extension.
        assertEquals("second_video", input().getText().toString());
        input().setText(name);
        confirm();
    }

    @Test
    public void renameChecksEmptySameAndExistingNamesThenRenames() throws Exception {
        View row = firstRow();
        File clips = new File(root, "Clips");
        assertTrue(new File(clips, "taken.mp4").createNewFile());
        // A name made only of a space is rejected, and the dialog stays open with an error.
        rename(row, " ");
        assertEquals("Invalid input", input().getError());
        // Entering the current name closes the dialog without an error.
        rename(row, "second_video");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // taken is checked together with the extension, so it clashes with taken.mp4 in the same
        // folder.
        rename(row, "taken");
        assertEquals("File name already exists", input().getError());
        // The same row view is reused across all four calls; only the accepted rename changes the
        // file on disk.
        rename(row, "holiday");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(clips, "holiday.mp4").exists());
        assertFalse(new File(clips, "second_video.mp4").exists());
        // The toast shows the new name without its extension.
        assertEquals("Renamed file to: holiday", ShadowToast.getTextOfLatestToast());
        assertEquals("holiday.mp4", text(row(((VideoListFragment) tab(0)).recyclerView, 0), R.id.txtTitle));
    }

    @Test
    public void renameKeepsTheExtensionAndFolderOfANameFoundInThem() throws Exception {
        File four = new File(root, "4/4.mp4");
        // The folder 4 and the file 4.mp4 share 4, and 4 also appears in the extension .mp4. A
        // correct rename changes only the base name: 4/4.mp4 becomes 4/trip.mp4.
        assertTrue(four.getParentFile().mkdir());
        Files.copy(new File(root, "Clips/second_video.mp4").toPath(), four.toPath());
        firstRow().findViewById(R.id.video_options).performClick();
        pickOption(1);
        input().setText("trip");
        confirm();
        File renamed = new File(root, "4/trip.mp4");
        assertTrue(renamed.exists());
        VideoListFragment videos = tab(0);
        // The copied file was at index 0, and its entry now carries both the new path and the new
        // name.
        assertEquals(renamed.getPath(), videos.videoList.get(0).filePath);
        assertEquals("trip.mp4", videos.videoList.get(0).displayName);
    }

    @Test
    public void deleteRemovesRowAndMediaStoreEntry() {
        firstRow().findViewById(R.id.video_options).performClick();
        // Option 2 is Delete.
        pickOption(2);
        confirm();
        assertEquals("Deleted: second_video.mp4", ShadowToast.getTextOfLatestToast());
        // One video row is left in MediaStore.
        assertEquals(1, mediaRows(true));
        VideoListFragment videos = tab(0);
        assertEquals(1, videos.items.size());
        assertFalse(new File(root, "Clips/second_video.mp4").exists());
        // the video left has moved up: deleting it too works
        row(videos.recyclerView, 0).findViewById(R.id.video_options).performClick();
        pickOption(2);
        confirm();
        assertEquals(0, videos.videoList.size());
    }
}
