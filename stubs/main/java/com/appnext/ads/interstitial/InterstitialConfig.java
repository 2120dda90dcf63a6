// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.ads.interstitial;

/** Display settings of an interstitial. */
public class InterstitialConfig {
    private boolean backButtonCanClose;
    private String creativeType;
    private String orientation;

    public void setBackButtonCanClose(boolean backButtonCanClose) {
        this.backButtonCanClose = backButtonCanClose;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
