/*
 * Appnext ad-error callback that ignores the error message; the manager argument is not stored.
 */
package app.ads;

import com.appnext.core.callbacks.OnAdError;

public class AdErrorListener implements OnAdError {
    public AdErrorListener(AdManager adManager) {

    }

    @Override
    public void adError(String str) {

    }
}
