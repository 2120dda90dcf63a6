/*
 * The start command's runner (see README): starts the app as the device would, under Robolectric,
 * its host here. It starts the ad-settings stand-in on 127.0.0.1 and the media library stand-in over
 * the folder named by -Dmedia.dir (writing the sample library there when the folder holds nothing),
 * grants storage permission as a user would, launches the manifest's launcher activity and follows
 * the screens it starts until the splash has handed over. For each screen reached it prints the
 * visible texts and writes a PNG to -Dscreens.dir (default target/screens).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        File media = new File(System.getProperty("media.dir", "target/media"));
        File[] present = media.listFiles();
        if (present == null || present.length == 0) {
            MediaLibraryStub.writeSampleLibrary(media);
        }
        MediaLibraryStub.install(media.getAbsoluteFile());
        AdSettingsServer server = AdSettingsServer.start(0);
        System.setProperty("adsettings.url", server.url());
        File screens = new File(System.getProperty("screens.dir", "target/screens"));
        screens.mkdirs();

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = waitForNextScreen(splash, 30000);
        show(splash, 1, screens);
        if (next == null) {
            System.out.println("the splash handed over to no screen");
        } else {
            ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
            Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            Activity reached = Robolectric.buildActivity(type, next).setup().get();
            idleFor(1000);
            show(reached, 2, screens);
        }
        server.stop();
    }

    /** Runs the main looper (and its delayed work) until the activity starts another screen. */
    private static Intent waitForNextScreen(Activity activity, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            idleFor(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    private static void show(Activity activity, int screen, File dir) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = new File(dir, screen + "-" + name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
