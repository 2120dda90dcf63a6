package app.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

public class AdmobBannerNativeAdListener extends AdListener {
    public final AdManager adManager;
    public final ViewGroup container;

    public AdmobBannerNativeAdListener(AdManager adManager, ViewGroup container) {

        this.adManager = adManager;
        this.container = container;
    }

    // Called when the native banner ad fails to load.
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every load failure, whatever the error code, hands the same container to
        // tryNextPrimaryBanner.
        adManager.tryNextPrimaryBanner(this.container);
    }

}
