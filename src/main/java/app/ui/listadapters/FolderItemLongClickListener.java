package app.ui.listadapters;

import android.view.View;

/**
 * A long press sends the bound position to onItemLongClick. Returning true consumes it, so no click
 * follows.
 */
public class FolderItemLongClickListener implements View.OnLongClickListener {
    public final FolderListAdapter.FolderViewHolder holder;
    public final int position;

    public FolderItemLongClickListener(FolderListAdapter.FolderViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.listener.onItemLongClick(position ,v);
        return true;
    }
}
