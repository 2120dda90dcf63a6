/*
 * Shows a MediaFile's name, location, duration, size and resolution in a dialog with no title,
 * closed by its OK button or by cancelling. The constructor stores the activity and the file
 * before calling show(). Because show() is what triggers onCreate, both fields are already set
 * when the views are filled. The values are displayed exactly as the strings MediaFile holds, with
 * no formatting here.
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

import app.model.MediaFile;

public class FilePropertiesDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public MediaFile fileInfo;


    public FilePropertiesDialog(Activity activity, MediaFile fileInfo)
    {
        super(activity);
        this.activity=activity;
        this.fileInfo=fileInfo;
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_file_properties_dialog);
        findViewById(R.id.ok_button).setOnClickListener(this);


        //init fields
        MediaFile file=fileInfo;

        TextView dialogTitle=(TextView)findViewById(R.id.dialog_title);
        // title is the file name without its extension, if it has one
        int dotIndex=file.name.lastIndexOf(".");
        // For "clip.final.mp4" the last dot gives "clip.final", and a name with no dot keeps the
        // whole name.
        String title=dotIndex>=0?file.name.substring(0,dotIndex):file.name;
        dialogTitle.setText(title);

        TextView fileName=(TextView) findViewById(R.id.file_name);
        fileName.setText(file.name);

        TextView fileLocation=(TextView) findViewById(R.id.file_location);
        fileLocation.setText(file.location);


        TextView fileDuration=(TextView) findViewById(R.id.file_duration);
        fileDuration.setText(file.duration);

        TextView fileSize=(TextView) findViewById(R.id.file_size);
        fileSize.setText(file.size);

        TextView fileResolution=(TextView) findViewById(R.id.file_resolution);
        fileResolution.setText(file.resolution);



        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 92% of the screen width. On a 1080px screen, 1080*8/100 is 86 in
        // integer math, so the width is 994px.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels - (activity.getResources().getDisplayMetrics().widthPixels*8/100);

        window.setAttributes(lp);

        this.setCancelable(true);

    }

    @Override
    public void onClick(View view)
    {
        // Any click here comes from the OK button, the only view given this listener, and it
        // dismisses the dialog.
        view.getId();
        dismiss();
    }
}
