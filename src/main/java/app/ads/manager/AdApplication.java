package app.ads.manager;

import android.app.Application;

/**
 * Base of the app's Application class (My_App).
 */
public class AdApplication extends Application {
}
