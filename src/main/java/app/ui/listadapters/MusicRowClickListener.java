package app.ui.listadapters;

import android.view.View;

import app.ads.AdManager;
import app.model.VideoItem;

/**
 * Tap handler for a music row. The row's list position reaches onItemClick only from the ad
 * callback's onAdClosed, never straight from the tap.
 */
public class MusicRowClickListener implements View.OnClickListener {

    public final MusicListAdapter.MusicViewHolder holder;
    public final VideoItem item;

    public MusicRowClickListener(MusicListAdapter.MusicViewHolder holder, VideoItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        AdManager.getInstance(holder.adapter.context).turnInterstitialAd(holder.adapter.context, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                holder.adapter.listener.onItemClick(holder.getAdapterPosition(), v);
            }
        }, "", AdManager.innerClickCountSwitch);
    }
}
