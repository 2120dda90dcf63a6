/*
 * Appnext ad-click callback whose click handler is empty; the manager passed in is not kept.
 */
package app.ads;

import com.appnext.core.callbacks.OnAdClicked;

public class AdClickedListener implements OnAdClicked {
    public AdClickedListener(AdManager adManager) {

    }

    @Override
    public void adClicked() {

    }
}
