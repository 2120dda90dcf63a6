package app.ui.listadapters;

import android.view.View;

import app.ads.AdManager;
import app.model.VideoItem;

/**
 * After the ad callback closes, the tap goes one of two ways. In selection mode it becomes a long
 * click on the holder's row, which toggles selection. Otherwise the row's list position goes to
 * onItemClick.
 */
public class VideoRowClickListener implements View.OnClickListener {

    public final VideoListAdapter.VideoViewHolder holder;
    public final VideoItem item;

    public VideoRowClickListener(VideoListAdapter.VideoViewHolder holder, VideoItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        AdManager.getInstance(holder.adapter.context).turnInterstitialAd(holder.adapter.context, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                if (holder.adapter.inSelectionMode) {
                    holder.selectedRow.performLongClick();
                }else {
                    holder.adapter.listener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        }, "", AdManager.innerClickCountSwitch);
    }
}
