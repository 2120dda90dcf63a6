// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextError;

/** A native ad. With no ad to give, a load reports onError on the main looper; no asset is filled. */
public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private MediaView mediaView;
    private NativeAdView nativeAdView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AppnextError());
                }
            }
        });
    }

    public String getIconURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public void downloadAndDisplayImage(Context context, ImageView imageView, String url) {
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void registerClickableViews(View view) {
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }
}
