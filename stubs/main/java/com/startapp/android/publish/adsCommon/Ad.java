// Stand-in for the StartApp SDK (com.startapp.android.publish), which no registry here serves.
package com.startapp.android.publish.adsCommon;

/** Any StartApp ad. */
public abstract class Ad {
}
