/*
 * Handles an Appnext interstitial closing by starting a reload of that same interstitial and then
 * telling the manager the interstitial closed, in that order.
 */
package app.ads;

import com.appnext.core.callbacks.OnAdClosed;

public class AdClosedListener implements OnAdClosed {
    public final AdManager adManager;
    public AdClosedListener(AdManager adManager) {

        this.adManager = adManager;
    }

    @Override
    public void onAdClosed() {
        this.adManager.appNextInterstitial.loadAd();
        this.adManager.notifyInterstitialClosed();
    }
}
