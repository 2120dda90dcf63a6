package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * The share and more-apps menu entries, doing what the hub screen's Share and More apps do.
 */
public class AppLinksHelper {

    /** Opens a chooser that shares this app's store link. */
    public static void shareApp(Activity activity) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareMessage = "\nLet me recommend you this application\n\n";
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n";
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        activity.startActivity(Intent.createChooser(shareIntent, "choose one"));
    }

    /** Opens the account link of the ad settings, the maker's other apps. */
    public static void openMoreApps(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AdManager.accountLink));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
