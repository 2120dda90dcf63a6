// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.core;

/** Why an ad could not be served. */
public class AppnextError {
    public static final String NO_ADS = "No Ads";

    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
