// Stand-in for Unity Ads (com.unity3d.ads), which no registry here serves.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unity's static ad entry. With no ad to give, isReady is false and a show reports onUnityAdsError
 * (SHOW_ERROR) on the main looper to the listener set by then.
 */
public final class UnityAds {
    private static IUnityAdsListener listener;

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId) {
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad is ready");
                }
            }
        });
    }
}
