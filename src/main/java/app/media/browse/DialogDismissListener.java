/*
 * Handles a dialog button by dismissing that dialog only; the fragment passed to the constructor
 * is not kept.
 */
package app.media.browse;

import android.content.DialogInterface;

public class DialogDismissListener  implements DialogInterface.OnClickListener{

    public DialogDismissListener(VideoListFragment videoListFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        //Dismiss
        dialog.dismiss();
    }
}
