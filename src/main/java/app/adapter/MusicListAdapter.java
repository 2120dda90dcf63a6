/*
 * Binds VideoItem entries as music rows that show an artist and album line, a scrolling title, a
 * formatted duration and a cover image. Recycled rows reuse the MusicViewHolder stored in the
 * view's tag. When an item has no cached cover, a ThumbnailTask is started for it. The task
 * compares the holder's position with the one it captured, and on success stores the bitmap in
 * video.thumbnail so later binds skip the load.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import java.util.ArrayList;

import app.model.VideoItem;
import app.util.MediaUtils;

public class MusicListAdapter extends ArrayAdapter<VideoItem> {
    public Activity activity;
    public LayoutInflater inflater;

    public MusicListAdapter(Activity activity, int resource, ArrayList<VideoItem> objects) {
        super(activity, resource, objects);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.music_list_item, parent, false);
            holder = new MusicViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (MusicViewHolder) convertView.getTag();
            // Updating the position lets an older ThumbnailTask still running for this holder see
            // the mismatch, so it does not paint its cover into the row now showing a different
            // item.
            holder.position = position;
        }


        VideoItem video = getItem(position);

        holder.info.setText(video.artist + " | " + video.album);

        // Loads in the background when video.thumbnail is null. The thread pool lets rows load in parallel
        // instead of queuing on AsyncTask's serial default executor.
        if (video.thumbnail == null) {
            holder.thumbnail.setImageResource(R.drawable.ic_music_item_place_holder);
            ThumbnailTask thumbnailTask = new ThumbnailTask(holder, video, activity);
            thumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else
            holder.thumbnail.setImageBitmap(video.thumbnail);

        holder.title.setText(video.displayName);
        // A TextView scrolls its text as a marquee only while it is selected.
        holder.title.setSelected(true);
        holder.duration.setText(MediaUtils.formatDuration(video.duration));

        return convertView;
    }
}
