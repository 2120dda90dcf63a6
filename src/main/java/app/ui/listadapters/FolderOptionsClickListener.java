package app.ui.listadapters;

import android.view.View;

/**
 * The options icon reports its bound position through onOptionsClick directly, without the ad step.
 */
public class FolderOptionsClickListener implements View.OnClickListener {

    public final FolderListAdapter.FolderViewHolder holder;
    public final int position;

    public FolderOptionsClickListener(FolderListAdapter.FolderViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.listener.onOptionsClick(position,v);
    }
}
