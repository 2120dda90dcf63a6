// Stand-in for the StartApp SDK (com.startapp.android.publish), which no registry here serves.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/** One received native ad and its assets. */
public interface NativeAdDetails {
    Bitmap getImageBitmap();

    Bitmap getSecondaryImageBitmap();

    String getTitle();

    String getDescription();

    void registerViewForInteraction(View view);
}
