package app.ui.listadapters;

import android.view.View;

import app.ads.AdManager;

/**
 * Tap handler for a folder row. The position captured at bind time reaches onItemClick only
 * once the ad callback reports closed.
 */
public class FolderItemClickListener implements View.OnClickListener {

    public final FolderListAdapter.FolderViewHolder holder;
    public final int position ;

    public FolderItemClickListener(FolderListAdapter.FolderViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        AdManager.getInstance(holder.adapter.context).turnInterstitialAd(holder.adapter.context, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                holder.adapter.listener.onItemClick(position,v);
            }
        }, "", AdManager.innerClickCountSwitch);
    }
}
