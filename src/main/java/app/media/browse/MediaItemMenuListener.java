/*
 * Acts on the choice made in one video's popup menu. Entry 0 shows file details, entry 1 opens a
 * rename dialog and entry 2 asks to confirm deletion. The rename and delete handlers receive the
 * fragment, the video and its adapter position. The popup is dismissed after a choice is handled,
 * and any throwable raised meanwhile is rethrown unchanged.
 */
package app.media.browse;

import android.app.AlertDialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import app.dialog.FilePropertiesDialog;
import app.model.MediaFile;
import app.model.VideoItem;
import app.util.MediaUtils;

public class MediaItemMenuListener implements AdapterView.OnItemClickListener {
    public final VideoListFragment fragment;
    public final View anchorView;
    public final VideoItem item;
    /**
     * Index of the video in fragment.items, passed on so the handlers can update that entry.
     */
    public final int position;
    public final ListPopupWindow popupWindow;

    public MediaItemMenuListener(VideoListFragment fragment, View anchorView, VideoItem item, int position, ListPopupWindow popupWindow) {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.item = item;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        try {
            switch (pos) {
                case 0: {
                    //Details
                    MediaFile details = new MediaFile();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // If reading the file fails, the details are shown without a resolution; the
                    // retriever is released either way.
                    try {
                        retriever.setDataSource(item.filePath);
                        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        // The resolution reads as width x height, for example "1920 x 1080".
                        details.resolution = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + height;
                    } catch (RuntimeException unreadable) {
                    } finally {
                        retriever.release();
                    }
                    details.name = item.displayName;
                    details.location = item.filePath;
                    details.duration = MediaUtils.formatDuration(item.duration);
                    details.size = MediaUtils.formatSize(item.size);
                    // The dialog is given the activity and the details; it is not kept here.
                    new FilePropertiesDialog(fragment.getActivity(), details);
                    break;
                }
                case 1: {
                    //Rename
                    if (fragment.checkStoragePermission()) {
                        EditText nameInput = new EditText(fragment.getActivity());
                        String fullName = item.displayName;
                        // Name without its extension; a name without one is edited whole
                        int dot = fullName.lastIndexOf('.');
                        // For "clip.mp4" dot is 4 and the field shows "clip"; RenameClickListener
                        // relies on baseName being the start of displayName.
                        String baseName = dot >= 0 ? fullName.substring(0, dot) : fullName;
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle("Rename file");
                        nameInput.setText(baseName);
                        builder.setView(nameInput);
                        // Buttons get null listeners here; a button with no listener still closes
                        // the dialog, which is what Cancel needs.
                        builder.setPositiveButton("Ok", null);
                        builder.setNegativeButton("Cancel", null);
                        AlertDialog dialog = builder.create();
                        nameInput.setSelection(nameInput.getText().length());
                        dialog.show();
                        // The positive button exists only once the dialog is shown. A click
                        // listener set on the button itself replaces the dismissing one, so the
                        // dialog stays open on bad input until RenameClickListener closes it.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                                new RenameClickListener(fragment, nameInput, item, baseName, position, dialog));
                    }
                    break;
                }
                case 2:
                    // delete
                    if (fragment.checkStoragePermission()) {
                        // Deletion runs only from the dialog's Delete button; cancel just closes
                        // the dialog.
                        new AlertDialog.Builder(fragment.getActivity()).setTitle("Delete")
                                .setMessage("Do you want to delete following hdplayer?\n " + item.displayName)
                                .setPositiveButton("Delete", new DeleteClickListener(fragment, item, position))
                                .setNegativeButton("cancel", new CancelClickListener(fragment)).create().show();
                    }
                    break;
                default:
                    break;
            }
            popupWindow.dismiss();
        } catch (Throwable throwable) {
            // Rethrows the same throwable, so callers see the original exception and the popup
            // stays open.
            throw rethrow(throwable);
        }
    }

    // Passes a checked exception (such as one from MediaMetadataRetriever.release()) on unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so this throws the argument as is and never returns.
        throw (T) thrown;
    }

}
