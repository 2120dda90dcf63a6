/*
 * Exercises the all-videos screen against the sample library that FolderListActivityTest.library
 * installs, reusing that class's static helpers to start the activity, read row texts and drive
 * the row popup. Each test gets a fresh temporary sdcard folder and a freshly started activity,
 * then checks the listed rows, the play Intent, renaming and deleting, on disk and in the media
 * store.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import static com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.FolderListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class AllVideoListActivityTest {
    /**
     * JUnit deletes this folder after each test, so the files one test renames or deletes never
     * reach the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File root;
    private AllVideoListActivity activity;

    @Before
    public void setUp() throws Exception {
        // The library must be installed before the activity starts, because the activity loads its
        // list during startup.
        root = library(tmp.newFolder("sdcard"));
        activity = start(AllVideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllVideoListActivity.class));
    }

    @Test
    public void listsAllVideosAndPlaysTheTappedOne() {
        assertEquals(Arrays.asList("second_video.mp4", "first_video.mp4"), rows(activity.videoListView, R.id.txtTitle));
        assertEquals(Arrays.asList("00:20", "00:10"), rows(activity.videoListView, R.id.txtduration));

        // Tapping row 1 must send the whole list as FOLDER_ITEMS together with the tapped index,
        // so index 1 in that list is first_video.mp4.
        activity.videoListView.performItemClick(activity.videoListView.getChildAt(1), 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals("first_video.mp4", ((ArrayList<VideoItem>) play.getSerializableExtra("FOLDER_ITEMS")).get(1).displayName);

        // Entry 0 on row 0 must send ITEM_POSITION 0, the same as tapping that row.
        popup(activity.videoListView, 0, 0); // the popup's first entry plays that row too
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("ITEM_POSITION", -1));
    }

    @Test
    public void asksForTheWriteAccessItChecks() {
        FolderListActivityTest.asksForWriteAccess(activity, activity::checkStoragePermission);
    }

    @Test
    public void renameRefusesATakenNameThenRenamesTheFile() throws Exception {
        // An empty taken.mp4 next to first_video in Movies makes the first rename attempt collide.
        assertTrue(new File(root, "Movies/taken.mp4").createNewFile());
        popup(activity.videoListView, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The field is prefilled with the name without its extension; the extension is added back,
        // so "holiday" becomes holiday.mp4.
        assertEquals("first_video", input.getText().toString());
        input.setText("taken");

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("File name already exists", input.getError().toString());
        // A taken name sets an error on the field and leaves the dialog open for another try.
        assertTrue(dialog.isShowing());

        input.setText("holiday");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "Movies/holiday.mp4").isFile());
        assertFalse(new File(root, "Movies/first_video.mp4").exists());
        assertEquals("holiday.mp4", rows(activity.videoListView, R.id.txtTitle).get(1));
    }

    @Test
    public void renameInAFolderNamedLikeTheVideoKeepsTheFolderInItsPath() throws Exception {
        // The folder and the video share the name Trip, so only the file part may change:
        // Trip/Trip.mp4 must become Trip/Beach.mp4, not Beach/Beach.mp4.
        assertTrue(new File(root, "Trip").mkdir());
        Files.copy(new File(root, "Movies/first_video.mp4").toPath(), new File(root, "Trip/Trip.mp4").toPath());
        // Restarts the screen so its list includes the copied file.
        activity = start(AllVideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllVideoListActivity.class));
        // The row is looked up by name, so the test does not rely on where the new file is sorted.
        int row = rows(activity.videoListView, R.id.txtTitle).indexOf("Trip.mp4");
        popup(activity.videoListView, row, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Beach");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(new File(root, "Trip/Beach.mp4").isFile());
        assertEquals(new File(root, "Trip/Beach.mp4").getPath(), activity.videoItems.get(row).filePath);
    }

    @Test
    public void deleteRemovesTheVideoFromTheMediaStoreAndTheList() {
        // Entry 2 on row 0 deletes second_video.mp4; the positive button confirms it.
        popup(activity.videoListView, 0, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("first_video.mp4"), rows(activity.videoListView, R.id.txtTitle));
        // Only first_video.mp4 may remain in the media store, and the deleted file must be gone
        // from Clips on disk.
        Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.DISPLAY_NAME}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("first_video.mp4", c.getString(0));
        assertFalse(c.moveToNext());
        assertFalse(new File(root, "Clips/second_video.mp4").exists());
    }
}
