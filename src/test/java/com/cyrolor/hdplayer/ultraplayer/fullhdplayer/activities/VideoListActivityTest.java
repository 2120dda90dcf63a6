/*
 * Robolectric tests of the per-folder video list, reached as a user would: the video folders
 * screen is opened, its row 1 is tapped, and the intent it starts launches VideoListActivity.
 * setUp copies first_video.mp4 twice inside Movies so the folder holds three videos. It then
 * measures and lays out the RecyclerView at 1080x1920 so that rows exist as children. Tests cover
 * row content, playing a tapped row through the shared My_App.playlist, deleting from the options
 * popup, and multi-selection share and delete.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import static com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.FolderListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.My_App;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private VideoListActivity activity;

    /**
     * The sample library's Movies folder, kept to check files on disk after deletes.
     */
    private File movies;

    /** The Movies folder's list (with two more videos), opened as the video folders screen opens it. */
    @Before
    public void setUp() throws Exception {
        movies = new File(library(tmp.newFolder("sdcard")), "Movies");
        // The copies make three videos; the tests expect them at rows 0, 1 and 2 as first_video,
        // last_video and next_video.
        Files.copy(new File(movies, "first_video.mp4").toPath(), new File(movies, "last_video.mp4").toPath());
        Files.copy(new File(movies, "first_video.mp4").toPath(), new File(movies, "next_video.mp4").toPath());
        FolderListActivity folders = open("hdplayer");
        // Row 1 of the folder list is Movies here, as the toolbar title check confirms.
        folders.itemClickListener.onItemClick(folders.folderListView, null, 1, 1);
        activity = start(VideoListActivity.class, shadowOf(folders).getNextStartedActivity());
        // A RecyclerView that was never measured and laid out has no child rows, so getChildAt
        // would find nothing.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
    }

    @Test
    public void folderListShowsItsNameAndPlaysTheTappedRow() {
        assertEquals("Movies", activity.toolbar.getTitle().toString());
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("first_video.mp4", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("00:10", ((TextView) row.findViewById(R.id.txtduration)).getText().toString());

        assertPlays(0, "first_video.mp4");
    }

    /** A tap on the row at position starts the player on that video. */
    private void assertPlays(int position, String name) {
        // Lays out again so positions reflect any removal, clicks the holder at that adapter
        // position and idles for the posted start. The name is then looked up in My_App.playlist
        // at the intent's ITEM_POSITION, so the check fails if that shared list and the adapter
        // disagree.
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        int at = play.getIntExtra("ITEM_POSITION", -1);
        assertEquals(name, My_App.playlist.get(at).displayName);
    }

    @Test
    public void asksForTheWriteAccessItChecks() {
        // The shared helper checks that the permission checkStoragePermission tests for is the one
        // the activity requests.
        FolderListActivityTest.asksForWriteAccess(activity, activity::checkStoragePermission);
    }

    @Test
    public void deleteFromTheOptionsPopupKeepsThePlaylistInStep() {
        // Row 1 is last_video.mp4; popup item 2 is delete and button1 is the dialog's positive
        // button.
        activity.recyclerView.getChildAt(1).findViewById(R.id.video_options).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(2);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(movies, "last_video.mp4").exists());
        // After the delete, row 1 holds next_video, and the playlist must have dropped the deleted
        // entry or position 1 would name the wrong file.
        assertPlays(1, "next_video.mp4");
    }

    @Test
    public void multiSelectionSharesAndDeletesTheSelectedVideos() {
        // A long press starts the mode on row 1 and hides the toolbar; a plain tap on row 2 in the
        // mode adds it, giving two selected.
        activity.recyclerView.getChildAt(1).performLongClick();
        assertNotNull(activity.actionMode);
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        activity.recyclerView.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.adapter.getSelectedItems().size());

        // The share and delete actions go straight to the callback with the mode's own menu items
        // rather than through a toolbar click.
        activity.actionModeCallback.onActionItemClicked(activity.actionMode, activity.actionMode.getMenu().findItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Each selected video is shared as a content URI under the app's FileProvider authority,
        // the first being last_video.
        assertEquals("content", streams.get(0).getScheme());
        assertEquals("com.cyrolor.hdplayer.ultraplayer.fullhdplayer.provider", streams.get(0).getAuthority());
        assertTrue(streams.get(0).getPath().endsWith("/Movies/last_video.mp4"));

        activity.actionModeCallback.onActionItemClicked(activity.actionMode, activity.actionMode.getMenu().findItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.actionMode);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(1, activity.adapter.getItemCount());
        // the playlist keeps the video that stays
        assertEquals(1, activity.videoItems.size());
        assertEquals("first_video.mp4", activity.videoItems.get(0).displayName);
        Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.DISPLAY_NAME}, null, null, null);
        // Two MediaStore entries remain after the delete, and none of them may be last_video.mp4.
        assertEquals(2, c.getCount());
        while (c.moveToNext()) {
            assertNotEquals("last_video.mp4", c.getString(0));
        }
        assertFalse(new File(movies, "next_video.mp4").exists());
        // with the mode closed, a tap plays again instead of selecting
        assertPlays(0, "first_video.mp4");
    }
}
