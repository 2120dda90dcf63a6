package app.ads;

import android.view.ViewGroup;

import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;

/**
 * StartApp native banner placed by the fallback banner walk; a failure moves on through that walk.
 */
public class StartAppFallbackAdListener extends StartAppBannerAdListener {

    public StartAppFallbackAdListener(AdManager adManager, StartAppNativeAd startAppNativeAd, ViewGroup container) {
        super(adManager, startAppNativeAd, container);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        adManager.loadNextNativeBanner(this.container);
    }
}
