/*
 * Renders each MediaFolder as a list row showing the folder name and how many videos it holds,
 * with the unit label made plural. getView inflates a new folder_list_item row on every call
 * rather than reusing the passed view, so no row state is carried from one position to the next.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import java.util.ArrayList;

import app.model.MediaFolder;
import app.model.VideoItem;

public class FolderListAdapter extends ArrayAdapter<MediaFolder> {
    public Activity activity;
    public String unitLabel;

    public FolderListAdapter(Activity activity, int resource, ArrayList<MediaFolder> objects,
                             String unitLabel, ArrayList<ArrayList<VideoItem>> folderList) {
        super(activity, resource, objects);
        this.unitLabel = unitLabel;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(activity);
        view = li.inflate(R.layout.folder_list_item, parent, false);

        TextView folder_name = (TextView) view.findViewById(R.id.folder_name);
        TextView no_of_videos = (TextView) view.findViewById(R.id.no_of_videos);

        MediaFolder folder = getItem(position);

        //set folder data
        folder_name.setText(folder.name);
        // The count is followed by a space and the label, and "s" is added only when the count is
        // above one. A label of "Video" gives "1 Video" but "3 Videos", and a count of zero also
        // gives "0 Video".
        String txt = " " + unitLabel;
        if (folder.videoCount > 1)
            txt += "s";
        no_of_videos.setText(folder.videoCount + txt);

        return view;
    }

}
