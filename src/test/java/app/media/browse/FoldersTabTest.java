package app.media.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.model.MediaFolder;

@RunWith(RobolectricTestRunner.class)
public class FoldersTabTest extends MainScreenTestBase {
    private FolderListFragment folders;

    /** A second video in Clips, so that folder groups two. */
    private View clipsRow() throws Exception {
        Files.copy(new File(root, "Movies/first_video.mp4").toPath(), new File(root, "Clips/third_video.mp4").toPath());
        start(true);
        folders = tab(1);
        return row(folders.folderList, 0);
    }

    @Test
    public void foldersAreGroupedWithCounts() throws Exception {
        View row = clipsRow();
        assertEquals("Clips", text(row, R.id.folder_name));
        assertEquals("2 hdplayers", text(row, R.id.no_of_videos));
        assertEquals(2, folders.folders.size());
        assertEquals("Movies", ((MediaFolder) folders.folders.get(1)).name);
        assertEquals(1, ((MediaFolder) folders.folders.get(1)).videoCount);
    }

    @Test
    public void tapOpensTheFolderTitledWithItsName() throws Exception {
        clipsRow().performClick();
        idle();
        Intent open = nextStarted();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        assertEquals("Clips", list.toolbar.getTitle().toString());
        assertEquals("second_video.mp4", text(row(list.recyclerView, 0), R.id.txtTitle));
    }

    @Test
    public void propertiesShowTheFolderFacts() throws Exception {
        clipsRow().findViewById(R.id.folder_options).performClick();
        pickOption(0);
        View dialog = lastDialog().getWindow().getDecorView();
        assertEquals("Clips", text(dialog, R.id.dialog_title));
        assertEquals("2", text(dialog, R.id.no_of_files));
        assertEquals("00:30", text(dialog, R.id.file_duration));
        assertEquals(root.getAbsolutePath(), text(dialog, R.id.file_location));
    }

    @Test
    public void renameRenamesTheFolderOnDisk() throws Exception {
        clipsRow().findViewById(R.id.folder_options).performClick();
        pickOption(1);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Trips");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "Trips/second_video.mp4").exists());
        assertFalse(new File(root, "Clips").exists());
        assertEquals("Renamed folder to: Trips", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAllRemovesTheFolderFromMediaStore() throws Exception {
        clipsRow().findViewById(R.id.folder_options).performClick();
        pickOption(2);
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, mediaRows(true));
        assertEquals(1, folders.folders.size());
        assertEquals("Deleted All hdplayer in: Clips", ShadowToast.getTextOfLatestToast());
    }
}
