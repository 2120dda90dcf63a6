package app.ui.listadapters;

import android.graphics.Color;
import android.view.View;

import app.model.VideoItem;

/**
 * Notifies the listener first, then flips item.selected and paints the holder's row grey or
 * white. It also switches selection mode on, and nothing here switches it off.
 */
public class VideoRowLongClickListener implements View.OnLongClickListener {
    public final VideoListAdapter.VideoViewHolder holder;
    public final int position;
    public final VideoItem item;

    public VideoRowLongClickListener(VideoListAdapter.VideoViewHolder holder, int position, VideoItem item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.listener.onItemLongClick(position, v);
        item.selected = !item.selected;
        holder.selectedRow.setBackgroundColor(item.selected ? Color.LTGRAY : Color.WHITE);
        holder.adapter.inSelectionMode = true;
        return true;
    }
}
