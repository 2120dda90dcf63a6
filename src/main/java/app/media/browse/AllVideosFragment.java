/*
 * Lists every row of the external audio media store as VideoItem entries in a RecyclerView and
 * routes the actions on each row. onViewCreated reads the cursor, fills items and allItems with
 * the same objects in cursor order, then attaches a MusicListAdapter that calls back into this
 * fragment. A tap opens MusicPlayerActivity with the list and the tapped index, the options icon
 * hands the row to VideoMenuListener, and a long press starts the activity's action mode. The
 * delete and rename listeners edit items, allItems and adapter directly, so these public fields
 * are state shared with them.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemListener;
import app.ui.listadapters.MusicListAdapter;
import app.model.VideoItem;
import app.util.MediaUtils;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MainActivity;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MusicPlayerActivity;

import java.util.ArrayList;

public class AllVideosFragment extends Fragment implements ItemListener {
    /**
     * Built in onViewCreated only when at least one row was loaded; the delete and rename
     * listeners call notifyDataSetChanged on it after changing the lists.
     */
    public MusicListAdapter adapter;
    public int count = 0;
    /**
     * The list the adapter shows; every row position handed to the listener methods indexes into
     * it.
     */
    public ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Every loaded entry in cursor order; each VideoItem.position is an index into this list, and
     * DeleteFileListener renumbers them after a removal.
     */
    public ArrayList<Object> allItems = new ArrayList<Object>();
    public RecyclerView videoList;
    public Cursor c;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 matches startActivityForResult in onItemClick; on RESULT_OK the task moves
        // to the back.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().moveTaskToBack(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /*
        Purpose : Default method
        inflate the fragment layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos, container, false);
    }
    /*
        Purpose : Default method
        The result of the permission request needs nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    /**
     * Runs the query each time the view is created and replaces both lists, so a recreated view
     * reloads the store from scratch.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        videoList = (RecyclerView) view.findViewById(R.id.PhoneVideoList);
        System.gc();
        String[] columns = {"_id", "_data", "_display_name", "_size", "duration", "artist", "album"};
        // Queries the external audio collection with no filter and no sort order, so rows arrive
        // in the provider's default order.
        c = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        count = c != null ? c.getCount() : 0;
        VideoItem video = null;
        items = new ArrayList<Object>();
        allItems = new ArrayList<Object>();
        if (c != null ) {
            if(count>0){
                int i = 0;
                while (c.moveToNext()) {
                    video = new VideoItem();
                    String path = c.getString(c.getColumnIndex("_data"));
                    String title = c.getString(c.getColumnIndex("_display_name"));
                    video.id = c.getInt(c.getColumnIndex("_id"));
                    video.size = c.getLong(c.getColumnIndex("_size"));
                    video.duration = c.getInt(c.getColumnIndex("duration"));
                    video.artist = c.getString(c.getColumnIndex("artist"));
                    video.album = c.getString(c.getColumnIndex("album"));
                    // i counts rows in cursor order, so position matches the entry's index in
                    // allItems, which starts empty on every load.
                    video.position = i;
                    video.displayName = title;
                    video.filePath = path;
                    // folderPath is the path with "/" plus the display name removed:
                    // "/sdcard/Movies/a.mp4" with title "a.mp4" gives "/sdcard/Movies".
                    video.folderPath = path.replace("/" + title, "");
                    // displayName is then everything after the last slash, "a.mp4" in the same
                    // example; a path without a slash keeps the whole string.
                    video.displayName = video.filePath.substring(video.filePath.lastIndexOf("/") + 1);
                    // Both lists receive the same object, so right after a load they match entry
                    // for entry.
                    items.add(video);
                    allItems.add(video);
                    i++;
                }
            }
        }

        // With no rows the adapter is never attached and only the toast appears.
        if(items.size() <=0){
            Toast.makeText(getActivity(),"No videos found",Toast.LENGTH_LONG).show();
        }
        else {
            // Passing this fragment as listener routes row taps back to onItemClick,
            // onOptionsClick and onItemLongClick.
            adapter = new MusicListAdapter(getActivity(), items, AllVideosFragment.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            videoList.setLayoutManager(layoutManager);
            videoList.setItemAnimator(new DefaultItemAnimator());
            videoList.setAdapter(adapter);
        }
    }

    /**
     * The options icon opens the per-item popup menu for that row.
     */
    @Override
    public void onOptionsClick(int position, View view) {
        //show popup menu
        MediaUtils utils = new MediaUtils();
        ListPopupWindow popup = utils.createPopupMenu(getActivity(), view);
        // position indexes items; VideoMenuListener keeps it so rename and delete act on the same
        // entry.
        VideoItem item = (VideoItem) items.get(position);
        //popup item click
        popup.setOnItemClickListener(new VideoMenuListener(this, view, item, position, popup));
        popup.show();
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        // The player receives the whole current list together with the tapped index rather than a
        // single entry.
        intent.putExtra("FOLDER_ITEMS", items);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onItemLongClick(int position, View view) {
        //start action mode once
        MainActivity activity = (MainActivity) getActivity();
        // Action mode starts only while none is active, and the tab bar is hidden when it does.
        if (activity.actionMode == null) {
            activity.actionMode = activity.startActionMode(activity.actionModeCallback);
            activity.tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when write permission is held or the API level is below 23. Otherwise it asks
     * for the permission with request code 1 and returns false, so the caller skips its action;
     * onRequestPermissionsResult does nothing, so the user has to pick the action again after
     * granting.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean allow = hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
            if (allow) {
                return true;
            } else {
                // Ask for permission
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            // Permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

}
