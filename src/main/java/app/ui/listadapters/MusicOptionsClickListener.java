package app.ui.listadapters;

import android.view.View;

/**
 * The song row's options icon reports its bound position through onOptionsClick, as the video row's
 * does.
 */
public class MusicOptionsClickListener implements View.OnClickListener {

    public final MusicListAdapter.MusicViewHolder holder;
    public final int position;

    public MusicOptionsClickListener(MusicListAdapter.MusicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.listener.onOptionsClick(position, v);
    }
}
