/*
 * Reads every video row from the MediaStore external video table at creation and groups the rows
 * by parent directory. The groups go into videosByFolder, and the static folders list gets a
 * matching entry with per-folder totals. The search field opens as soon as the menu is built. Each
 * text change scans all groups for display names containing the query, ignoring case, and shows
 * the matches or an empty message. Tapping a match starts VideoViewActivity with that match's
 * whole folder group and its index in the group. Collapsing the search field finishes the
 * activity.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;


import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.ads.AdManager;
import app.adapter.VideoListAdapter;
import app.model.MediaFolder;
import app.model.VideoItem;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoSearchResultsActivity extends AppCompatActivity {

    public Cursor cursor;
    public ArrayList<ArrayList<VideoItem>> videosByFolder = new ArrayList<>();
    public ArrayList<VideoItem> matchedVideos = new ArrayList<>();
    public static ArrayList<MediaFolder> folders;
    public VideoListAdapter adapter = null;
    public SearchView searchView;
    public ListView listView;
    public TextView emptyView;
    public Toolbar toolbar;
    /**
     * Number of rows the query returned; 0 when the cursor is null.
     */
    public int resultCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        this.listView = (ListView) findViewById(R.id.PhoneVideoList);
        this.emptyView = (TextView) findViewById(R.id.empty_message);
        System.gc();
        String[] proj = new String[5];
        proj[0] = "_id";
        proj[1] = "_data";
        proj[2] = "_display_name";
        proj[3] = "_size";
        proj[4] = "duration";
        // managedQuery ties the cursor's lifecycle to this activity; no selection or sort order is
        // applied, so every external video row is read.
        this.cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        this.resultCount = this.cursor == null ? 0 : this.cursor.getCount();
        this.videosByFolder = new ArrayList();
        folders = new ArrayList();
        int folder_count = 0;
        if (this.cursor != null && resultCount > 0) {
            while (this.cursor.moveToNext()) {
                boolean is_folder_exists = false;
                MediaFolder folder = new MediaFolder();
                VideoItem v = new VideoItem();
                String path = this.cursor.getString(this.cursor.getColumnIndex("_data"));
                String title = this.cursor.getString(this.cursor.getColumnIndex("_display_name"));
                v.id = this.cursor.getInt(this.cursor.getColumnIndex("_id"));
                v.size = this.cursor.getLong(this.cursor.getColumnIndex("_size"));
                v.duration = this.cursor.getInt(this.cursor.getColumnIndex("duration"));
                v.displayName = title;
                v.filePath = path;
                // The folder path is the file path without "/" plus the display name. For example,
                // "/sdcard/Movies/clip.mp4" with title "clip.mp4" gives "/sdcard/Movies", and the
                // next step takes "Movies" as the folder name.
                String folder_path = path.replace("/" + title, "");
                folder.path = folder_path;
                v.folderPath = folder_path;
                folder_path = folder_path.substring(folder_path.lastIndexOf("/") + 1);
                v.folderName = folder_path;
                folder.name = folder_path;
                // count is the index into folders. Because a new folder and its video group are
                // always appended together, folders.get(i) describes videosByFolder.get(i).
                int count = 0;
                Iterator<MediaFolder> it = folders.iterator();
                while (it.hasNext()) {
                    MediaFolder f = it.next();
                    if (f.path.equals(folder.path)) {
                        is_folder_exists = true;
                        // A video in a known folder adds to that folder's count, size and duration
                        // and joins the group at the same index.
                        f.videoCount++;
                        f.size += v.size;
                        f.duration += v.duration;
                        this.videosByFolder.get(count).add(v);
                        break;
                    }
                    count++;
                }
                if (!is_folder_exists) {
                    // folder_count equals the number of groups before this append, so
                    // get(folder_count) is the group just added.
                    this.videosByFolder.add(new ArrayList());
                    this.videosByFolder.get(folder_count).add(v);
                    folder_count++;
                    folder.size += v.size;
                    folder.duration += v.duration;
                    folders.add(folder);
                }
            }
        }
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        AdManager.getInstance(this).showNativeBanner((ViewGroup) findViewById(R.id.banner_container), AdManager.admobNativePlacementId, AdManager.facebookNativeBannerId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanding at once opens the search field on entry; collapsing it finishes the activity
        // through the expand listener below.
        searchItem.expandActionView();
        this.searchView = (SearchView) searchItem.getActionView();
        this.searchView.setFocusable(true);
        this.searchView.setIconified(false);
        this.searchView.requestFocusFromTouch();
        this.searchView.setActivated(true);
        this.searchView.setQueryHint("Search");
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // matchedVideos is refilled in place on every change. The adapter is created once
                // with this list and afterwards only notified.
                matchedVideos.clear();
                String query = newText.trim();
                if (!query.isEmpty()) {
                    for (int i = 0; i < videosByFolder.size(); i++) {
                        for (int j = 0; j < videosByFolder.get(i).size(); j++) {
                            if (videosByFolder.get(i).get(j).displayName.toLowerCase().contains(query.toLowerCase())) {
                                // Stores the group index and the position within the group so a
                                // tap can hand the player the whole folder. For example, the third
                                // video of the second folder gets folderPosition 1 and
                                // videoPosition 2.
                                videosByFolder.get(i).get(j).folderPosition = i;
                                videosByFolder.get(i).get(j).videoPosition = j;
                                matchedVideos.add(videosByFolder.get(i).get(j));
                            }
                        }
                    }
                    if (matchedVideos.size() > 0) {
                        if (adapter == null) {
                            adapter = new VideoListAdapter(VideoSearchResultsActivity.this, R.layout.video_list_item, matchedVideos);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(itemClickListener);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        Toast.makeText(VideoSearchResultsActivity.this, "Nothing", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A blank or whitespace-only query hides the list and shows the empty message
                    // without searching.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                finish();
                return true;
            }
        };
        MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);
        return true;
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(VideoSearchResultsActivity.this, VideoViewActivity.class);
            // The player receives the matched video's position within its folder, not within the
            // search results, together with that folder's full video list.
            intent.putExtra("ITEM_POSITION", matchedVideos.get(position).videoPosition);
            intent.putExtra("FOLDER_ITEMS", videosByFolder.get(matchedVideos.get(position).folderPosition));
            startActivityForResult(intent, 100);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Choosing the search item shows only a short toast.
            case R.id.action_search:
                Toast.makeText(getApplicationContext(), "Search", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
