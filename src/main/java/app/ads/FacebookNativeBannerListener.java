/*
 * Follows the load of one native banner ad. On success the banner it holds is rendered into the
 * container. Any error hands the container to AdManager.tryNextPrimaryBanner. Media, click and
 * impression events are accepted and ignored.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

public class FacebookNativeBannerListener implements NativeAdListener {
    public final AdManager adManager;
    public final ViewGroup container;
    public final NativeBannerAd nativeBannerAd;

    public FacebookNativeBannerListener(AdManager adManager, ViewGroup container, NativeBannerAd nativeBannerAd) {

        this.adManager = adManager;
        this.container = container;
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Every error, whatever adError holds, passes the same container on and leaves its current
        // views as they are.
        adManager.tryNextPrimaryBanner(this.container);
    }

    /**
     * Only the banner this listener was built for is rendered, in the SDK's own template, as the
     * container's only child.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // This is a reference comparison: a load event for any other Ad object leaves the
        // container untouched.
        if (nativeBannerAd != ad) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        // The view is built with AdManager.appContext rather than the container's own context.
        container.addView(NativeBannerAdView.render(AdManager.appContext, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100));
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
