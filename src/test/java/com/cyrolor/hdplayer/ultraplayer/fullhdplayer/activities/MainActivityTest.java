/*
 * Robolectric tests of the main tabbed screen, driven through helpers inherited from
 * MainScreenTestBase. start(false) leaves storage access to be requested, as the first test
 * checks, and start(true) opens the screen ready to use. idle() runs pending main-looper work, and
 * tab, row, nextStarted, confirm and pickOption reach into fragments, rows, started intents and
 * dialogs. The tests cover the storage gate before the pager exists, the options-menu actions, and
 * long-press selection on the first tab's list. Under selection they check sharing, deleting, and
 * how the tab strip and row colours come back once the mode ends.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.ads.AdManager;
import app.media.browse.MainScreenTestBase;
import app.media.browse.VideoListFragment;
import app.ui.listadapters.FragmentListPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenTestBase {

    @Test
    public void asksStorageThenShowsThreeTabsWithIcons() {
        // Without the grant the screen asks for read access before building anything, so the pager
        // adapter is still null at this point.
        start(false);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(activity.pagerAdapter);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A denial must only toast and leave the pager unbuilt; the grant that follows uses the
        // same request code 1 and is what builds the tabs.
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow storage permission to proceed.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // Tab creation runs as posted work, so the looper is drained before the tabs are counted.
        idle();
        assertEquals(3, activity.tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) assertNotNull(activity.tabLayout.getTabAt(i).getIcon());
    }

    @Test
    public void menuItemsDoTheirJobs() {
        start(true);
        // The more-apps item opens whatever AdManager.accountLink holds, so a known value is set
        // before the click and compared with the started intent's data.
        AdManager.accountLink = "market://search?q=pub:maker";
        FragmentListPagerAdapter before = activity.pagerAdapter;
        // Refresh must replace the pager adapter rather than update it in place, which
        // assertNotSame checks against the reference taken before.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertNotSame(before, activity.pagerAdapter);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share goes through a chooser, so only the outer ACTION_CHOOSER intent is checked.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_more_apps);
        assertEquals(Uri.parse(AdManager.accountLink), nextStarted().getData());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(VideoSearchResultsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Network stream and View only show a toast with their title, so the toast text is the
        // whole effect to check.
        shadowOf(activity).clickMenuItem(R.id.action_network_stream);
        assertEquals("Network Stream", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_view);
        assertEquals("View", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared setup for the selection tests: opens the screen, optionally refreshes, long-presses
     * the first row of the first tab and checks that selection mode started, the tab strip is
     * gone, the pressed row is light grey and the next row stays white. The fragment is returned
     * so callers can inspect its lists afterwards.
     */
    private VideoListFragment longPressFirstVideo(boolean refreshFirst) throws Exception {
        start(true);
        if (refreshFirst) {
            // Refreshing first checks that selection works on the rebuilt list, not on rows of the
            // replaced adapter.
            shadowOf(activity).clickMenuItem(R.id.action_refresh);
            idle();
        }
        VideoListFragment videos = tab(0);
        View first = row(videos.recyclerView, 0);
        first.performLongClick();
        assertNotNull(activity.actionMode);
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertEquals(Color.LTGRAY, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) row(videos.recyclerView, 1).getBackground()).getColor());
        return videos;
    }

    @Test
    public void multiSelectionSharesFileProviderUrisAfterARefresh() throws Exception {
        // One selected row gives exactly one stream URI, and it must carry the app's FileProvider
        // authority and point at the Clips video rather than be a plain file path.
        longPressFirstVideo(true);
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("video/*", share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals("com.cyrolor.hdplayer.ultraplayer.fullhdplayer.provider", uris.get(0).getAuthority());
        assertTrue(uris.get(0).getPath().endsWith("/Clips/second_video.mp4"));
    }

    @Test
    public void multiSelectionDeletesRowsAndMediaStoreEntries() throws Exception {
        VideoListFragment videos = longPressFirstVideo(false);
        // Delete asks for confirmation; after confirm() the MediaStore and the fragment's items
        // each drop to one, the mode is closed and the file is gone from disk.
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        assertEquals("Deleted selected videos ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mediaRows(true));
        assertEquals(1, videos.items.size());
        assertNull(activity.actionMode);
        assertFalse(new File(root, "Clips/second_video.mp4").exists());
        // the video left has moved up: deleting it from its popup works
        row(videos.recyclerView, 0).findViewById(R.id.video_options).performClick();
        // Popup option index 2 is the delete entry, as the confirmation and the emptied list that
        // follow show.
        pickOption(2);
        confirm();
        assertEquals(0, videos.videoList.size());
    }

    @Test
    public void tabsComeBackAfterSelectionAndTapPlaysAgain() throws Exception {
        VideoListFragment videos = longPressFirstVideo(false);
        // Switching to the second tab must end selection mode and bring the tab strip back.
        tab(1);
        assertNull(activity.actionMode);
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        tab(0);
        View first = row(videos.recyclerView, 0);
        // Back on the first tab, the row that was selected has lost its highlight.
        assertEquals(Color.WHITE, ((ColorDrawable) first.getBackground()).getColor());
        // With the mode closed a tap plays instead of selecting; the start is posted, so the
        // looper is idled before the intent is read.
        first.performClick();
        idle();
        assertEquals(VideoViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
