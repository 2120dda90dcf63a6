// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
