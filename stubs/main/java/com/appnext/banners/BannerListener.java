// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.banners;

import com.appnext.core.AppnextError;

/** Banner events; every method does nothing unless overridden. */
public class BannerListener {
    public void onError(AppnextError error) {
    }
}
