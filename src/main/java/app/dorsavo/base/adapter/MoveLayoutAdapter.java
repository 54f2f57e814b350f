/*
 * Supplies BaseRecyclerAdapter's scrolling row views from each subclass's move layouts:
 * getItemViews returns getMoveLayouts, so a subclass implements only that method.
 */
package app.dorsavo.base.adapter;

import app.adapter.BaseRecyclerAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 横向滚动表格（HRecyclerView）的适配器，随表头滚动的是各行的移动布局
 */
public abstract class MoveLayoutAdapter<T extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T> {

    public abstract ArrayList<View> getMoveLayouts();

    @Override
    public ArrayList<View> getItemViews() {
        return getMoveLayouts();
    }
}
