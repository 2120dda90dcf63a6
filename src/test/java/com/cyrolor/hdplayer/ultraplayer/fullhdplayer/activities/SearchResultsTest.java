/*
 * Robolectric tests of the video and music search screens against a sample library that
 * FolderListActivityTest.library writes into a temporary sdcard folder, using that class's start,
 * open and rows helpers. Each test types a query, checks the filtered list, taps the match and
 * checks that the player intent carries the match's whole folder as FOLDER_ITEMS and its index
 * there as ITEM_POSITION.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import static com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.FolderListActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    /**
     * TemporaryFolder gives each test a fresh sdcard directory and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        library(tmp.newFolder("sdcard"));
    }

    @Test
    public void videoSearchFiltersByNameAndPlaysTheMatchInItsFolder() {
        VideoSearchResultsActivity activity = start(VideoSearchResultsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoSearchResultsActivity.class));
        // With submit false the query filters as typed; a query that matches nothing hides the
        // list and shows No results.
        activity.searchView.setQuery("holiday", false);
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals("No results", activity.emptyView.getText().toString());

        // Surrounding spaces and letter case are ignored, so "  SECOND " still matches
        // second_video.mp4.
        activity.searchView.setQuery("  SECOND ", false);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(Arrays.asList("second_video.mp4"), rows(activity.listView, R.id.txtTitle));
        activity.listView.performItemClick(activity.listView.getChildAt(0), 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the whole Clips folder, not only the result, with ITEM_POSITION
        // pointing at the match inside it.
        ArrayList<VideoItem> folder = (ArrayList<VideoItem>) play.getSerializableExtra("FOLDER_ITEMS");
        assertEquals("Clips", folder.get(0).folderName);
        assertEquals("second_video.mp4", folder.get(play.getIntExtra("ITEM_POSITION", -1)).displayName);
    }

    @Test
    public void musicSearchFromTheAudioFoldersPlaysTheMatchedSong() {
        // Search opened from the audio folder list must lead to the music search screen, not the
        // video one.
        FolderListActivity folders = open("audio");
        shadowOf(folders).clickMenuItem(R.id.action_search);
        Intent searchIntent = shadowOf(folders).getNextStartedActivity();
        assertEquals(MusicSearchResultsActivity.class.getName(), searchIntent.getComponent().getClassName());

        MusicSearchResultsActivity search = start(MusicSearchResultsActivity.class, searchIntent);
        search.searchView.setQuery(" Second", false);
        assertEquals(Arrays.asList("second_song.wav"), rows(search.resultsList, R.id.txtTitle));
        search.resultsList.performItemClick(search.resultsList.getChildAt(0), 0, 0);
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The matched song is at index 1 of its folder list, so ITEM_POSITION is 1 and that entry
        // is second_song.wav.
        assertEquals(1, play.getIntExtra("ITEM_POSITION", -1));
        assertEquals("second_song.wav", ((ArrayList<VideoItem>) play.getSerializableExtra("FOLDER_ITEMS")).get(1).displayName);
    }
}
