/*
 * Lists every video in external storage and handles taps on it. onViewCreated queries the media
 * store once, builds a VideoItem per row and puts each into both items and videoList. It then
 * attaches a VideoListAdapter, or shows a toast when none are found. Taps play a video through
 * VideoViewActivity with videoList as the shared playlist, a long press starts the host activity's
 * action mode, and the options button opens a popup handled by MediaItemMenuListener. The rename
 * and delete listeners reach back into this fragment's lists, adapter and its two public helpers.
 */
package app.media.browse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemListener;
import app.model.VideoItem;
import app.ui.listadapters.VideoListAdapter;
import app.util.MediaUtils;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.My_App;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MainActivity;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

import java.util.ArrayList;

/**
 * Flat list of all external videos. items backs the adapter. videoList holds the same VideoItem
 * objects in query order, and each item's position is its index there.
 */
public class VideoListFragment extends Fragment implements ItemListener {

    /**
     * Request code for the player screen; onActivityResult acts only on results carrying it.
     */
    public static final int PICK_VIDEO_REQUEST_CODE = 100;

    public Cursor cursor;
    /**
     * Number of rows the query returned, zero for a null cursor.
     */
    public int videoCount = 0;
    /**
     * Indexed by adapter positions; entries are cast to VideoItem wherever they are read.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Same objects as items; also handed to the player as its playlist.
     */
    public ArrayList<VideoItem> videoList = new ArrayList<>();

    public RecyclerView recyclerView;
    public VideoListAdapter adapter;
    public VideoListFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.PhoneVideoList);

        System.gc();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        //Set the cursor here to the one that has retrieved all files on phone.
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

        videoCount = cursor != null ? cursor.getCount() : 0;
        // Both lists are replaced here, so after a reload each position indexes this load only.
        items = new ArrayList<>();
        videoList = new ArrayList<>();
        // A null cursor or zero rows skips the loop, leaving both lists empty.
        if (cursor != null && videoCount > 0) {
            int i = 0;
            while (cursor.moveToNext()) {
                VideoItem item = new VideoItem();

                String path = cursor.getString(cursor.getColumnIndex("_data"));
                String fileName = cursor.getString(cursor.getColumnIndex("_display_name"));

                item.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                // Position is the index in videoList at load time. Rename and delete use it to
                // reach the same object there.
                item.position = i;
                item.displayName = fileName;
                item.filePath = path;
                // Removing "/" plus the file name leaves the folder, so "/sdcard/Movies/a.mp4"
                // gives "/sdcard/Movies".
                item.folderPath = path.replace("/" + fileName, "");
                // Here the display name is set again from the path's file name ("a.mp4"); the
                // folder name is set only in FolderListFragment.
                item.displayName = item.filePath.substring(item.filePath.lastIndexOf("/") + 1);

                // Adding the one object to both lists means a field changed through either list is
                // seen through the other.
                items.add(item);
                videoList.add(item);
                i++;
            }
        }
        // With no videos only a toast is shown and adapter stays unset.
        if (items.size() > 0) {
            adapter = new VideoListAdapter(getActivity(), items, this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else {
            Toast.makeText(getActivity(), "No videos found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Permission results are not handled, so a request from checkStoragePermission has no
     * follow-up here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }

    @Override
    public void onItemLongClick(int position, View v) {
        // Needs the host activity to be MainActivity; the pressed position is not used here.
        MainActivity activity = ((MainActivity) getActivity());
        // Starts the action mode only if none is active, so repeated long presses keep one mode,
        // and hides the tabs while it runs.
        if (activity.actionMode == null) {
            activity.actionMode = activity.startActionMode(activity.actionModeCallback);
            activity.tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOptionsClick(final int position, final View v) {
        MediaUtils mediaUtils = new MediaUtils();
        ListPopupWindow listPopupWindow = mediaUtils.createPopupMenu(getActivity(), v);
        // position indexes items, so the popup acts on the row that was tapped.
        final VideoItem item = (VideoItem) items.get(position);
        listPopupWindow.setOnItemClickListener(new MediaItemMenuListener(this, v, item, position, listPopupWindow));
        listPopupWindow.show();
    }

    @Override
    public void onItemClick(int position, View v) {
        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        // The player gets the list itself through a static field, not a copy, so later changes to
        // videoList reach it until a reload replaces the list.
        My_App.playlist = videoList;
        // The adapter position is used as the playlist index; they match while items and videoList
        // keep the same order.
        intent.putExtra("ITEM_POSITION", position);
        startActivityForResult(intent, PICK_VIDEO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_VIDEO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK from the player sends the whole task to the background instead of
                // showing this list again.
                getActivity().moveTaskToBack(true);
            }
        }
    }

    /**
     * Deletes media store rows whose DATA column equals the item's path, passed as a bound
     * argument; returns true when at least one row was removed.
     */
    public static boolean deleteFromMediaStore(VideoListFragment fragment, VideoItem item) {
        int count = fragment.getActivity().getContentResolver()
                           .delete(
                                   MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                   , MediaStore.Video.Media.DATA + "=?"
                                   , new String[]{item.filePath}
                                  );

        return count > 0;
    }

    /**
     * Same rule as in FolderListFragment: true when granted or below API 23, otherwise requests
     * code 1 and returns false.
     */
    public boolean checkStoragePermission() {
        //Check for storage permission
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

}
