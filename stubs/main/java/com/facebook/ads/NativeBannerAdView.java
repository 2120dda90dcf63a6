// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Renders a loaded native banner ad in one of the SDK's own templates. */
public final class NativeBannerAdView {
    public enum Type {
        HEIGHT_50, HEIGHT_100, HEIGHT_120
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        LinearLayout row = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(ad.getAdvertiserName());
        row.addView(title);
        return row;
    }
}
