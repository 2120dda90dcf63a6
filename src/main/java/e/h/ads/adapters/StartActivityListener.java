package e.h.ads.adapters;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.Hdvideo_player_Start_activity;

import policy.consent.ui.dialog.ConsentDialog;

/**
 * Consent dialog callback that keeps the start activity it was created with; it overrides no
 * callback methods of its own.
 */
public class StartActivityListener implements ConsentDialog.Callback {
    public final Hdvideo_player_Start_activity activity;

    public StartActivityListener(Hdvideo_player_Start_activity startActivity) {
        this.activity = startActivity;
    }
}
