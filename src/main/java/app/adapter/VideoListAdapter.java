package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import e.c.a.b_2;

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

        if (video.p == null) {
            // Fails fast with this message if activity is null, before the load chain below uses
            // it.
            Objects.requireNonNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            b_2.b(this.activity).f.b(activity).j
                    (video.c).b().k(R.drawable.ic_video_item_place_holder).g(R.drawable.ic_video_item_place_holder).A(holder.thumbnail);
        }


        holder.title.setText(video.b);
        holder.title.setSelected(true);

        // The max is set before the progress because SeekBar clamps progress to the current max.
        holder.progressBar.setMax(video.h);
        // Gives 0 when no position is saved for this key, and that hides the progress row.
        int playStoppedAt = PreferenceManager.getDefaultSharedPreferences(activity).getInt(video.c, 0);
        if (playStoppedAt > 0) {
            // Float math avoids integer division. For example, 30000 of 120000 gives 25%.
            float percentFloat = (playStoppedAt * 1.0f / video.h) * 100;
            int percent = Math.round(percentFloat);
            holder.percentText.setText(percent + "%");
            holder.progressBar.setProgress(playStoppedAt);
            holder.progressLayout.setVisibility(View.VISIBLE);
        } else
            holder.progressLayout.setVisibility(View.GONE);

        holder.duration.setText(MediaUtils.formatDuration(video.h));

        // setClipToOutline exists only from API 21. Below that, the thumbnail is left unclipped.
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
