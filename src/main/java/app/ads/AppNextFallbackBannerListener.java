package app.ads;

import android.view.ViewGroup;

import com.appnext.core.AppnextError;

/**
 * AppNext banner placed by the fallback banner walk; an error moves on through that walk.
 */
public class AppNextFallbackBannerListener extends AppNextBannerListener {

    public AppNextFallbackBannerListener(AdManager adManager, ViewGroup container) {
        super(adManager, container);
    }

    @Override
    public void onError(AppnextError error) {
        adManager.loadNextNativeBanner(this.container);
    }
}
