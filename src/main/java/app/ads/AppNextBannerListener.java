package app.ads;

import android.view.ViewGroup;

import com.appnext.banners.BannerListener;
import com.appnext.core.AppnextError;

/**
 * The banner view is already in the container when its load starts, so a loaded banner needs
 * nothing more; an error moves on to the next native banner SDK.
 */
public class AppNextBannerListener extends BannerListener {
    public final AdManager adManager;
    public final ViewGroup container;

    public AppNextBannerListener(AdManager adManager, ViewGroup container) {

        this.adManager = adManager;
        this.container = container;
    }

    @Override
    public void onError(AppnextError error) {
        super.onError(error);
        adManager.tryNextPrimaryBanner(this.container);
    }
}
