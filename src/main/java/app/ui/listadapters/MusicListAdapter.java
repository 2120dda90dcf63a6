/*
 * Adapts a mixed list into song rows and banner rows for a RecyclerView. Each entry's class
 * decides the view type, which decides the layout inflated, and binding a song row fills the
 * title, artist and album, duration and a thumbnail loaded from the file path. Row taps and option
 * taps go to the adapter's ItemListener through two listener objects that read the holder's
 * adapter field when they fire.
 */
package app.ui.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.adapter.ItemListener;
import app.model.VideoItem;
import app.util.MediaUtils;

import java.util.ArrayList;

/**
 * Binds a mixed list: a VideoItem gets a song row, and any other object the banner row.
 */
public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<Object> items;
    public ItemListener listener;

    public MusicListAdapter(Context context, ArrayList<Object> items, ItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * View type 1 is the banner row, for any object that is not a VideoItem.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof VideoItem ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType is never called on it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof MusicViewHolder){
            MusicViewHolder holder = (MusicViewHolder) vh;
            // Every non-banner position must hold a VideoItem.
            final VideoItem item = (VideoItem) items.get(position);

            // The row listener receives the item but reports holder.getAdapterPosition() when it
            // fires, while the options listener keeps this bind-time position.
            holder.rowView.setOnClickListener(new MusicRowClickListener(holder, item));
            holder.optionsView.setOnClickListener(new MusicOptionsClickListener(holder, position));

            holder.infoView.setText(item.artist+" | "+item.album);
            // Glide loads from the file path itself, scaled to fill and cropped; the same drawable
            // shows while loading and on failure, and into() replaces any request still pending on
            // a recycled view.
            Glide.with(holder. thumbnailView.getContext())
                    .load(item.filePath)
                    .centerCrop()
                    .placeholder(R.drawable.ic_music_item_place_holder)
                    .error(R.drawable.ic_music_item_place_holder)
                    .into(holder. thumbnailView);
            holder. titleView.setText(item.displayName);
            // Selecting the TextView is what lets it scroll when its text is ellipsized as a
            // marquee; an unselected view stays still.
            holder. titleView.setSelected(true);
            holder. durationView.setText(MediaUtils.formatDuration(item.duration));
        }else {
            MusicBannerAdHolder holder = (MusicBannerAdHolder) vh;
            // Banner rows are only emptied here; any views a recycled holder kept are removed and
            // none are added.
            holder.adContainer.removeAllViews();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only viewType 1 inflates banner_ad_row.
        if (viewType == 1) {
            View adview = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            return new MusicBannerAdHolder(adview);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false);
            return new MusicViewHolder(v);
        }
    }

    /**
     * Non-static so that adapter can point to the enclosing instance; the banner holder needs
     * nothing from the adapter and is static.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the row listeners.
        final MusicListAdapter adapter = MusicListAdapter.this;
        public TextView titleView;
        public TextView durationView;
        public TextView infoView;
        public ImageView thumbnailView;
        public View rowView;
        public View optionsView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            infoView = itemView.findViewById(R.id.txt_music_info);
            durationView = itemView.findViewById(R.id.txtduration);
            thumbnailView = itemView.findViewById(R.id.imgIcon);
            rowView = itemView.findViewById(R.id.music_item_row);
            optionsView = itemView.findViewById(R.id.music_options);
        }
    }
    public static class MusicBannerAdHolder extends  RecyclerView.ViewHolder {
        public LinearLayout adContainer;

        public MusicBannerAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fbBannerAdContainer);
        }
    }
}
