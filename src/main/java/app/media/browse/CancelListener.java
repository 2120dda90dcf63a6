/*
 * Dialog button listener whose click only dismisses the dialog; FolderMenuListener sets it as the
 * delete dialog's cancel button.
 */
package app.media.browse;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {

    public CancelListener(FolderListFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
