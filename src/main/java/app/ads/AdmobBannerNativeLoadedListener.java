package app.ads;

import android.view.ViewGroup;

/**
 * Fills a loaded native banner ad into the banner container, laid out as NativeAdRenderer lays out
 * the exit native ad.
 */
public class AdmobBannerNativeLoadedListener extends NativeAdRenderer {

    public AdmobBannerNativeLoadedListener(AdManager adManager, ViewGroup container) {
        super(adManager, container);
    }
}
