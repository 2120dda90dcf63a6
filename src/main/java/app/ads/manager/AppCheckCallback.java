package app.ads.manager;

/**
 * What the splash does with the outcome of the ad-settings check: go on, run the check again,
 * offer an update, or send the user to another app.
 */
public interface AppCheckCallback {
    void onSuccess();

    void onRetry();

    void onUpdate(String updateUrl);

    void onRedirect(String redirectUrl);
}
