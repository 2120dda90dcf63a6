package app.ads;

/**
 * Kept by the splash when an answer could not be read while internet is needed: it marks the
 * splash offline and shows the retry dialog again.
 */
public class SplashRunnable implements Runnable {

    public final SplashCallback callback;

    public SplashRunnable(SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.isConnected = false;
        callback.loadingDialog.show();
    }
}
