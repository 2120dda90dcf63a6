/*
 * Callbacks for a row's option, click and long-click events, each given position and view.
 */
package app.adapter;

import android.view.View;

public interface ItemListener
{
    void onOptionsClick(int position, View view);
    void onItemClick(int position, View view);
    void onItemLongClick(int position, View view);
}
