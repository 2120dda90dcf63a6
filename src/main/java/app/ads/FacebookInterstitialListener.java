/*
 * Listens to a Facebook interstitial: load and error events only pass through to the base
 * listener, while dismissal first starts loading the Facebook interstitial again and then tells
 * the manager it closed, so the reload is requested before anything reacts to the close.
 */
package app.ads;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class FacebookInterstitialListener extends AbstractAdListener {
    public final AdManager adManager;

    public FacebookInterstitialListener(AdManager adManager) {

        this.adManager = adManager;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        super.onInterstitialDismissed(ad);
        this.adManager.facebookInterstitial.loadAd();
        this.adManager.notifyInterstitialClosed();
    }
}
