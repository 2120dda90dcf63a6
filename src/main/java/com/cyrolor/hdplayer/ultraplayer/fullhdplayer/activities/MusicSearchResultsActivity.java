/*
 * Searches display names, ignoring case, across every folder list and shows the matches in one
 * list, or a message when none match. Each change to the query rebuilds the match list and writes
 * each match's folder index and position onto the item. The click listener reads those two values
 * back to pass the player that folder and index. Collapsing the search field ends the activity.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

import app.adapter.MusicListAdapter;
import app.model.VideoItem;

import java.util.ArrayList;

/**
 * Matches titles across every folder in FolderListActivity.folderItems and opens the chosen item in
 * MusicPlayerActivity together with its whole folder.
 */
public class MusicSearchResultsActivity extends AppCompatActivity {

    public ListView resultsList = null;
    public TextView emptyMessage;
    public MusicListAdapter adapter = null;
    public SearchView searchView;
    public Toolbar toolbar;
    /**
     * After loadFolders this refers to the very list held in FolderListActivity.folderItems;
     * nothing is copied.
     */
    public ArrayList<ArrayList<VideoItem>> allFolders = new ArrayList<>();
    /**
     * Cleared and refilled on each query, and the adapter is built from this same list object.
     */
    public ArrayList<VideoItem> matchedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        resultsList = (ListView)findViewById(R.id.PhoneVideoList);
        emptyMessage = (TextView) findViewById(R.id.empty_message);
        // The folders are loaded before the menu exists, so they are ready for the first query.
        loadFolders();
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expanding the item and clearing iconified opens the search field with focus as soon as
        // the screen appears.
        searchItem.expandActionView();
        searchView = (SearchView) searchItem.getActionView();

        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setActivated(true);
        searchView.setQueryHint("Search");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Cleared first so the results reflect only the current query.
                matchedItems.clear();
                // A query of only spaces trims to empty, which hides both the list and the empty
                // message.
                String src = query.trim();

                if (!src.isEmpty()) {
                    for (int i = 0; i < allFolders.size(); i++) {

                        for (int j = 0; j < allFolders.get(i).size(); j++) {
                            // Both sides are lowercased, so "rock" matches "Classic ROCK Mix".
                            if (allFolders.get(i).get(j).displayName.toLowerCase().contains(src.toLowerCase())) {
                                // The indexes are written onto the shared items themselves,
                                // recording where each match sits in allFolders.
                                allFolders.get(i).get(j).folderPosition = i;//folder position
                                allFolders.get(i).get(j).videoPosition = j;//video position
                                matchedItems.add(allFolders.get(i).get(j));
                            }
                        }
                    }
                        if (matchedItems.size() > 0) {
                            // The adapter is created at the first non-empty result; later queries
                            // only notify it, since the same list object is refilled.
                            if (adapter==null) {
                                adapter = new MusicListAdapter(MusicSearchResultsActivity.this, R.layout.music_list_item, matchedItems);
                                resultsList.setAdapter(adapter);
                                resultsList.setOnItemClickListener(itemClickListener);
                            }else{
                                adapter.notifyDataSetChanged();
                            }

                            resultsList.setVisibility(View.VISIBLE);
                            emptyMessage.setVisibility(View.GONE);
                        } else {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // No matches: the list is hidden and the empty message is shown in its
                            // place.
                            resultsList.setVisibility(View.GONE);
                            emptyMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    emptyMessage.setVisibility(View.GONE);
                    resultsList.setVisibility(View.GONE);
                    }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });
        final MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search field closes the screen, so this activity never shows without
                // an open search.
                finish();
                return true;
            }
        };
        MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Refreshes the folder reference only; the current results are not searched again.
        loadFolders();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_search:

                Toast.makeText(getApplicationContext(), "Search", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes the folder lists from FolderListActivity's static field.
     */
    public final void loadFolders() {
        allFolders = FolderListActivity.folderItems;
    }


    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            Intent intent = new Intent(MusicSearchResultsActivity.this, MusicPlayerActivity.class);
            // A match in folder 2 at index 5 sends ITEM_POSITION 5 and the whole list
            // allFolders[2] as FOLDER_ITEMS, the two extras MusicPlayerActivity reads.
            intent.putExtra("ITEM_POSITION",  matchedItems.get(position).videoPosition);
            intent.putExtra("FOLDER_ITEMS", allFolders.get(matchedItems.get(position).folderPosition));
            startActivityForResult(intent, 100);
        }
    };

}
