/*
 * Renders a loaded AdMob unified native ad into a caller-supplied container. When the ad arrives
 * it inflates the exit ad layout, replaces whatever the container held, picks either the media
 * view (video content, or no images) or the first image, then registers and fills headline, body,
 * call-to-action, icon, price, store, rating and advertiser views. The ad object is attached to
 * the view only after all of that. The AdManager argument is not kept; the context comes from the
 * static AdManager.appContext wrapped in an AdContextHolder.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

public class NativeAdRenderer implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final ViewGroup container;

    public NativeAdRenderer(AdManager adManager,ViewGroup container) {
        this.container = container;
    }

    // Called with the loaded native ad; fills the exit ad layout inside the container.
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // A new holder per ad; inflation uses its context rather than the container's own, and the
        // same holder is later handed to the video callback.
        AdContextHolder contextHolder = new AdContextHolder(AdManager.appContext);
        ViewGroup target = this.container;
        // Made visible before filling, so a container that was hidden earlier shows once an ad
        // arrives.
        target.setVisibility(View.VISIBLE);
        // Inflated with a null parent, so the layout root's own layout params are not applied; it
        // is attached to the container just below.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) LayoutInflater.from(contextHolder.context).inflate(R.layout.s_ad_unit_admob_exit, null);
        // Clearing first keeps exactly one ad view in the container when several ads are loaded
        // into it one after another.
        target.removeAllViews();
        target.addView(unifiedNativeAdView);
        VideoController videoController = nativeAd.getVideoController();
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);


        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        // Video content selects the media-view branch and a MediaLoadCallback on the same context
        // holder.
        boolean hasVideoContent = videoController.hasVideoContent();
        if (hasVideoContent) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
            videoController.setVideoLifecycleCallbacks(new MediaLoadCallback(contextHolder));
        } else {
            // Without video, a non-empty image list puts the first image in the image view and
            // hides the media view; with three images, only images.get(0) is shown. An empty list
            // falls back to registering the media view.
            if (nativeAd.getImages().size() != 0) {
                unifiedNativeAdView.setImageView(imageView);
                mediaView.setVisibility(View.GONE);
                imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            } else {
                unifiedNativeAdView.setMediaView(mediaView);
            }
        }

        // All asset views are registered on the ad view here, before their contents are filled and
        // before setNativeAd at the end.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView)unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView)unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button)unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A null icon hides the icon view; otherwise its drawable is shown and the view made visible
        // again.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        // The star rating is a Double; floatValue narrows it for the RatingBar, so 4.5 becomes
        // 4.5f.
        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.GONE);
        }

        // Called last, once every asset view has been registered and filled, so the ad is bound to
        // the complete view.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }
}
