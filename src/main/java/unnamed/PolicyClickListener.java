/*
 * Handles a click on one of the consent dialog's buttons. The mode picks the branch, and onClick
 * dismisses the dialog held in target, then stores the accepted flag in the dialog's preferences.
 * On decline, it also logs and finishes the activity of the dialog's callback when one is set.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import e.h.ads.adapters.StartActivityListener;

import policy.consent.ui.dialog.ConsentDialog;

public final class PolicyClickListener implements View.OnClickListener {
    // 0 = policies accepted, 1 = policies declined
    public final int mode;
    /**
     * Must be a ConsentDialog for modes 0 and 1, since both branches cast it; any other type
     * throws ClassCastException.
     */
    public final Object target;

    public PolicyClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                ConsentDialog.dismiss((ConsentDialog) target);

                ConsentDialog dialog = (ConsentDialog) this.target;

                SharedPreferences.Editor editor = dialog.prefs.edit();
                editor.putBoolean("netExamplePoliciesAccepted", true).apply();

                return;
            }
            case 1: {
                ConsentDialog.dismiss((ConsentDialog) target);

                ConsentDialog.Callback callback = ((ConsentDialog) this.target).callback;
                if (callback != null) {
                    // The cast assumes the callback is a StartActivityListener; any other Callback
                    // implementation throws ClassCastException here.
                    StartActivityListener listener = (StartActivityListener) callback;
                    Log.e("Music_MainActivity", "Policies not accepted");
                    listener.activity.finish();
                }

                SharedPreferences.Editor editor = ((ConsentDialog) this.target).prefs.edit();
                // apply() updates the in-memory preferences at once and saves to disk in the
                // background.
                editor.putBoolean("netExamplePoliciesAccepted", false).apply();

                return;
            }
            default:
                // Any mode other than 0 or 1 ends here; throwing null raises a
                // NullPointerException.
                throw null;
        }
    }
}
