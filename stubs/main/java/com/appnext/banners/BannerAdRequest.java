// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.banners;

/** A banner request; the stand-in carries nothing. */
public class BannerAdRequest {
}
