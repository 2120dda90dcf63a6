/*
 * Static helpers turn milliseconds into clock text and byte counts into a scaled size string. An
 * instance method builds a popup menu with three entries, Properties, Rename and Delete, anchored
 * to a given view.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaUtils
{
    public static String formatDuration(int duration) {
        // Splits milliseconds into hours, minutes and seconds and drops the leftover milliseconds.
        // 3725000 gives 1, 2 and 5 and prints 01:02:05, while 125000 has no hours and prints
        // 02:05.
        int i = (duration / 3600000);
        int j = (duration % 3600000) / 60000;
        int k = ((duration % 3600000) % 60000 / 1000);
        String timeString;
        if (i > 0)
            timeString = String.format("%02d:%02d:%02d", i, j, k);
        else
            timeString = String.format("%02d:%02d", j, k);
        return timeString;
    }

    public static String formatSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The power of 1024 is chosen with logs. 1536 bytes gives floor(1.06) = 1, so 1536/1024
        // prints "1.5 KB". Values below 1024 give 0 and print in B.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size
                / Math.pow(1024, digitGroups))
                + " " + units[digitGroups];
    }

    public ListPopupWindow createPopupMenu(Context context, View anchor) {

        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        final String[] menuNames=new String[]{"Properties","Rename","Delete"};
        if(list.isEmpty())
        {
            list.clear();
            HashMap<String, String> item1 = new HashMap<>();
            item1.put("item_title",menuNames[0]);
            list.add(item1);
            HashMap<String, String> item2 = new HashMap<>();
            item2.put("item_title", menuNames[1]);
            list.add(item2);
            HashMap<String, String> item3 = new HashMap<>();
            item3.put("item_title", menuNames[2]);
            list.add(item3);
        }

        final ListAdapter adapter = new SimpleAdapter(
                context,
                list,
                R.layout.media_menu_item,
                new String[]{"item_title"},
                new int[] { R.id.item_text });
        popupWindow.setAnchorView(anchor);
        popupWindow.setAdapter(adapter);
        final float popupWidth = 130;
        // popup width of 130dp converted to pixels
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // The dp-to-px product is rounded half up. At density 2.75, 357.5 plus 0.5 is cast to
        // 358px.
        final int widhtInPx =  (int) (popupWidth * scale + 0.5f);

        popupWindow.setWidth(widhtInPx);
        // Offsetting by the anchor width minus the popup width lines up the popup's right edge
        // with the anchor's.
        popupWindow.setHorizontalOffset(anchor.getWidth() - popupWindow.getWidth());
        return popupWindow;
    }
}
