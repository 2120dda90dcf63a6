package app.ads.manager;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.pesonal.adsdk.ADS_SplashActivity;

/**
 * Posted by the splash a second after it starts: with no network while internet is needed it
 * marks the splash offline and shows the retry dialog from retry_layout.
 */
public class RetryRunnable implements Runnable {

    public final Activity activity;
    public final TextView retry;
    public final ADS_SplashActivity owner;
    public final Dialog dialog;

    public RetryRunnable(Activity activity, TextView retry, ADS_SplashActivity owner, Dialog dialog) {
        this.activity = activity;
        this.retry = retry;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!owner.isNetworkAvailable() && ADS_SplashActivity.needInternet) {
            owner.isConnected = false;
            dialog.show();
        }
    }
}
