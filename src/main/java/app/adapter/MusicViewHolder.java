/*
 * Caches the four child views of a music_list_item row so they are not looked up again. It also
 * holds the position the row currently shows, which ThumbnailTask reads to drop stale covers.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

public class MusicViewHolder {
    public TextView duration;
    public ImageView thumbnail;
    public TextView title;
    public TextView info;
    public int position;

    public MusicViewHolder(View itemView, int position) {
        title = itemView.findViewById(R.id.txtTitle);
        info = itemView.findViewById(R.id.txt_music_info);
        duration = itemView.findViewById(R.id.txtduration);
        thumbnail = itemView.findViewById(R.id.imgIcon);
        this.position = position;
    }
}
