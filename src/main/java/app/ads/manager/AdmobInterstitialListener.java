package app.ads.manager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdManager;

public class AdmobInterstitialListener extends AdListener {
    public final AdManager adManager;

    public AdmobInterstitialListener(AdManager adManager) {

        this.adManager = adManager;
    }

    /**
     * On close a new Admob interstitial load starts before AdManager is notified; load and error
     * events only reach the base class.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.adManager.admobInterstitial.loadAd(new AdRequest.Builder().build());
        this.adManager.notifyInterstitialClosed();
    }
}
