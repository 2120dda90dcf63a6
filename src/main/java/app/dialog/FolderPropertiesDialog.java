/*
 * Shows a MediaFolder's name, parent location, total duration, total size and file count in a
 * dialog with no title. It is sized and dismissed the same way as the file properties dialog.
 * show() is called from the constructor after the fields are set, so onCreate can read folderInfo.
 * Unlike the file dialog, this one formats its numeric values with MediaUtils.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.model.MediaFolder;
import app.util.MediaUtils;

public class FolderPropertiesDialog extends Dialog implements View.OnClickListener
{
    public Activity activity;
    public MediaFolder folderInfo;


    public FolderPropertiesDialog(Activity activity, MediaFolder folderInfo)
    {
        super(activity);
        this.activity=activity;
        this.folderInfo=folderInfo;
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_folder_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);


        //init fields
        MediaFolder folder=folderInfo;

        TextView dialogTitle=(TextView)findViewById(R.id.dialog_title);
        dialogTitle.setText(folder.name);

        TextView folderLocation=(TextView) findViewById(R.id.file_location);
        // Drops the last path segment, so "/storage/Movies/Trips" shows "/storage/Movies". The
        // path needs at least one slash, because lastIndexOf otherwise returns -1 and substring
        // throws.
        folderLocation.setText(folder.path.substring(0,folder.path.lastIndexOf("/")));

        // The views reuse ids named after the file dialog's fields.
        TextView folderDuration=(TextView) findViewById(R.id.file_duration);
        folderDuration.setText(MediaUtils.formatDuration(folder.duration));

        TextView folderSize=(TextView) findViewById(R.id.file_size);
        folderSize.setText(MediaUtils.formatSize(folder.size));

        TextView noOfFiles=(TextView) findViewById(R.id.no_of_files);
        // Joining the int to an empty string turns it into text. Passing the int to setText
        // directly would make it be read as a resource id.
        noOfFiles.setText(""+folder.videoCount);



        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - (activity.getResources().getDisplayMetrics().widthPixels*8/100);

        window.setAttributes(lp);

        this.setCancelable(true);

    }

    @Override
    public void onClick(View view)
    {
        view.getId();
        dismiss();
    }




}
