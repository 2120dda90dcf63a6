package app.ads;

import com.google.android.gms.ads.VideoController;

/**
 * Receives the video events of a native ad shown in its media view; the end of the video only
 * reaches the base class.
 */
public class MediaLoadCallback extends VideoController.VideoLifecycleCallbacks {
    public final AdContextHolder contextHolder;

    public MediaLoadCallback(AdContextHolder contextHolder) {

        this.contextHolder = contextHolder;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
