// Stand-in for the AppNext SDK (com.appnext), which no registry here serves.
package com.appnext.base;

import android.content.Context;

public final class Appnext {
    private Appnext() {
    }

    public static void init(Context context) {
    }
}
