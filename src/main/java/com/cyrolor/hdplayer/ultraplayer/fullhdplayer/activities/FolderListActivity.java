/*
 * Groups the media store's external video or audio entries by parent folder and shows one row per
 * folder, with the kind chosen by the MEDIA_TYPE extra. onCreate only sets up the toolbar and list
 * view. onResume calls reloadFolders, which picks loadVideoFiles or loadAudioFiles; each replaces
 * the shared cursor and mediaCount and then calls populateFolders. populateFolders rebuilds the
 * static folders and folderItems lists in step, so index i in one matches index i in the other,
 * and binds them to a FolderListAdapter or shows an empty message. A tap sends that folder's items
 * to a list screen under request code 1002, and a RESULT_OK from it reloads while keeping the
 * scroll position.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.ads.AppLinksHelper;
import app.adapter.FolderListAdapter;
import app.dialog.FolderPropertiesDialog;
import app.model.MediaFolder;
import app.model.VideoItem;
import app.ui.listeners.FolderItemClickListener;
import app.util.MediaUtils;

import java.util.ArrayList;

public class FolderListActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this screen shares these lists. populateFolders replaces both
     * objects on each load instead of clearing them, and entry i here always holds the items of
     * folders entry i.
     */
    public static ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList<ArrayList<VideoItem>>();
    /**
     * Stays null until the first populateFolders call.
     */
    public static ArrayList<MediaFolder> folders;
    public ListView folderListView;
    public FolderListAdapter folderAdapter;
    public Toolbar toolbar;
    /**
     * Chooses video or audio. The loaders and column reads test for "hdplayer", while tap and
     * search routing test for "audio".
     */
    public String mediaType;
    public Cursor cursor;
    public Bundle extras;
    /**
     * The first visible row, saved on pause and before a result-driven reload, and restored after
     * the adapter is rebuilt.
     */
    public int savedPosition = 0;
    /**
     * Row count of the current cursor, with zero for a null cursor.
     */
    public int mediaCount;
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaFolder folder = folders.get(position);
            Intent intent = new Intent(FolderListActivity.this, VideoListActivity.class);
            // Audio folders open the music list; everything else opens the video list.
            if ( mediaType.contains("audio")){
                intent = new Intent(FolderListActivity.this, MusicListActivity.class);
            }
            // Because the two static lists are built in step, the tapped row's position selects
            // that folder's own items.
            intent.putExtra("FOLDER_ITEMS", folderItems.get(position));
            // Request code 1002 is the one onActivityResult checks before reloading.
            startActivityForResult(intent, 1002);
        }
    };
    public AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            //create popup menu
            ListPopupWindow popupMenu = new MediaUtils().createPopupMenu(FolderListActivity.this, view);
            //get selected item object
            MediaFolder folder = folders.get(position);
            // The listener receives the view, the chosen folder, its position and the popup
            // itself.
            popupMenu.setOnItemClickListener(new FolderItemClickListener(FolderListActivity.this, view, folder, position, popupMenu));
            //show popup menu
            popupMenu.show();
            // Returning true consumes the long press, so the tap listener does not also open the
            // folder.
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        //enable advanced toolbar
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); //show back button
        actionBar.setDisplayShowHomeEnabled(true);

        // Zero title margin and zero relative padding pull the title up against the back arrow.
        toolbar.setTitleMargin(0, 0, 0, 0); //remove gap from left
        toolbar.setPaddingRelative(0, 0, 0, 0);

        //get media type passed from main
        extras = getIntent().getExtras();
        // When MEDIA_TYPE is absent, the default "hdplayer" puts the screen in video mode.
        mediaType = extras.getString("MEDIA_TYPE", "hdplayer");
        //get list view
        folderListView = findViewById(R.id.folderListView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true shows the inflated folders menu.
        inflater.inflate(R.menu.folders_menu, menu);
        return true;
    }

    /**
     * On API 23 and above, returns true only if write storage permission is granted; otherwise it
     * starts a request with code 1 and returns false before the user answers. Below API 23 it
     * always returns true.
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
        // Only forwards to the superclass; the permission outcome is not acted on here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Load video media files
     */
    public final void loadVideoFiles() {
        // Each load closes the previous cursor, replaces it and the count, then rebuilds both
        // folder lists from them.
        System.gc();
        final String[] columns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION };
        if (cursor != null) {
            // The cursor is unregistered from the activity before it is closed, so the activity no
            // longer manages a cursor that is already closed.
            stopManagingCursor(cursor);
            cursor.close();
        }
        // With no selection and no sort order, every external video row is returned.
        cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        mediaCount = cursor == null ? 0 : cursor.getCount();
        // A fresh cursor sits before its first row, so the moveToNext loop in populateFolders
        // walks every row.
        populateFolders();
    }

    /**
     * load audio media files
     */
    public final void loadAudioFiles() {
        System.gc();
        // Audio adds ARTIST and ALBUM to the video columns; only the audio branch of
        // populateFolders reads them.
        final String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM };
        if (cursor != null) {
            stopManagingCursor(cursor);
            cursor.close();
        }
        cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        mediaCount = cursor == null ? 0 : cursor.getCount();
        populateFolders();
    }

    /**
     * This method load media files by folder
     *
     */
    public final void populateFolders() {
        // New objects on each call, so folders and folderItems never carry entries over from an
        // earlier load.
        folderItems = new ArrayList<ArrayList<VideoItem>>();
        folders = new ArrayList<>();
        //get files metadata from cursor
        if (cursor != null && mediaCount > 0) {
            // The number of folders created so far, which is also the index the next new
            // folderItems list will take.
            int count = 0;
            while (cursor.moveToNext()) {
                MediaFolder folder = new MediaFolder();
                VideoItem item = new VideoItem();
                String filePath = "";
                String fileName = "";
                // This branch must agree with the query that filled the cursor; reloadFolders and
                // onActivityResult choose the loader with the same "hdplayer" test.
                if (mediaType.contains("hdplayer")) {
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    item.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                } else {
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    item.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    item.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    item.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                }
                item.displayName = fileName;
                item.filePath = filePath;
                // The folder is the file path with "/name" removed, e.g.
                // "/sdcard/Music/Rock/song.mp3" with "song.mp3" gives path "/sdcard/Music/Rock"
                // and name "Rock".
                folder.path = filePath.replace("/" + fileName, "");
                item.folderPath = folder.path;
                folder.name = folder.path.substring(folder.path.lastIndexOf("/") + 1);
                item.folderName = folder.name;
                boolean found = false;
                // Despite its name, this is the index of f in folders as the loop advances, and it
                // selects the matching folderItems list.
                int videoCount = 0;
                //check folder list
                for (MediaFolder f : folders) {
                    // This is a linear search with an exact string match, so paths that differ
                    // only in case or in a trailing slash become separate folders.
                    if (f.path.equals(folder.path)) {
                        found = true;
                        //increase video count for the folder
                        f.videoCount++;
                        //add file size to folder
                        f.size = f.size + item.size;
                        //add duration to folder
                        f.duration = f.duration + item.duration;
                        //add item in folderItems list, its position being its index there
                        item.position = folderItems.get(videoCount).size();
                        folderItems.get(videoCount).add(item);
                        break;
                    } else {
                        videoCount++;
                    }
                }
                //if video path not exist
                if (!found) {
                    //add item in folderItems list
                    folderItems.add(new ArrayList<>());
                    // Here count equals folders.size(), so the new item list lands at the same
                    // index the folder gets when it is added below.
                    folderItems.get(count).add(item);
                    count++;
                    //add item's size in folder size
                    folder.size = folder.size + item.size;
                    //add item's duration in folder duration
                    folder.duration = folder.duration + item.duration;
                    //add folder in folders list
                    folders.add(folder);
                }
            }
        }

        // With no folders, the list is hidden and the empty message is shown instead.
        if (folders != null && folders.size() > 0) {
            findViewById(R.id.empty_message).setVisibility(View.GONE);
            folderListView.setVisibility(View.VISIBLE);
            //pass folder list and folder items to adapter
            folderAdapter = new FolderListAdapter(this, R.layout.folder_list_item, folders, mediaType, folderItems);
            //set adapter on list view
            folderListView.setAdapter(folderAdapter);
            //scroll to saved item position
            if (savedPosition > 0 && savedPosition < folders.size()) {
                folderListView.setSelection(savedPosition);
            }
            folderListView.setOnItemClickListener(itemClickListener);
            folderListView.setOnItemLongClickListener(itemLongClickListener);
        } else {
            folderListView.setVisibility(View.GONE);
            findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show folder details dialog
     */
    public void showFolderDetails(MediaFolder folder) {
        FolderPropertiesDialog dialog = new FolderPropertiesDialog(this, folder);
    }

    /**
     * Sets the title and re-queries the store. It runs on every resume and on the refresh menu
     * item, so the folders follow changes in the media store.
     */
    public void reloadFolders()
    {
        if (mediaType.contains("hdplayer")) {
            //set title
            toolbar.setTitle("Video Folders");
            //get all video files from device storage
            loadVideoFiles();
        } else {
            //set title
            toolbar.setTitle("Audio Folders");
            //get all audio files from device storage
            loadAudioFiles();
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
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                // The scroll position is saved before the reload, because populateFolders builds a
                // new adapter and the list would otherwise start from the top.
                savedPosition = folderListView.getFirstVisiblePosition();
                if (mediaType.contains("hdplayer")) {
                    //get all video files from device storage
                    loadVideoFiles();
                } else {
                    //get all audio files from device storage
                    loadAudioFiles();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here lets the reload in onResume scroll back to the same row.
        savedPosition = folderListView.getFirstVisiblePosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen re-queries and rebuilds both folder lists.
        reloadFolders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The View and Network Stream entries only show a toast.
            case R.id.action_view:
                Toast.makeText(getApplicationContext(), "View", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_refresh:
                Toast.makeText(getApplicationContext(), "Refreshing", Toast.LENGTH_SHORT).show();
                // Refresh runs the same reload as onResume.
                reloadFolders();
                return true;
            case R.id.action_network_stream:
                Toast.makeText(getApplicationContext(), "Network Stream", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_share:
                AppLinksHelper.shareApp(this);
                return true;
            case R.id.action_more_apps:
                AppLinksHelper.openMoreApps(this);
                return true;
            case R.id.action_search:
                Intent in_a = new Intent(this, VideoSearchResultsActivity.class);
                // Search routing uses the same "audio" test as taps do.
                if (mediaType.contains("audio")) {
                    in_a = new Intent(this, MusicSearchResultsActivity.class);
                }
                startActivity(in_a);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Back finishes this screen without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        // Back finishes this screen.
        finish();
    }
}
