/*
 * Abstract RecyclerView adapter base that adds selecting an item by position and returning the
 * item views.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public abstract void setSelectedIndex(int position);
    public abstract ArrayList<View> getItemViews();
}
