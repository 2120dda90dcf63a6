/*
 * Handles a choice in a video row's popup menu. Entry 0 shows details, entry 1 opens a rename
 * dialog and entry 2 a delete confirmation, each of the last two only when the storage permission
 * check passes. These dialogs hand their work to RenameConfirmListener and DeleteConfirmListener,
 * and the popup is dismissed after every choice.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

import app.model.VideoItem;

public class VideoItemMenuListener implements AdapterView.OnItemClickListener {

	public final VideoListActivity activity;

	public final View view;
	public final VideoItem item;
	public final int position;
	public final ListPopupWindow popup;

	public VideoItemMenuListener( VideoListActivity activity, View view, VideoItem item, int position, ListPopupWindow popup ) {
		this.activity = activity;
		this.view = view;
		this.item = item;
		this.position = position;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position parameter is the menu entry; the list row comes from this.position, which
		// the constructor set.
		switch ( position ) {
			case 0:
				activity.showDetails( item );
				break;
			case 1:
				if ( activity.checkStoragePermission() ) {
					EditText textInput = new EditText( activity );
					String name = item.displayName;
					// the file name without its extension
					int dotIndex = name.lastIndexOf( '.' );
					// A name with no dot is used whole, so "clip" stays "clip", while "a.b.mp4"
					// gives "a.b".
					String baseName = dotIndex >= 0 ? name.substring( 0, dotIndex ) : name;
					AlertDialog.Builder builder = new AlertDialog.Builder( activity );
					builder.setTitle( "Rename file" );
					textInput.setText( baseName );
					builder.setView( textInput );
					builder.setPositiveButton( "Ok", null );
					builder.setNegativeButton( "Cancel", null );
					AlertDialog renameDialog = builder.create();
					// Puts the cursor at the end of the prefilled name.
					textInput.setSelection( textInput.getText().length() );
					renameDialog.show();
					// set after show() so the dialog stays open on invalid input
					renameDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setOnClickListener( new RenameConfirmListener( activity, textInput, item, baseName, this.position, renameDialog ) );
				}
				break;
			case 2:
				if ( activity.checkStoragePermission() ) {
					new AlertDialog.Builder( activity ).setTitle( "Delete" )
							.setMessage( "Do you want to delete following hdplayer?\n " + item.displayName )
							.setPositiveButton( "Delete", new DeleteConfirmListener( activity, item, this.position ) )
							.setNegativeButton( "cancel", new CancelListener( activity ) ).create().show();
				}
				break;
			default:
		}
		popup.dismiss();
	}

}
