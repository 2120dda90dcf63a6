/*
 * Adapts a list of mixed objects into folder rows and banner rows for a RecyclerView.
 * getItemViewType picks the row kind from each entry's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills a folder row and attaches three listeners that carry
 * the bound position back through the adapter's ItemListener. Those listeners reach context and
 * listener through the holder's adapter field, so these fields are shared state read when a tap
 * fires, not when the row is bound.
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

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.adapter.ItemListener;
import app.model.MediaFolder;

import java.util.ArrayList;

/**
 * Folder list that follows the same layout rule: a MediaFolder gets a folder row and any other
 * object the banner row.
 */
public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<Object> items;
    public String unitLabel ;
    public ItemListener listener;

    public FolderListAdapter(Context context, String unitLabel, ArrayList<Object> items, ItemListener listener) {
        this.items = items;
        this.context = context;
        this.unitLabel = unitLabel;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The 0 and 1 here must match the test in onCreateViewHolder, which inflates banner_ad_row
        // only for 1.
        return items.get(position) instanceof MediaFolder ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty, so the view types are never asked for.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        if (vh instanceof FolderViewHolder) {
            FolderViewHolder holder = (FolderViewHolder) vh;
            // Every non-banner position must hold a MediaFolder.
            final MediaFolder item = (MediaFolder) items.get(position);
            // The listeners keep this bind-time position until the row is rebound; fresh listener
            // objects replace the old ones on every bind, so a recycled row never reports the
            // previous folder's position.
            int pos = vh.getAdapterPosition();
            holder.nameView.setText(item.name);
            String u = " "+unitLabel ;
            // Appends s only when the count exceeds one: with unitLabel Video, 3 gives 3 Videos,
            // while 1 and 0 give 1 Video and 0 Video.
            holder.countView.setText( item.videoCount+ (item.videoCount > 1 ? u+"s" : u) );


            holder.rowView.setOnClickListener(new FolderItemClickListener(holder,pos));
            holder.rowView.setOnLongClickListener(new FolderItemLongClickListener(holder,pos));
            holder.optionsView.setOnClickListener(new FolderOptionsClickListener(holder,pos));


        } else {
            FolderBannerAdHolder holder = (FolderBannerAdHolder) vh;
            // Binding a banner row only empties its container, dropping any views a recycled
            // holder still holds; nothing in this adapter adds views to it.
            holder.adContainer.removeAllViews();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View adview = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            return new FolderBannerAdHolder(adview);
        }else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item, parent, false);
            return new FolderViewHolder(v);
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        // Enclosing adapter, reached by the row listeners.
        final FolderListAdapter adapter = FolderListAdapter.this;
        public TextView nameView;
        public TextView countView;
        public View rowView;
        public ImageView optionsView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.folder_name);
            countView = itemView.findViewById(R.id.no_of_videos);
            rowView = itemView.findViewById(R.id.folder_item_row);
            optionsView = itemView.findViewById(R.id.folder_options);
        }
    }
    public static class FolderBannerAdHolder extends  RecyclerView.ViewHolder {
        public LinearLayout adContainer;

        public FolderBannerAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fbBannerAdContainer);
        }
    }
}
