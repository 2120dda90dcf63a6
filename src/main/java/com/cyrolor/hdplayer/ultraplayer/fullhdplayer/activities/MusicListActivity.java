/*
 * Shows the VideoItem list passed by the caller in the FOLDER_ITEMS extra, titled with the first
 * item's folder name. It closes at once when that list is missing or empty. Tapping a row starts
 * MusicPlayerActivity for a result, with request code 100, the tapped position and the same list.
 * The back key, the toolbar up arrow and _onBackPressed all finish the screen.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.model.VideoItem;
import app.adapter.MusicListAdapter;

import java.util.ArrayList;

public class MusicListActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ListView listView;

    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        this.toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        getIntent().getExtras();
        // The caller passes a list under FOLDER_ITEMS. The folder name comes from its first item;
        // without items the screen closes below.
        this.folderItems = (ArrayList) getIntent().getSerializableExtra("FOLDER_ITEMS");
        this.folderName = folderItems != null && folderItems.size() > 0 ? folderItems.get(0).folderName : "";
        this.toolbar.setTitle(this.folderName);
        listView = (ListView) findViewById(R.id.phone_music_list_1);
        listView.setVisibility(View.VISIBLE);
        System.gc();
        if (folderItems != null && folderItems.size() > 0) {
            // The adapter gets this activity, the row layout and the list; the return skips the
            // closing code below.
            this.musicAdapter = new MusicListAdapter(this, R.layout.music_list_item, this.folderItems);
            listView.setAdapter(this.musicAdapter);
            listView.setOnItemClickListener(this.onItemClickListener);
            return;
        }
        // With no items the activity closes at once.
        setResult(RESULT_OK);
        onBackPressed();
    }

    /**
     * The View parameter matches the signature an android:onClick layout attribute needs; the
     * method just goes back.
     */
    public void _onBackPressed(View view) {
        onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar up arrow is handled here; every other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    public void onResume() {
        super.onResume();
        // Sets the same folder name again each time the screen returns to the foreground.
        this.toolbar.setTitle(this.folderName);
    }

    /**
     * Back finishes this screen.
     */
    public void onBackPressed() {
        finish();
    }


    /**
     * Results from the player, requested with code 100, are only passed on to the superclass.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(MusicListActivity.this.getApplicationContext(), MusicPlayerActivity.class);
            // The player receives the tapped row index and the whole list, so it can find the item
            // by position.
            intent.putExtra("ITEM_POSITION", position);
            intent.putExtra("FOLDER_ITEMS", folderItems);
            MusicListActivity.this.startActivityForResult(intent, 100);
        }

    };
    /**
     * Starts empty, but onCreate replaces it with the intent extra, which may be null.
     */
    public ArrayList<VideoItem> folderItems = new ArrayList();
    public String folderName;
    public MusicListAdapter musicAdapter;

}
