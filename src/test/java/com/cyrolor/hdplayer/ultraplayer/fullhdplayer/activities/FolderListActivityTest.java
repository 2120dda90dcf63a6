/*
 * Tests the folder list screen and the per-folder song and video screens against a stub media
 * store, and holds the static helpers that AllVideoListActivityTest imports. library installs the
 * sample library, grants storage access and sets adShowStatus to 0; start builds an activity and
 * idles the main looper; rows forces a layout pass so ListView children exist; popup drives the
 * long-press menu. Several tests read FolderListActivity.folderItems, a static list that opening
 * the folder screen fills, so the cover test opens the audio list before it builds a song screen.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.model.VideoItem;
import host.MediaLibraryStub;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {
    /**
     * A new temporary folder per test keeps renames and deletes from reaching other tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File root;

    @Before
    public void setUp() throws Exception {
        root = library(tmp.newFolder("sdcard"));
    }

    /** The sample library as the media store, storage granted, ads off. */
    static File library(File dir) {
        // The assertions expect Movies/first_video.mp4, Clips/second_video.mp4 and two songs in
        // Music under this directory.
        MediaLibraryStub.install(MediaLibraryStub.writeSampleLibrary(dir));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AdManager.adShowStatus = 0;
        return dir;
    }

    /**
     * setup runs the activity through create, start and resume; idling afterwards lets work posted
     * during startup finish before the caller asserts.
     */
    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * MEDIA_TYPE picks the list: "hdplayer" gives "Video Folders" and "audio" gives "Audio
     * Folders", as the title checks show.
     */
    static FolderListActivity open(String mediaType) {
        return start(FolderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FolderListActivity.class)
                .putExtra("MEDIA_TYPE", mediaType));
    }

    /** The texts of one view in each row the list shows, after a layout pass. */
    static List<String> rows(ListView list, int textId) {
        // A ListView has no children until it is measured and laid out; an exact 1080x1920 pass
        // gives it room to lay out rows before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // getChildAt counts laid-out rows, so index i matches adapter position i only while
            // the list is scrolled to the top.
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Long-presses a row and picks an entry of its Properties/Rename/Delete popup. */
    static void popup(ListView list, int row, int entry) {
        // Calls the listener directly, passing row as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(entry);
        // Idling lets the dialog that the chosen entry posts appear before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen asks for the write access that it checks, and a cancelled request does no harm. */
    static void asksForWriteAccess(android.app.Activity activity, BooleanSupplier check) {
        // Denying write access makes the check return false and request the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(check.getAsBoolean());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays stand for a cancelled request; handling it must not throw.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    }

    @Test
    public void aReloadClosesThePreviousCursor() {
        FolderListActivity activity = open("hdplayer");
        Cursor first = activity.cursor;
        activity.reloadFolders();
        // reloadFolders must close the cursor it replaces, while the new cursor stays open.
        assertTrue(first.isClosed());
        assertFalse(activity.cursor.isClosed());
    }

    @Test
    public void withNoMediaStoreTheListsShowNothing() {
        // Registering null for the media authority leaves queries with no provider, so every list
        // gets nothing back.
        ShadowContentResolver.registerProviderInternal("media", null);
        FolderListActivity activity = open("hdplayer");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
        assertTrue(start(AllVideoListActivity.class, new Intent(activity, AllVideoListActivity.class)).isFinishing());
        // The search screen stays open but must report 0 results.
        assertEquals(0, start(VideoSearchResultsActivity.class, new Intent(activity, VideoSearchResultsActivity.class)).resultCount);
    }

    @Test
    public void folderScreensCloseWhenGivenNoItems() {
        // An empty FOLDER_ITEMS list and a missing extra must both make the screen finish at once.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class)
                .putExtra("FOLDER_ITEMS", new ArrayList<VideoItem>());
        assertTrue(start(MusicListActivity.class, empty).isFinishing());
        assertTrue(start(MusicListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class)).isFinishing());
        // setClass reuses the same Intent with its empty list for the video screen.
        assertTrue(start(VideoListActivity.class, empty.setClass(RuntimeEnvironment.getApplication(), VideoListActivity.class)).isFinishing());
    }

    @Test
    public void videoFoldersOpenTheTappedFolder() {
        FolderListActivity activity = open("hdplayer");
        assertEquals("Video Folders", activity.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Clips", "Movies"), rows(activity.folderListView, R.id.folder_name));

        // Row 1 is Movies; its items go out as FOLDER_ITEMS with folderName Movies.
        activity.folderListView.performItemClick(activity.folderListView.getChildAt(1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) opened.getSerializableExtra("FOLDER_ITEMS");
        assertEquals("first_video.mp4", items.get(0).displayName);
        assertEquals("Movies", items.get(0).folderName);

        popup(activity.folderListView, 0, 0); // the popup's first entry shows the folder's properties
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals("Clips", ((TextView) properties.findViewById(R.id.dialog_title)).getText().toString());
        // For Clips at root/Clips the location shown is its parent, root, not the folder itself.
        assertEquals(root.getPath(), ((TextView) properties.findViewById(R.id.file_location)).getText().toString());
    }

    @Test
    public void renameMovesTheFolderOnDisk() {
        FolderListActivity activity = open("hdplayer");
        popup(activity.folderListView, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Movies", input.getText().toString());
        // The padded name must be trimmed: " Films " moves Movies to root/Films.
        input.setText(" Films ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "Films/first_video.mp4").isFile());
        assertFalse(new File(root, "Movies").exists());
        assertEquals(Arrays.asList("Clips", "Films"), rows(activity.folderListView, R.id.folder_name));
        // The static folderItems must also carry the new path of each moved file.
        assertEquals(new File(root, "Films/first_video.mp4").getPath(), FolderListActivity.folderItems.get(1).get(0).filePath);
    }

    @Test
    public void deleteAllRemovesTheFolderFromTheMediaStore() {
        FolderListActivity activity = open("hdplayer");
        popup(activity.folderListView, 0, 2);
        // The delete confirmation is an appcompat AlertDialog, unlike the platform dialog used for
        // renaming, so it is taken from ShadowDialog and cast.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Clips is gone from the list, and only the Movies video remains in the media store, under
        // its absolute path.
        assertEquals(Arrays.asList("Movies"), rows(activity.folderListView, R.id.folder_name));
        Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Video.Media.DATA}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(new File(root, "Movies/first_video.mp4").getAbsolutePath(), c.getString(0));
        assertFalse(c.moveToNext());
    }

    @Test
    public void audioFolderListsSongsAndPlaysTheTappedOne() {
        FolderListActivity activity = open("audio");
        assertEquals("Audio Folders", activity.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Music"), rows(activity.folderListView, R.id.folder_name));
        // The count line for the Music folder reads "2 audios".
        assertEquals(Arrays.asList("2 audios"), rows(activity.folderListView, R.id.no_of_videos));

        activity.folderListView.performItemClick(activity.folderListView.getChildAt(0), 0, 0);
        Intent folderIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), folderIntent.getComponent().getClassName());

        MusicListActivity songs = start(MusicListActivity.class, folderIntent);
        assertEquals("Music", songs.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("first_song.wav", "second_song.wav"), rows(songs.listView, R.id.txtTitle));
        // The second song's info line is "<unknown> | Music", with the folder name after the bar.
        assertEquals("<unknown> | Music", rows(songs.listView, R.id.txt_music_info).get(1));

        songs.listView.performItemClick(songs.listView.getChildAt(1), 1, 1);
        Intent play = shadowOf(songs).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The position is read back and used to index the list sent with it, so the check holds
        // whatever order that list has.
        int at = play.getIntExtra("ITEM_POSITION", -1);
        assertEquals("second_song.wav", ((ArrayList<VideoItem>) play.getSerializableExtra("FOLDER_ITEMS")).get(at).displayName);
    }

    @Test
    public void aReusedSongRowDropsTheCoverOfTheSongItShowedBefore() {
        // Opening the audio folders fills the static folderItems used for the song screen below.
        open("audio");
        MusicListActivity songs = start(MusicListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MusicListActivity.class).putExtra("FOLDER_ITEMS", FolderListActivity.folderItems.get(0)));
        Bitmap cover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        songs.folderItems.get(0).thumbnail = cover; // the first song's cover, decoded on an earlier bind
        // A null convertView makes the adapter inflate a new row, which shows the cover set on
        // song 0.
        View row = songs.musicAdapter.getView(0, null, songs.listView);
        ImageView icon = row.findViewById(R.id.imgIcon);
        assertSame(cover, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertSame(row, songs.musicAdapter.getView(1, row, songs.listView)); // scrolled: the row shows the next song
        // Song 1 has no cover set here, so rebinding the reused row must put the placeholder back
        // instead of keeping song 0's cover.
        assertEquals(R.drawable.ic_music_item_place_holder, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
