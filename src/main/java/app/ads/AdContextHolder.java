package app.ads;

import android.content.Context;

/**
 * Carries the context a native ad is rendered with, shared by NativeAdRenderer and its
 * MediaLoadCallback.
 */
public class AdContextHolder {
    public final Context context;

    public AdContextHolder(Context context) {

        this.context = context;
    }
}
