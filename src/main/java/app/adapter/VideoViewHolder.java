/*
 * Looks up the views of a video_list_item row once so recycled rows skip repeated lookups. The
 * seek bar is disabled because it only displays resume progress and must not take touch input.
 * progressLayout is the container that is shown or hidden as a whole.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

public class VideoViewHolder {
    public TextView duration;
    public ImageView thumbnail;
    public TextView title;
    public SeekBar progressBar;
    public TextView percentText;
    public View progressLayout;

    public VideoViewHolder(View itemView, int position) {
        title = itemView.findViewById(R.id.txtTitle);
        percentText = itemView.findViewById(R.id.progress_percent);
        duration = itemView.findViewById(R.id.txtduration);
        thumbnail = itemView.findViewById(R.id.imgIcon);
        progressBar = itemView.findViewById(R.id.progress_seekbar);
        progressBar.setEnabled(false);
        progressLayout = itemView.findViewById(R.id.progress_layout);
    }
}
