/*
 * Shows a StartApp native ad in a banner container once the SDK reports it received. On failure
 * the container goes to AdManager.tryNextPrimaryBanner. The ads are read from the StartAppNativeAd
 * this listener was built with, not from the Ad passed to the callback. The inflated layout's
 * images, icon, title and body are filled from one ad. Each of those views, plus the
 * call-to-action view, is registered with that ad for interaction.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppBannerAdListener implements AdEventListener {
    public final AdManager adManager;
    public final StartAppNativeAd startAppNativeAd;
    public final ViewGroup container;

    public StartAppBannerAdListener(AdManager adManager, StartAppNativeAd startAppNativeAd, ViewGroup container) {

        this.adManager = adManager;
        this.startAppNativeAd = startAppNativeAd;
        this.container = container;
    }

    /**
     * Fills the first received ad into the StartApp native layout, which replaces the container's
     * views.
     */
    @Override
    public void onReceiveAd(Ad ad) {
        ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
        // Only the first ad of the list is shown; any further ads in it are ignored.
        NativeAdDetails details = nativeAds.get(0);
        // Inflating with no parent drops the layout root's own layout_ attributes, so addView
        // below gives it the container's default layout params.
        View adView = LayoutInflater.from(AdManager.appContext).inflate(R.layout.ads_nativ_startapp, null);
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(adView);

        ImageView topImage = adView.findViewById(R.id.imgtop);
        ImageView botImage = adView.findViewById(R.id.imgbot);
        ImageView iconImage = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        View nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Both large images show the same main bitmap, while the icon gets the secondary bitmap.
        topImage.setImageBitmap(details.getImageBitmap());
        botImage.setImageBitmap(details.getImageBitmap());
        iconImage.setImageBitmap(details.getSecondaryImageBitmap());
        nativeAdTitle.setText(details.getTitle());
        nativeAdBody.setText(details.getDescription());

        // The call-to-action view is registered without being filled, so it keeps whatever the
        // layout gives it.
        details.registerViewForInteraction(iconImage);
        details.registerViewForInteraction(nativeAdTitle);
        details.registerViewForInteraction(nativeAdBody);
        details.registerViewForInteraction(nativeAdCallToAction);
        details.registerViewForInteraction(botImage);
        details.registerViewForInteraction(topImage);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        adManager.tryNextPrimaryBanner(this.container);
    }
}
