// Stand-in for Facebook Audience Network (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

/** Why an ad could not be served. */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
