// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.core;

/** Why an ad could not be served. */
public class AppnextError {
    public static final String NO_ADS = "No Ads";
}
