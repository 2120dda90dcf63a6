/*
 * Appnext ad-opened callback with an empty body; nothing is stored.
 */
package app.ads;

import com.appnext.core.callbacks.OnAdOpened;

public class AdOpenedListener implements OnAdOpened {
    public AdOpenedListener(AdManager adManager) {

    }

    @Override
    public void adOpened() {

    }
}
