// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.core;

/** What kind of creative a loaded ad carries. */
public enum AppnextAdCreativeType {
    STATIC, VIDEO
}
