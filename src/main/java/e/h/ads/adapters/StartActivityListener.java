package e.h.ads.adapters;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.Hdvideo_player_Start_activity;

/**
 * Keeps a reference to the start activity; no callback methods are overridden here.
 */
public class StartActivityListener implements g.a.a.a.b_2.a {
    public final Hdvideo_player_Start_activity activity;

    public StartActivityListener(Hdvideo_player_Start_activity startActivity) {
        this.activity = startActivity;
    }
}
