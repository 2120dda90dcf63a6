/*
 * Lists every video the media store reports on external storage in one list, with a tap opening a
 * player and a long press opening a popup menu. onCreate queries the store once and copies each
 * row into a VideoItem in videoItems. If nothing was found, it reports RESULT_OK and closes;
 * otherwise it binds that list to a VideoListAdapter and attaches both listeners. A tap sends the
 * whole list and the tapped index to VideoViewActivity under request code 100, and a RESULT_OK
 * back from it makes onActivityResult send the task to the background. showVideoDetails reads the
 * file's width and height and builds a properties dialog.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.adapter.VideoListAdapter;
import app.dialog.FilePropertiesDialog;
import app.model.MediaFile;
import app.model.VideoItem;
import app.ui.listeners.AllVideoItemClickListener;
import app.util.MediaUtils;

import java.util.ArrayList;

public class AllVideoListActivity extends AppCompatActivity {
    /**
     * Zero, used both as the starting value of the counters and as the threshold they are compared
     * with.
     */
    public static final int DEFAULT_VALUE = 0;
    public Toolbar toolbar;
    public ListView videoListView;
    public Cursor cursor;
    public VideoListAdapter adapter;
    public int listPosition = DEFAULT_VALUE;
    public int videoCount = DEFAULT_VALUE;
    /**
     * onCreate replaces this list, and both listeners read the field when they fire, so they see
     * the list the adapter was built on.
     */
    public ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent(AllVideoListActivity.this, VideoViewActivity.class);
            intent.putExtra("ITEM_POSITION", position);
            // The position indexes the same list the adapter shows, so the receiving screen can
            // find the tapped video inside FOLDER_ITEMS.
            intent.putExtra("FOLDER_ITEMS", videoItems);
            startActivityForResult(intent, 100);
        }
    };
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            //get selected item object
            VideoItem item = videoItems.get(position);
            //create popup menu
            ListPopupWindow popupMenu = new MediaUtils().createPopupMenu(AllVideoListActivity.this, view);
            // The listener receives the view, the item, its position and the popup itself.
            popupMenu.setOnItemClickListener(new AllVideoItemClickListener(AllVideoListActivity.this, view, item, position, popupMenu));
            //show popup menu
            popupMenu.show();
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for it.
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video_list);
        //enable advanced toolbar
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); //show back button
        actionBar.setDisplayShowHomeEnabled(true);
        toolbar.setTitle("All Videos");

        videoListView = findViewById(R.id.PhoneVideoList);
        System.gc();
        final String[] columns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION };
        // With no selection and no sort order, every external video row comes back in the
        // provider's default order, and managedQuery ties the cursor to this activity's lifecycle.
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        // A null cursor counts as zero videos, so the loop below is skipped.
        videoCount = cursor == null ? DEFAULT_VALUE : cursor.getCount();
        videoItems = new ArrayList<>();
        if (cursor != null && videoCount > DEFAULT_VALUE) {
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                item.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                item.displayName = videoName;
                item.filePath = videoPath;
                // The folder is the path with "/name" removed, e.g. "/sdcard/Movies/a.mp4" with
                // name "a.mp4" gives "/sdcard/Movies".
                item.folderPath = videoPath.replace("/" + videoName, "");
                // displayName is overwritten with the last path segment ("a.mp4" in the example
                // above), so the DISPLAY_NAME value only feeds the folderPath step.
                item.displayName = item.filePath.substring(item.filePath.lastIndexOf("/") + 1);
                videoItems.add(item);
            }
        }
        // With no videos the screen does not stay open. It reports RESULT_OK and leaves through
        // onBackPressed.
        if (videoItems.size() <= 0){
            setResult(RESULT_OK);
            AllVideoListActivity.this.onBackPressed();
        }
        else{
            // The adapter is built on the same videoItems list the listeners index, which keeps
            // list positions and item indices equal.
            adapter = new VideoListAdapter(this, R.layout.video_list_item, videoItems);
            videoListView.setAdapter(adapter);
            videoListView.setOnItemClickListener(itemClickListener);
            videoListView.setOnItemLongClickListener(itemLongClickListener);
            // A saved position is restored only when it lies strictly above zero and below the
            // item count.
            if (listPosition > DEFAULT_VALUE && listPosition < videoItems.size()) {
                videoListView.setSelection(listPosition);
            }
        }
    }

    /**
     * On API 23 and above, returns true only if write storage permission is granted; otherwise it
     * starts a request with code 1 and returns false at once, before the user answers. Below API
     * 23 it always returns true.
     */
    public boolean checkStoragePermission()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only forwards to the superclass; no action is taken on the permission outcome here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Show video details dialog
     */
    public void showVideoDetails(VideoItem video) {
        // Any Throwable from the steps below is rethrown unchanged through rethrowUnchecked, so
        // checked exceptions pass without a throws clause.
        try {
            MediaFile file = new MediaFile();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String mediaResolution = "";
            try {
                retriever.setDataSource(video.filePath);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // For a 1920 by 1080 file this gives "1920 x 1080".
                mediaResolution = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + height;
            } catch (RuntimeException unreadable) {
                // an unreadable file is shown without a resolution
            } finally {
                // Releasing in finally frees the retriever whether or not reading the metadata
                // succeeded.
                retriever.release();
            }
            file.resolution = mediaResolution;
            //set file name
            file.name = video.displayName;
            file.location = video.filePath;
            //format duration and display it
            file.duration = MediaUtils.formatDuration(video.duration);
            //format file size and display it
            file.size = MediaUtils.formatSize(video.size);
            FilePropertiesDialog dialog = new FilePropertiesDialog(this, file);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The View parameter gives the signature a layout onClick handler needs; the method just
     * forwards to onBackPressed.
     */
    public void _onBackPressed(View v){
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK from the player moves the whole task to the background instead of
                // returning to this list.
                moveTaskToBack(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled like back, which
            // finishes the screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // Back finishes this screen.
        AllVideoListActivity.this.finish();
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast to T do nothing at runtime, so the original object is thrown; the
        // method never returns, and its RuntimeException return type only lets callers write
        // "throw rethrowUnchecked(t)".
        throw (T) thrown;
    }
}
