/*
 * Adapts a mixed list into video rows and banner rows for a RecyclerView and keeps a multi-select
 * state for the video rows. The selected flag lives on each VideoItem, so it survives view
 * recycling: binding repaints the row from it, the long-press listener flips it, and
 * clearSelection and getSelectedItems reset or read it across the whole list. Saved playback
 * progress is read from default SharedPreferences under the file path and shown as a bar and a
 * percentage. Taps, long presses and option taps reach the adapter's ItemListener through separate
 * listener objects.
 */
package app.ui.listadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.adapter.ItemListener;
import app.model.VideoItem;
import app.util.MediaUtils;

import java.util.ArrayList;

/**
 * Video list that follows the same layout rule: a VideoItem gets a video row and any other
 * object the banner row. It also tracks selection state on the items themselves.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<Object> items;
    public ItemListener listener;
    /**
     * Set by a row long press. While true, row taps go through the row's long-click handler
     * instead of reaching onItemClick.
     */
    public boolean inSelectionMode = false;

    public VideoListAdapter(Context context, ArrayList<Object> items, ItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof VideoItem ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {


        if (vh instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) vh;
            final VideoItem item = (VideoItem) items.get(position);

            // Loads a thumbnail only when item.thumbnail is null; otherwise bindData leaves the
            // image view as it is.
            holder.bindData(item, holder);

            // Repainting on every bind is needed because holders are reused: without it a recycled
            // row would keep the grey or white of whichever item it showed before.
            holder.selectedRow.setBackgroundColor(item.selected ? Color.LTGRAY : Color.WHITE);
            holder.selectedRow.setOnClickListener(new VideoRowClickListener(holder,item));
            // The long-press listener captures this item, so toggling it changes the list entry
            // itself; the row tap listener reaches it in selection mode by calling
            // performLongClick on selectedRow.
            holder.selectedRow.setOnLongClickListener(new VideoRowLongClickListener(holder,position,item));

            holder.optionsView.setOnClickListener(new VideoOptionsClickListener(holder,position));


            holder.titleView.setText(item.displayName);
            holder.titleView.setSelected(true);

            // Bar maximum and stored progress share the units of item.duration, so the bar and the
            // percentage agree.
            holder.progressBar.setMax(item.duration);
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(holder.thumbnailView.getContext());
            // Progress is keyed by the file path; a missing key reads as 0, which hides the
            // progress layout.
            int progress = pref.getInt(item.filePath, 0);
            if (progress > 0) {
                // For example, a stored 45000 with duration 180000 gives 0.25 times 100, shown as
                // 25%.
                float percentage = ((float) progress / item.duration) * 100.00f;
                holder.percentView.setText(Math.round(percentage) + "%");
                holder.progressBar.setProgress(progress);
                holder.progressLayout.setVisibility(View.VISIBLE);
            }else {
                holder.progressLayout.setVisibility(View.GONE);
            }
            holder.durationView.setText(MediaUtils.formatDuration(item.duration));

        } else {
            VideoBannerAdHolder holder = (VideoBannerAdHolder) vh;
            holder.adContainer.removeAllViews();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View adview = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            return new VideoBannerAdHolder(adview);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new VideoViewHolder(v);
        }



    }

    public void clearSelection() {
        // Banner entries are skipped; afterwards notifyDataSetChanged rebinds every row so all
        // repaint white. inSelectionMode is left as it is.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof VideoItem)
                if (((VideoItem) items.get(i)).selected)
                    ((VideoItem) items.get(i)).selected = false;
        notifyDataSetChanged();
    }

    public ArrayList<VideoItem> getSelectedItems() {
        final ArrayList<VideoItem> selectedItems = new ArrayList<>();
        // Collects selected items in list order into a new list, which is empty when nothing is
        // selected.
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof VideoItem)
                if (((VideoItem) items.get(i)).selected)
                    selectedItems.add((VideoItem) items.get(i));
        return selectedItems;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the row listeners.
        final VideoListAdapter adapter = VideoListAdapter.this;
        public TextView titleView;
        public TextView durationView;
        public TextView percentView;
        public SeekBar progressBar;
        public View progressLayout;
        public ImageView thumbnailView;
        public ImageView optionsView;
        public View selectedRow;

        void bindData(VideoItem item, VideoViewHolder holder) {
            if (item.thumbnail == null) {
                Glide.with(holder.thumbnailView.getContext())
                        .load(item.filePath)
                        .centerCrop()
                        .placeholder(R.drawable.ic_video_item_place_holder)
                        .error(R.drawable.ic_video_item_place_holder)
                        .into(holder.thumbnailView);
            }
        }

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            percentView = itemView.findViewById(R.id.progress_percent);
            durationView = itemView.findViewById(R.id.txtduration);
            thumbnailView = itemView.findViewById(R.id.imgIcon);
            progressBar =  itemView.findViewById(R.id.progress_seekbar);
            // Disabled so the bar only displays progress and cannot be dragged.
            progressBar.setEnabled(false);
            progressLayout = itemView.findViewById(R.id.progress_layout);
            selectedRow = itemView.findViewById(R.id.video_item_row);
            optionsView = itemView.findViewById(R.id.video_options);

            // Clipping to the outline exists from Lollipop on; older devices draw the thumbnail
            // unclipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) thumbnailView.setClipToOutline(true);
        }
    }
    public static class VideoBannerAdHolder extends  RecyclerView.ViewHolder {
        public LinearLayout adContainer;

        public VideoBannerAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fbBannerAdContainer);
        }
    }
}
