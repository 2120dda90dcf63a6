package e.h.ads.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tile of the more-apps list: opens the store page of the app at that position.
 */
public class AppItemClickListener implements View.OnClickListener {

    public final HorizontalAppAdapter adapter;
    public final int position;

    public AppItemClickListener(HorizontalAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                + adapter.items.get(position).packageName));
        // The adapter holds the application context, which needs a new task to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
