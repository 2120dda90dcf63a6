/*
 * Builds a per-folder view of every video in external storage and lets the user open a folder.
 * loadFolders queries the media store and turns each row into a VideoItem. It groups the items by
 * parent directory path into MediaFolder objects with summed size and duration, then shows the
 * folders in the RecyclerView or shows the empty view. It runs on every resume, and again when the
 * folder screen started by onItemClick returns RESULT_OK. onViewCreated must run first, since
 * loadFolders uses the views and mediaType it sets.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemListener;
import app.model.MediaFolder;
import app.model.VideoItem;
import app.ui.listadapters.FolderListAdapter;
import app.util.MediaUtils;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

import java.util.ArrayList;

public class FolderListFragment extends Fragment implements ItemListener {

    /**
     * Cursor from the last query; managedQuery ties its lifetime to the activity.
     */
    public Cursor cursor;
    /**
     * Number of video rows in the query, not the number of folders; zero when the query returns
     * null.
     */
    public int folderCount;
    /**
     * MediaFolder objects in the order their first video appears in the cursor; replaced on each
     * load.
     */
    public ArrayList<Object> folders;
    public RecyclerView folderList;
    public FolderListAdapter adapter;
    public View emptyView;
    public String mediaType;

    public FolderListFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_folders,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With this value loadFolders takes its first branch, which reads only the columns in its
        // projection.
        mediaType = "hdplayer";
        folderList = (RecyclerView) view.findViewById(R.id.folderListView);
        emptyView = view.findViewById(R.id.empty_message);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
    }


    @Override
    public void onItemLongClick(int position, View v) {

    }


    @Override
    public void onOptionsClick(final int position, final View v) {
        MediaUtils mediaUtils = new MediaUtils();
        ListPopupWindow listPopupWindow = mediaUtils.createPopupMenu(getActivity(), v);
        // position indexes folders, the list the adapter was built from, so the popup's item
        // clicks go to FolderMenuListener with the tapped folder.
        final MediaFolder item = (MediaFolder) folders.get(position);

        listPopupWindow.setOnItemClickListener(new FolderMenuListener(this, v, item, position, listPopupWindow));
        listPopupWindow.show();
    }
    @Override
    public void onItemClick(int position, View v){
        Bundle mBundle = new Bundle();
        Intent intent = new Intent(getActivity(), VideoListActivity.class);
        MediaFolder item = (MediaFolder) folders.get(position);
        // The folder's videos go to VideoListActivity as a parcelable list under FOLDER_ITEMS, so
        // files must be an ArrayList of a Parcelable type.
        mBundle.putParcelableArrayList("FOLDER_ITEMS", item.files);
        intent.putExtras(mBundle);
        // Request code 1002 is matched in onActivityResult to reload the folders when that screen
        // reports RESULT_OK.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            loadFolders();
        }
    }


    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Reloading on each resume rebuilds folders and a new adapter, so changes made while away
        // are shown.
        loadFolders();
    }

    public final void loadFolders() {
        // Asks the runtime for a garbage collection before the new lists are built; the request is
        // only a hint.
        System.gc();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        // Queries all external video rows with no selection or sort order, so rows arrive in the
        // provider's default order.
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

        folderCount = cursor != null ? cursor.getCount() : 0;
        // Folders start empty on each load; the old list is dropped, not merged.
        folders = new ArrayList<Object>();

        if (cursor != null && folderCount > 0) {
            while (cursor.moveToNext()) {
                String folder = null, fileName = null, folderName, path = null;
                MediaFolder mediaFolder = new MediaFolder();
                VideoItem item = new VideoItem();
                if (mediaType.contains("hdplayer")) {
                    // _data and _display_name are the same column names as DATA and DISPLAY_NAME
                    // in the projection.
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                    fileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                    item.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                } else {
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                    fileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                    item.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    item.size = cursor.getLong(cursor.getColumnIndex("_size"));
                    item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    item.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST));
                    item.album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ALBUM));
                }

                item.displayName = fileName;
                item.filePath = path;
                // Removes the slash and file name from the path, so "/sdcard/Movies/a.mp4" with
                // name "a.mp4" becomes "/sdcard/Movies", the folder path.
                path = path.replace("/" + fileName, "");
                folder = path;
                item.folderPath = path;

                // The folder name is the last segment, so "/sdcard/Movies" gives "Movies". It goes
                // into item.folderName; the file name stays in item.displayName.
                folderName = folder.substring(folder.lastIndexOf("/") + 1);
                item.folderName = folderName;
                mediaFolder.name = folderName;
                mediaFolder.path = folder;

                boolean found = false;
                // Linear search for a folder with exactly the same path, so grouping costs one
                // pass over the folders per video.
                for (int f = 0; f < folders.size(); f++) {
                    MediaFolder temp = (MediaFolder) folders.get(f);

                    if (temp.path.equals(mediaFolder.path)) {
                        found = true;
                        temp.videoCount++;
                        temp.size += item.size;
                        temp.duration += item.duration;
                        // Position is the video's 0-based index in temp.files. The count is raised
                        // first, so a third video gets position 2.
                        item.position = temp.videoCount - 1;
                        temp.files.add(item);
                        break;
                    }
                }

                // A path not seen before makes mediaFolder, built above for this row, a new folder
                // at the end of folders.
                if (!found) {
                    // The first video of a new folder starts at position 0 and supplies the folder's
                    // starting size and duration.
                    item.position = 0;
                    mediaFolder.files.add(item);
                    mediaFolder.size += item.size;
                    mediaFolder.duration += item.duration;
                    folders.add(mediaFolder);
                }
            }
        }
        // A non-empty result shows the list and hides the empty message; a new adapter and layout
        // manager are attached on every load.
        if (folders != null && folders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);

            adapter = new FolderListAdapter(getActivity(), mediaType, folders, this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            folderList.setLayoutManager(mLayoutManager);
            folderList.setItemAnimator(new DefaultItemAnimator());
            folderList.setAdapter(adapter);

        } else {
            // No videos, or a null cursor, leaves only the empty message visible.
            folderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 23 and up, this returns true only if WRITE_EXTERNAL_STORAGE is already granted.
     * Otherwise it requests WRITE_EXTERNAL_STORAGE with code 1 and returns false, so the caller
     * stops and the user must repeat the action.
     */
    public boolean checkStoragePermission() {
        // Below API 23 storage permission is granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 1 is the same one VideoListFragment uses; the result is not handled
                // in this fragment.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

}
