/*
 * Thank-you screen dialog button handler that does nothing on click and discards the activity it
 * receives.
 */
package e.h.ads.adapters;

import android.content.DialogInterface;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.Hdvideo_player_Thanku;

public class ThankuDismissClickListener implements DialogInterface.OnClickListener {
    public ThankuDismissClickListener(Hdvideo_player_Thanku hdvideo_player_Thanku) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
