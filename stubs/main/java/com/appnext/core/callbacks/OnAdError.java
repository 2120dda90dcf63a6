// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
