// Stand-in for the StartApp SDK (com.startapp.android.publish), which no registry here serves.
package com.startapp.android.publish.ads.nativead;

/** What a native ad request asks for. */
public class NativeAdPreferences {
    private boolean autoBitmapDownload;
    private int primaryImageSize;

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        this.primaryImageSize = primaryImageSize;
        return this;
    }
}
