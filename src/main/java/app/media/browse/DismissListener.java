/*
 * Dialog button listener whose click only dismisses the dialog; VideoMenuListener sets it as the
 * delete dialog's cancel button.
 */
package app.media.browse;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(AllVideosFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
