package app.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAdListener extends AdListener {
    public final AdManager adManager;
    public final ViewGroup container;
    public final AdView adView;

    public AdmobBannerAdListener(AdManager adManager, ViewGroup container, AdView adView) {

        this.adManager = adManager;
        this.container = container;
        this.adView = adView;
    }

    /**
     * The banner view enters the container only once it has an ad, as its only child.
     */
    @Override
    public void onAdLoaded() {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adView);
    }

    // A failed banner moves on through the fallback banner list.
    @Override
    public void onAdFailedToLoad(int errorCode) {
        adManager.loadNextNativeBanner(this.container);
    }
}
