/*
 * Caches a row's name TextView so recycled rows skip the view lookup.
 */
package app.adapter;

import android.widget.TextView;

public class ViewHolder {
    public TextView nameView;
}
