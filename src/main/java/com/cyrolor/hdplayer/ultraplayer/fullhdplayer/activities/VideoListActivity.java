/*
 * Shows one folder's videos, passed in the launching intent under "FOLDER_ITEMS", as a
 * RecyclerView list and reacts to taps on its rows. A tap puts videoItems into the static
 * My_App.playlist and starts VideoViewActivity for result with request code 100. If that result is
 * RESULT_OK, the whole task moves to the back. A long press starts a contextual action mode that
 * hides the toolbar and offers delete (after a confirmation dialog) and share for the adapter's
 * selected items. When that mode ends, the toolbar and selection state are restored.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.My_App;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.ads.AdManager;
import app.adapter.ItemListener;
import app.dialog.FilePropertiesDialog;
import app.model.MediaFile;
import app.model.VideoItem;
import app.ui.listeners.DeleteSelectedListener;
import app.ui.listeners.DismissListener;
import app.ui.listeners.VideoItemMenuListener;
import app.ui.listadapters.VideoListAdapter;
import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity implements ItemListener{

    public static final int DEFAULT_VALUE = 0;
    public Toolbar toolbar;
    /**
     * The list the adapter shows. It starts as a shallow copy of videoItems, so the adapter's
     * positions and the playlist's indices agree until either list changes.
     */
    public ArrayList<Object> items = new ArrayList();
    public String folderName = "";
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    public RecyclerView recyclerView;

    public VideoListAdapter adapter;

    /**
     * Non-null only while the contextual action mode is active, which keeps onItemLongClick from
     * starting a second mode.
     */
    public ActionMode actionMode;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        AdManager.getInstance(this).showNativeBanner((ViewGroup) findViewById(R.id.banner_container), AdManager.admobNativePlacementId, AdManager.facebookNativeBannerId);
        // Precondition: the launching intent must carry extras with a FOLDER_ITEMS list, or the
        // clone below fails on null.
        this.videoItems = getIntent().getExtras().getParcelableArrayList("FOLDER_ITEMS");
        this.items = (ArrayList) this.videoItems.clone();
        // The title comes from the first video's folderName; an empty list gives "".
        this.folderName = this.items.size() > 0 ? ((VideoItem) this.items.get(0)).folderName : "";
        this.toolbar.setTitle(this.folderName);
        this.recyclerView = (RecyclerView) findViewById(R.id.PhoneVideoList);
        // An empty folder reports RESULT_OK and closes. The return skips building the adapter,
        // which would have nothing to show.
        if (this.items.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        this.adapter = new VideoListAdapter(this, this.items, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onOptionsClick(final int pos, View v) {
        // Builds a popup menu anchored on the row's options view. VideoItemMenuListener handles
        // the choice for this item and position and gets the popup so it can close it.
        ListPopupWindow popup = new MediaUtils().createPopupMenu(this, v);
        VideoItem item = (VideoItem) items.get(pos);
        popup.setOnItemClickListener(new VideoItemMenuListener(this, v, item, pos, popup));
        popup.show();
    }

    @Override
    public void onItemClick(int position, View v) {
        Intent intent = new Intent(VideoListActivity.this, VideoViewActivity.class);
        // The player reads its playlist from the static My_App.playlist, not from the intent.
        // ITEM_POSITION is an index into videoItems.
        My_App.playlist = videoItems;
        intent.putExtra("ITEM_POSITION", position);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onItemLongClick(int position, View v) {
        if (actionMode == null) {
            // Start the contextual action bar
            actionMode = startActionMode(actionModeCallback);
            toolbar.setVisibility(View.GONE);
        }
    }

    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.videos_multiselection_light_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            MenuItem delete_menu_item = menu.findItem(R.id.action_delete);
            MenuItem share_menu_item = menu.findItem(R.id.action_share);
            // Both actions are made visible again each time the mode is prepared.
            share_menu_item.setVisible(true);
            delete_menu_item.setVisible(true);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    final ArrayList<VideoItem> selected_items = adapter.getSelectedItems();
                    // Nothing happens when no row is selected; the deletion itself is done by
                    // DeleteSelectedListener once the user confirms.
                    if (selected_items.size() > 0) {
                        new AlertDialog.Builder(VideoListActivity.this)
                                .setTitle("Delete")
                                .setMessage("Do you want to delete selected videos?")
                                .setPositiveButton("Delete",new DeleteSelectedListener(VideoListActivity.this, selected_items))
                                .setNegativeButton("cancel",new DismissListener(VideoListActivity.this))
                                .create()
                                .show();
                    }
                    return false;
                case R.id.action_share:
                    final ArrayList<VideoItem> share_items = adapter.getSelectedItems();
                    Uri uri;
                    if (share_items.size() > 0) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        // Lets the receiving app read the content URIs built below without holding
                        // storage permission itself.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.setType("video/*");
                        ArrayList<Uri> files = new ArrayList<>();
                        for (VideoItem video : share_items) {
                            File file = new File(video.filePath);
                            // The authority must match a FileProvider declared in the manifest,
                            // and the file must lie under its configured paths, or getUriForFile
                            // throws IllegalArgumentException.
                            uri = FileProvider.getUriForFile(VideoListActivity.this, "com.cyrolor.hdplayer.ultraplayer.fullhdplayer.provider", file);
                            files.add(uri);
                        }
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                        VideoListActivity.this.startActivity(shareIntent);
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // This runs however the mode ends, so the toolbar, selection and row taps are always
            // restored here. Clearing actionMode lets onItemLongClick start a new mode.
            actionMode = null;
            toolbar.setVisibility(View.VISIBLE);
            adapter.clearSelection();
            adapter.inSelectionMode = false;
        }
    };

    /**
     * Gathers a video's properties into a MediaFile. Resolution is read from the file's metadata
     * as "width x height", for example "1920 x 1080". Name and path are copied, and duration and
     * size are formatted by MediaUtils.
     */
    public void showDetails(VideoItem item) {
        try {
            MediaFile mi = new MediaFile();
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(item.filePath);
                String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mi.resolution = width + " x " + height;
            } catch (RuntimeException unreadable) {
                // an unreadable file is shown without a resolution
            } finally {
                mediaMetadataRetriever.release();
            }
            mi.name = item.displayName;
            mi.location = item.filePath;
            mi.duration = MediaUtils.formatDuration(item.duration);
            mi.size = MediaUtils.formatSize(item.size);
            FilePropertiesDialog mPropertiesDialog = new FilePropertiesDialog(VideoListActivity.this, mi);
        } catch (Throwable throwable) {
            // Any other failure is rethrown unchanged, including checked exceptions, without
            // declaring them.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when write access to external storage is already granted or the device is below
     * Android 6. Otherwise it requests the permission with request code 1 and returns false, so
     * the caller has to act later. The answer arrives in onRequestPermissionsResult, which only
     * passes it to the superclass.
     */
    public boolean checkStoragePermission() {
        // Check Build Version because the check is not needed for android < 6
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request permission to access external storage
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            return true;
        }
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the folder title again each time the screen returns to the foreground.
        toolbar.setTitle(folderName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when a row starts the player.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            moveTaskToBack(true);
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and behaves like the back button.
     */
    public void _onBackPressed(View view) {
        onBackPressed();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
