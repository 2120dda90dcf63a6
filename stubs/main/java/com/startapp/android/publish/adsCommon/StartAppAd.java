// Stand-in for the StartApp SDK (com.startapp.android.publish), which no registry here serves.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/** A full-screen ad. With no ad to give, showAd reports adNotDisplayed on the main looper. */
public class StartAppAd extends Ad {
    private AdMode mode;

    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdMode mode) {
        this.mode = mode;
    }

    public boolean showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            }
        });
        return false;
    }
}
