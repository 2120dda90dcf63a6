package app.ads.manager;

import android.app.Activity;
import android.view.View;

/**
 * The retry dialog's Retry button: starts the ad-settings check again through onRetry.
 */
public class RetryClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AppCheckCallback callback;

    public RetryClickListener(Activity activity, AppCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onRetry();
    }
}
