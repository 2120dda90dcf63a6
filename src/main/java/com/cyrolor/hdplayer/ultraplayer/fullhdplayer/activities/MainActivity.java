/*
 * Builds the home screen: a toolbar, three icon tabs in a ViewPager and a native ad banner. The
 * tabs are built only once storage read access is available: right away below API 23 or when
 * already granted, or later from the permission result callback. On the first launch it may also
 * open a promo URL in a browser tab. The action-mode callback shares or deletes the videos
 * selected in the first tab's VideoListFragment, reached through pagerAdapter.getItem(0). When
 * selection mode ends it shows the tabs again and calls reloadVideos(currentTab).
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.ads.AdManager;
import app.ads.AppLinksHelper;
import app.model.VideoItem;
import app.ui.listadapters.FragmentListPagerAdapter;
import app.ui.listeners.MainPageChangeListener;
import app.media.browse.AllVideosFragment;
import app.media.browse.DeleteAllClickListener;
import app.media.browse.DialogDismissListener;
import app.media.browse.FolderListFragment;
import app.media.browse.VideoListFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * MainActivity is the home activity of the app.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Null when no selection mode is active; onDestroyActionMode sets it back to null, and this
     * class never assigns it a mode.
     */
    public ActionMode actionMode;
    public Toolbar toolbar;
    public FragmentListPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Tab index passed to reloadVideos when action mode ends, and only 0 causes a refresh. Nothing
     * in this class changes it from 0.
     */
    public int currentTab = 0;

    /**
     * <p> App has to be provided with storage permission to fetch video files from the device.
     * This method shows the permission request to the user.</p>
     *
     * @return boolean: true if permission is granted else false.
     */
    public boolean checkStoragePermission() {
        // Below API 23 storage access is granted at install time, so the pager is built and this
        // returns true without asking.
        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("MainActivity", "Permission is granted");
                setupViewPager();
                return true;
            } else {
                Log.v("MainActivity", "Permission is revoked");
                // Request code 1 is not checked in onRequestPermissionsResult, so any result whose
                // first entry is granted builds the pager.
                ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            setupViewPager();
            return true;
        }
    }


    /**
     * The order of fragments fixes the tab indices. Index 0 must stay VideoListFragment because
     * reloadVideos and the action-mode callback cast pagerAdapter.getItem(0) to it. Titles are
     * empty, so tabs show only the icons set below.
     */
    public final void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Each call makes a new adapter holding new fragment instances, so Refresh rebuilds all
        // three tabs. The fragments and titles lists must grow in step, one title per fragment.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(new VideoListFragment());
        pagerAdapter.titles.add("");
        pagerAdapter.fragments.add(new FolderListFragment());
        pagerAdapter.titles.add("");
        pagerAdapter.fragments.add(new AllVideosFragment());
        pagerAdapter.titles.add("");
        viewPager.setAdapter(pagerAdapter);
        MainPageChangeListener pageChangeListener = new MainPageChangeListener(this);
        // Clearing first keeps repeated setup calls from stacking listeners on the same ViewPager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager must run first so these three tabs exist; indices 0 to 2 follow the
        // order the fragments were added.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_video_data);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_video_files);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_vinyl);

    }

    /**
     * Adds the menu with search, refresh, share, more apps, network stream and view options.
     *
     * @param menu menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folders_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Handled items return true; any other id goes to the superclass. Refresh reruns the
        // permission check, which rebuilds the pager if access is granted or asks for it again if
        // not.
        switch (id) {
            case R.id.action_refresh:
                checkStoragePermission();
                return true;
            case R.id.action_share:
                AppLinksHelper.shareApp(this);
                return true;
            case R.id.action_more_apps:
                AppLinksHelper.openMoreApps(MainActivity.this);
                return true;
            case R.id.action_search:
                startActivity(new Intent(MainActivity.this, VideoSearchResultsActivity.class));
                return true;
            case R.id.action_network_stream:
                // Network stream and view only show a short toast.
                Toast.makeText(getApplicationContext(), "Network Stream", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_view:
                Toast.makeText(getApplicationContext(), "View", Toast.LENGTH_SHORT).show();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since a single permission is requested. An empty array,
        // as when the request is cancelled, counts as a denial and shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("MainActivity", "Permission: " + permissions[0] + "was " + grantResults[0]);
            setupViewPager();
        } else {
            Toast.makeText(MainActivity.this, "Please allow storage permission to proceed.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity instead of running the default handling.
        finish();
    }

    /**
     * Only tab 0 is refreshed: its selection is cleared and it leaves selection mode; other tab
     * values do nothing. A failure inside the refresh is printed and ignored.
     */
    public void reloadVideos(int tab) {
        if (tab == 0) {
            // The cast holds only while index 0 is a VideoListFragment. The try turns an unset
            // adapter, which would throw NullPointerException, into a printed stack trace.
            VideoListFragment videoListFragment = (VideoListFragment) pagerAdapter.getItem(0);
            try {
                videoListFragment.adapter.clearSelection();
                videoListFragment.adapter.inSelectionMode = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_activity);
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);


        // The four title margins are zeroed; setTitleMargin requests a layout pass so the new
        // values take effect.
        toolbar.setTitleMargin(0, 0, 0, 0);
        toolbar.setPaddingRelative(0, 0, 0, 0);
        // Builds the tabs now if access is already granted; otherwise the request's result
        // callback builds them later.
        checkStoragePermission();

        // The banner is placed in banner_container, using the two placement ids held as static
        // fields on AdManager.
        AdManager.getInstance(this).showNativeBanner((ViewGroup) findViewById(R.id.banner_container), AdManager.admobNativePlacementId, AdManager.facebookNativeBannerId);

        // The flag is written before the link check. The promo link can open only on the very
        // first launch, and it stays skipped if qurekaCheck was not 1 at that launch.
        SharedPreferences settings = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The default false means the key is absent, which is the case on a fresh install.
        boolean firstQureka = settings.getBoolean("first_qureka", false);
        if (!firstQureka) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("first_qureka", true);
            // commit writes synchronously, so the flag is stored before any link is opened below.
            editor.commit();
        }

        // On the first launch, open the promo link in a Chrome custom tab
        if (!firstQureka && AdManager.qurekaCheck == 1) {
            String qurekaLink = AdManager.qurekaUrl;

            // A plain VIEW intent carries the custom tabs extras under their string keys, so the
            // browser library's builder is not needed.
            Intent  customTabsIntent = new Intent("android.intent.action.VIEW");

            int colorInt = Color.parseColor(getString(R.color.colorPrimary));
            // ORing with 0xFF000000 forces full alpha, so 0x3F51B5 becomes 0xFF3F51B5. The value
            // is therefore never 0, and the toolbar colour extra below is always added.
            Integer color = colorInt | 0xFF000000;
            int secondaryToolbarColour= color;
            // Title visibility 1 asks the browser to show the page title.
            customTabsIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            // A session extra with a null binder marks the intent as a custom tab request without
            // a session. A new intent has no such extra, so this block runs.
            if (!customTabsIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle sessionBundle = new Bundle();
                sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                customTabsIntent.putExtras(sessionBundle);
            }
            customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

            Bundle colorBundle = new Bundle();
            {
                if (secondaryToolbarColour != 0) {
                    colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", secondaryToolbarColour);
                }
            }
            customTabsIntent.putExtras(colorBundle);
            // Share state 0 leaves the share option at the browser's default.
            customTabsIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

            // With the package pinned, the intent resolves only to that browser; if it is missing,
            // startActivity throws ActivityNotFoundException.
            customTabsIntent.setPackage("com.android.chrome");
            // NEW_TASK is required because the application context, not the activity, starts it.
            customTabsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String url = qurekaLink;

            Context context= getApplicationContext();
            customTabsIntent.setData(Uri.parse(url));
            context.startActivity(customTabsIntent, null);

        }

    }

    /**
     * Drives multi-select on the first tab. It inflates the selection menu, handles share and
     * delete for the selected videos, and restores the tabs when the mode is destroyed.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.videos_multiselection_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuItem menuItem = menu.findItem(R.id.action_delete);
            MenuItem menuItem1 = menu.findItem(R.id.action_share);
            // Both items are made visible each time the menu is prepared.
            menuItem1.setVisible(true);
            menuItem.setVisible(true);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Every path returns false, including after share or delete.
            switch (item.getItemId()) {

                case R.id.action_share:
                    final VideoListFragment videoListFragment = (VideoListFragment) (pagerAdapter.getItem(0));

                    final ArrayList<VideoItem> selectedVideoList = videoListFragment.adapter.getSelectedItems();
                    // With nothing selected, share does nothing.
                    if (selectedVideoList.size() > 0) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // The read grant lets the receiving app open the content URIs built below.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("video/*");


                        ArrayList<Uri> files = new ArrayList<>();
                        for (VideoItem path : selectedVideoList) {
                            File file = new File(path.filePath);
                            // Each file path becomes a content URI under this provider authority,
                            // which must match the provider the app declares. A file outside the
                            // provider's configured paths makes getUriForFile throw
                            // IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(videoListFragment.getActivity(), "com.cyrolor.hdplayer.ultraplayer.fullhdplayer.provider", file);
                            files.add(uri);
                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        videoListFragment.startActivity(shareIntent);
                    }
                    break;
                case R.id.action_delete:
                    final VideoListFragment videoListFragment2 = (VideoListFragment) (pagerAdapter.getItem(0));

                    final ArrayList<VideoItem> selectedItems = videoListFragment2.adapter.getSelectedItems();
                    if (selectedItems.size() > 0) {
                        // Delete asks for confirmation first. The positive listener gets the
                        // fragment and the selected list; the negative listener gets only the
                        // fragment.
                        AlertDialog dialog = new AlertDialog.Builder(videoListFragment2.getActivity()).
                                setTitle("Delete").
                                setMessage("Do you want to delete selected videos?").
                                setPositiveButton("Delete", new DeleteAllClickListener(videoListFragment2, selectedItems)).
                                setNegativeButton("cancel", new DialogDismissListener(videoListFragment2)).create();
                        dialog.show();
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing actionMode lets a new selection mode start. The tabs are shown again and
            // the list reloaded to drop the selection display.
            actionMode = null;
            tabLayout.setVisibility(View.VISIBLE);
            reloadVideos(currentTab);

        }
    };

}
