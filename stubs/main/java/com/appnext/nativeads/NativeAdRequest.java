// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.nativeads;

/** A native ad request; the stand-in carries nothing. */
public class NativeAdRequest {
}
