/*
 * Handles the Ok button of the rename dialog, which stays open until the input is accepted. The
 * typed base name is checked first. If it differs from the original and no file of that name
 * exists, the file is renamed on disk, the list entry at position takes the new name and path, the
 * media scanner is told about both paths, and the adapter refreshes.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

import app.model.VideoItem;

import java.io.File;

public class RenameConfirmListener implements View.OnClickListener {
	public final VideoListActivity activity;

	public final EditText textInput;
	public final VideoItem item;
	/**
	 * This is the base name shown in the dialog; item.displayName must start with it, because the
	 * suffix is cut at its length.
	 */
	public final String originalName;
	public final int position;
	public final AlertDialog dialog;

	public RenameConfirmListener( VideoListActivity activity, EditText textInput, VideoItem item, String originalName, int position, AlertDialog dialog ) {
		this.activity = activity;
		this.textInput = textInput;
		this.item = item;
		this.originalName = originalName;
		this.position = position;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		Boolean close = false;
		String newFileName = textInput.getText().toString().trim();
		File oldFile = new File( item.folderPath, item.displayName );
		oldFile.setWritable( true );
		// The base name before the extension is replaced: renaming "clip" to "trip" in "clip.mp4"
		// gives "trip.mp4".
		File newFile = new File( item.folderPath, newFileName + item.displayName.substring( originalName.length() ) );
		if ( newFileName.isEmpty() ) {
			textInput.setError( "Invalid input" );
		}
		else if ( newFileName.equals( originalName ) ) {
			close = true;
		}
		else if ( newFile.exists() ) {
			textInput.setError( "File name already exists" );
		}
		else if ( oldFile.renameTo( newFile ) ) {
			close = true;
			( (VideoItem) activity.items.get( position ) ).displayName = newFile.getName();
			( (VideoItem) activity.items.get( position ) ).filePath = newFile.getPath();
			// Both paths are scanned so the media store can update the vanished path and the new
			// one.
			activity.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( oldFile ) ) );
			activity.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( newFile ) ) );
			activity.adapter.notifyDataSetChanged();
			Toast.makeText( activity, "Renamed file to: " + newFileName, Toast.LENGTH_SHORT ).show();
		}
		else {
			textInput.setError( "Invalid format" );
		}
		if ( close ) {
			dialog.dismiss();
		}
	}
}
