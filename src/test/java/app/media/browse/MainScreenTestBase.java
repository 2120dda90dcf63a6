/*
 * Provides the shared setup and view helpers for the main-screen tab tests. Before each test,
 * writeLibrary writes the sample files into a fresh temporary folder and resets static ad state.
 * Tests then call start to install that library and build MainActivity, and only after that use
 * tab and row. Every helper that acts on the UI drains the main looper afterwards, so posted work
 * has finished before the test asserts anything.
 */
package app.media.browse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ads.AdManager;
import host.MediaLibraryStub;

/** Starts MainActivity over the media-library stand-in's sample files, with ads switched off. */
public abstract class MainScreenTestBase {
    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards, so renames and
     * deletes made by one test cannot reach another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected File root;
    protected MainActivity activity;

    @Before
    public void writeLibrary() throws Exception {
        root = MediaLibraryStub.writeSampleLibrary(tmp.newFolder("sdcard"));
        // These AdManager fields are static, so they are set back here so that a value from an
        // earlier test does not carry over.
        AdManager.instance = null;
        AdManager.adShowStatus = 0;
    }

    protected void start(boolean granted) {
        // The library has to be installed before the activity is built, because the activity's
        // first load reads from it.
        MediaLibraryStub.install(root);
        // When granted is false no permission is granted here, and the test grants what it needs
        // itself.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the work posted during setup so that the lists have loaded before the test looks
        // at them.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    protected <T> T tab(int index) {
        // Passing false switches page with no animation; the idle that follows lets the fragment
        // attach.
        activity.viewPager.setCurrentItem(index, false);
        idle();
        // The unchecked cast takes the caller's declared type. Asking for the wrong fragment type
        // fails with a ClassCastException where the caller assigns the result.
        return (T) activity.pagerAdapter.getItem(index);
    }

    protected static View row(RecyclerView list, int position) {
        // The views are measured at an exact 1080x1920 and laid out so that RecyclerView binds
        // view holders for the visible positions. For a position that was not laid out,
        // findViewHolderForAdapterPosition returns null and reading itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        // Expects the id to be found and to be a TextView; otherwise the cast or the getText call
        // throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks entry {@code index} (0 Properties, 1 Rename, 2 Delete) of the open options popup. */
    protected static void pickOption(int index) {
        // Acts on the most recent ListPopupWindow in the app, which is the one opened by the last
        // options click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(index);
        idle();
    }

    protected static View dialogView() {
        // Uses the decor view so that a lookup covers the whole dialog window, title included.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Presses the positive button of the latest dialog (framework or AppCompat). */
    protected static void confirm() {
        // android.R.id.button1 is the platform's id for the positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** The rename dialog's input, the view set on the latest AlertDialog. */
    protected static EditText input() {
        // getView returns the view that was passed to setView. The cast relies on the rename
        // dialog using an EditText as that view.
        return (EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
    }

    protected int mediaRows(boolean video) {
        // Counts every row of the external video or audio table, with no selection;
        // try-with-resources closes the cursor.
        try (Cursor c = activity.getContentResolver().query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    protected Intent nextStarted() {
        // Each call takes the next started intent off the queue, so repeated calls walk through
        // the starts in order and return null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
