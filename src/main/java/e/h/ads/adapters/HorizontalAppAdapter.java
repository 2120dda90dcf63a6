/*
 * RecyclerView adapter for a horizontal row of AppItem entries. Each bound row loads the item's
 * image URL into the icon with Glide, shows the app name as a single-line selected title, and gets
 * an AppItemClickListener holding this adapter and the row's position. The list is held by
 * reference, so changes made to it later appear only after the adapter is notified.
 */
package e.h.ads.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ads.AppItem;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAppAdapter extends RecyclerView.Adapter {

    /**
     * The constructor always replaces this empty default with the caller's list.
     */
    public List<AppItem> items = new ArrayList<>();
    public Context context;



    public HorizontalAppAdapter(Context context, List<AppItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
        Glide.with(this.context).load(this.items.get(i).imageUrl).into(appViewHolder.icon);
        // Logs every bind at error level under the tag check44.
        Log.e("check44", "onBindViewHolder: " + this.items.get(i).appName);
        appViewHolder.title.setText(this.items.get(i).appName);
        // A selected single-line title lets a marquee ellipsize scroll long names, if the row
        // layout sets one.
        appViewHolder.title.setSelected(true);
        appViewHolder.title.setSingleLine(true);
        // The listener keeps the bind-time index i; if items move without a rebind, it still
        // refers to the old position.
        appViewHolder.container.setOnClickListener(new AppItemClickListener(this, i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The null parent drops the row root's layout params, so the layout manager applies its
        // default ones.
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adview_listitem_horizontal, null));
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public RelativeLayout container;
        public TextView title;

        public AppViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.img_app_icon);
            this.title = (TextView) view.findViewById(R.id.txt_app_name);
            this.container = (RelativeLayout) view.findViewById(R.id.rl_single_main);
        }
    }
}
