/*
 * Acts on a choice in a song row's popup menu from AllVideosFragment: menu row 0 builds a
 * MediaFile summary and shows FilePropertiesDialog, row 1 opens a rename dialog wired to
 * RenameFileListener, row 2 a delete confirmation wired to DeleteFileListener and DismissListener.
 * Rename and delete run only when hasStoragePermission() returns true. The item and list position
 * captured at construction are passed on to those listeners, and the popup closes after the
 * choice.
 */
package app.media.browse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import androidx.fragment.app.FragmentActivity;

import app.dialog.FilePropertiesDialog;
import app.model.MediaFile;
import app.model.VideoItem;
import app.util.MediaUtils;

public class VideoMenuListener implements AdapterView.OnItemClickListener {
    public final AllVideosFragment fragment;
    public final View view;
    public final VideoItem item;
    /**
     * Index of item in fragment.items; the onItemClick parameter with the same name shadows it and
     * holds the menu row.
     */
    public final int position;
    public final ListPopupWindow popup;

    public VideoMenuListener(AllVideosFragment fragment, View view, VideoItem item, int position, ListPopupWindow popup) {
        this.fragment = fragment;
        this.view = view;
        this.item = item;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every throwable, checked or not, goes through rethrowUnchecked unchanged, so a failure
        // other than unreadable metadata still reaches the caller and popup.dismiss() is skipped.
        try {
            // The tapped menu row picks the action; a row outside 0 to 2 only closes the popup.
            switch (position) {
                case 0: {
                    //show properties dialog
                    MediaFile file = new MediaFile();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // An unreadable file is shown without a resolution; the retriever is released
                    // either way.
                    try {
                        retriever.setDataSource(item.filePath);
                        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        // resolution reads "width x height", for example "1920 x 1080";
                        // extractMetadata returns null for a missing key, so a file without video
                        // tracks gives "null x null".
                        file.resolution = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + height;
                    } catch (RuntimeException unreadable) {
                    } finally {
                        retriever.release();
                    }
                    file.name = item.displayName;
                    file.location = item.filePath;
                    file.duration = MediaUtils.formatDuration(item.duration);
                    file.size = MediaUtils.formatSize(item.size);
                    new FilePropertiesDialog(fragment.getActivity(), file);
                    break;
                }
                case 1: {
                    //show rename file dialog
                    if (fragment.hasStoragePermission()) {
                        EditText nameInput = new EditText(fragment.getActivity());
                        String fullName = item.displayName;
                        // With the last dot at index 4, "song.mp3" gives oldName "song", and
                        // RenameFileListener appends ".mp3" back after the new name.
                        int dot = fullName.lastIndexOf('.');
                        // names without an extension are edited whole
                        String oldName = dot >= 0 ? fullName.substring(0, dot) : fullName;
                        FragmentActivity activity = fragment.getActivity();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Rename file");
                        nameInput.setText(oldName);
                        builder.setView(nameInput);
                        // A null listener keeps the builder from closing the dialog on Ok; the
                        // real listener is set after show(), once getButton can return the button.
                        builder.setPositiveButton("Ok", null);
                        builder.setNegativeButton("Cancel", null);
                        AlertDialog dialog = builder.create();
                        nameInput.setSelection(nameInput.getText().length());
                        dialog.show();
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                                new RenameFileListener(fragment, nameInput, item, oldName, this.position, dialog));
                    }
                    break;
                }
                case 2: {
                    //show delete confirm dialog
                    if (fragment.hasStoragePermission()) {
                        new AlertDialog.Builder(fragment.getActivity()).setTitle("Delete")
                                .setMessage("Do you want to delete following hdplayer?\n " + item.displayName)
                                .setPositiveButton("Delete", new DeleteFileListener(fragment, item, this.position))
                                .setNegativeButton("cancel", new DismissListener(fragment)).create().show();
                    }
                    break;
                }
            }
            popup.dismiss();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // rethrows checked exceptions (e.g. from MediaMetadataRetriever.release()) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException where this is called and the cast to T is erased, so
        // no check happens at runtime and the compiler asks for no throws clause; the method never
        // returns normally.
        throw (T) thrown;
    }
}
