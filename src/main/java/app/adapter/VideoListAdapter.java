/*
 * Binds VideoItem entries as video rows with a thumbnail that Glide loads from the file path, a
 * title, a duration and a resume bar. Resume progress comes from the default SharedPreferences,
 * where an int keyed by the file path holds the playback position. A value above zero shows the
 * progress layout, and any other value hides it. Rows are recycled through the VideoViewHolder
 * kept in the view's tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import java.util.ArrayList;
import java.util.Objects;

import app.model.VideoItem;
import app.util.MediaUtils;

public class VideoListAdapter extends ArrayAdapter<VideoItem> {
    public Activity activity;
    public LayoutInflater inflater;

    public VideoListAdapter(Activity activity, int resource, ArrayList<VideoItem> objects) {
        super(activity, resource, objects);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.video_list_item, parent, false);
            holder = new VideoViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
            Objects.requireNonNull(holder);
        }

        VideoItem video = getItem(position);

        // Glide loads only when no thumbnail is cached. The placeholder shows while the load runs
        // and again if the load fails.
        if (video.thumbnail == null) {
            Objects.requireNonNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            Glide.with(this.activity).load
                    (video.filePath).centerCrop().placeholder(R.drawable.ic_video_item_place_holder).error(R.drawable.ic_video_item_place_holder).into(holder.thumbnail);
        }


        holder.title.setText(video.displayName);
        holder.title.setSelected(true);

        holder.progressBar.setMax(video.duration);
        // Files that were never played fall back to 0, which keeps the progress layout hidden.
        int playStoppedAt = PreferenceManager.getDefaultSharedPreferences(activity).getInt(video.filePath, 0);
        if (playStoppedAt > 0) {
            // The stored position and the duration are in the same unit, so 45000 of 180000 gives
            // 25.0 and the label reads 25%. The bar takes the raw position because its max is the
            // duration.
            float percentFloat = (playStoppedAt * 1.0f / video.duration) * 100;
            int percent = Math.round(percentFloat);
            holder.percentText.setText(percent + "%");
            holder.progressBar.setProgress(playStoppedAt);
            holder.progressLayout.setVisibility(View.VISIBLE);
        } else
            holder.progressLayout.setVisibility(View.GONE);

        holder.duration.setText(MediaUtils.formatDuration(video.duration));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.thumbnail.setClipToOutline(true);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
