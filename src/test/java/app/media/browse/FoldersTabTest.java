/*
 * Drives the folders tab of the main screen through its row views, options popup and dialogs, and
 * checks the results against the files under the temporary root. Each test first calls clipsRow or
 * start, which builds MainActivity over the sample library. The folders field is only set by that
 * call, so every assertion on it has to come after it. Popup entries are chosen by position with
 * pickOption, and dialogs are accepted with confirm, both from the base class.
 */
package app.media.browse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.MediaFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldersTabTest extends MainScreenTestBase {
    private FolderListFragment folders;

    /** With a second video in Clips, so that folder groups two. */
    private View clipsRow() throws Exception {
        // The copy is made before start so that the activity's first load already sees it.
        // VideosTabTest adds a file after start and then needs a refresh before the file shows.
        Files.copy(new File(root, "Movies/first_video.mp4").toPath(), new File(root, "Clips/third_video.mp4").toPath());
        start(true);
        folders = tab(1);
        // Row 0 is Clips, which lists ahead of Movies in this tab.
        return row(folders.folderList, 0);
    }

    @Test
    public void foldersAreGroupedWithCounts() throws Exception {
        View row = clipsRow();
        assertEquals("Clips", text(row, R.id.folder_name));
        // The two videos are the sample's second_video.mp4 and the third_video.mp4 copied in by
        // clipsRow.
        assertEquals("2 hdplayers", text(row, R.id.no_of_videos));
        assertEquals("Movies", text(row(folders.folderList, 1), R.id.folder_name));
        // Only Clips and Movies are counted, even though the sample library also writes
        // Music/first_song.wav.
        assertEquals(2, folders.folders.size());
    }

    @Test
    public void tapOpensTheFolderTitledWithItsName() throws Exception {
        clipsRow().performClick();
        idle();
        Intent open = nextStarted();
        // Building VideoListActivity from the captured intent checks that the intent alone carries
        // enough for the list to load.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        assertEquals("Clips", list.toolbar.getTitle().toString());
        // second_video.mp4 lists ahead of the copied third_video.mp4.
        assertEquals("second_video.mp4", text(row(list.recyclerView, 0), R.id.txtTitle));
    }

    @Test
    public void propertiesShowTheFolderFacts() throws Exception {
        clipsRow().findViewById(R.id.folder_options).performClick();
        // Option 0 is Properties.
        pickOption(0);
        assertEquals("Clips", text(dialogView(), R.id.dialog_title));
        assertEquals("2", text(dialogView(), R.id.no_of_files));
        assertEquals("00:30", text(dialogView(), R.id.file_duration));
        // The location shown is the root that holds Clips, not the path of Clips itself.
        assertEquals(root.getAbsolutePath(), text(dialogView(), R.id.file_location));
    }

    @Test
    public void renameRenamesTheFolderOnDisk() throws Exception {
        clipsRow().findViewById(R.id.folder_options).performClick();
        // Option 1 is Rename.
        pickOption(1);
        input().setText("Trips");
        confirm();
        // A closed dialog means the name was accepted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(root, "Trips/second_video.mp4").exists());
        assertFalse(new File(root, "Clips").exists());
        assertEquals("Renamed folder to: Trips", ShadowToast.getTextOfLatestToast());
        // The renamed folder stays at index 0, and both its own path and its files' paths are
        // rewritten under Trips.
        MediaFolder trips = (MediaFolder) folders.folders.get(0);
        assertEquals(new File(root, "Trips").getPath(), trips.path);
        assertEquals(new File(root, "Trips/second_video.mp4").getPath(), trips.files.get(0).filePath);
        // the media scanner is told of each video's new file
        List<Intent> scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, and it belongs to third_video.mp4, the second file
        // in the folder.
        assertEquals(Uri.fromFile(new File(root, "Trips/third_video.mp4")), scans.get(scans.size() - 1).getData());
    }

    @Test
    public void renameAsksForWriteAccessThenWorks() throws Exception {
        // Only read access is granted, so the folders load but renaming still needs write access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Passing false skips the base class's grant of both storage permissions.
        start(false);
        folders = tab(1);
        row(folders.folderList, 0).findViewById(R.id.folder_options).performClick();
        // With write access missing, this first Rename asks for the permission instead of opening
        // the dialog.
        pickOption(1);
        // Grants exactly the permissions the activity last requested, and then repeats the same
        // steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        row(folders.folderList, 0).findViewById(R.id.folder_options).performClick();
        pickOption(1);
        // The dialog opens already filled with the folder's current name; no copy was added here,
        // so row 0 is still Clips.
        assertEquals("Clips", input().getText().toString());
    }

    @Test
    public void deleteAllRemovesTheFolderFromMediaStore() throws Exception {
        clipsRow().findViewById(R.id.folder_options).performClick();
        // Option 2 is Delete.
        pickOption(2);
        confirm();
        // One video row is left, the Movies video.
        assertEquals(1, mediaRows(true));
        assertEquals(1, folders.folders.size());
        assertEquals("Deleted All hdplayer in: Clips", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "Clips/second_video.mp4").exists());
    }
}
