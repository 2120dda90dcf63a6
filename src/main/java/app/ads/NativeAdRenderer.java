package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import e.d.b.b.g.a.y4;

/**
 * Fills the exit native-ad layout into the container given at construction, replacing whatever the
 * container held before.
 */
public class NativeAdRenderer implements e.d.b.b.a.x.j.a {

    public final ViewGroup container;

    public NativeAdRenderer(AdManager adManager,ViewGroup container) {
        this.container = container;
    }

    // Called with the loaded native ad; fills the exit ad layout inside the container.
    @Override
    public void c(e.d.b.b.a.x.j nativeAd) {
        AdContextHolder contextHolder = new AdContextHolder(AdManager.appContext);
        ViewGroup target = this.container;
        target.setVisibility(View.VISIBLE);
        // Inflated with a null parent, so the XML root's layout params are dropped and addView
        // gives the container's default ones.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(contextHolder.context).inflate(R.layout.s_ad_unit_admob_exit, (ViewGroup) null);
        target.removeAllViews();
        target.addView(unifiedNativeAdView);
        e.d.b.b.a.t videoController = nativeAd.i();
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);


        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        boolean hasVideoContent;
        // Field b is read while holding a_4's monitor; non-null selects the media-view branch and
        // a MediaLoadCallback on the same context holder.
        synchronized (videoController.a_4) {
            hasVideoContent = videoController.b != null;
        }
        if (hasVideoContent) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            videoController.a(new MediaLoadCallback(contextHolder));
        } else {
            // The cast assumes every ad passed here is a y4; any other type throws
            // ClassCastException.
            y4 nativeAdData = (y4) nativeAd;
            // Only the first list entry is shown in the ImageView and the media view is hidden; an
            // empty list falls back to the media view.
            if (nativeAdData.b.size() != 0) {
                unifiedNativeAdView.setImageView(imageView);
                mediaView.setVisibility(View.GONE);
                ((ImageView) imageView).setImageDrawable(nativeAdData.b.get(0).a());
            } else {
                unifiedNativeAdView.setMediaView(mediaView);
            }
        }

        // Asset views are registered on the UnifiedNativeAdView before setNativeAd, which the
        // Google Mobile Ads SDK needs to track them.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView)unifiedNativeAdView.getHeadlineView()).setText(nativeAd.d());
        ((TextView)unifiedNativeAdView.getBodyView()).setText(nativeAd.b());
        ((Button)unifiedNativeAdView.getCallToActionView()).setText(nativeAd.c());
        // A null c hides the icon view; otherwise its drawable is shown and the view made visible
        // again.
        if (((y4) nativeAd).c == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(((y4) nativeAd).c.b);
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.g().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.a() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.a());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        }

        // Must stay last: the ad is attached only after every asset view is registered and filled.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }
}
