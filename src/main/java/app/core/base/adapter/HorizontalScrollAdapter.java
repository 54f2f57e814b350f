package app.core.base.adapter;

import app.adapter.BaseRecyclerAdapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向滚动表格（HRecyclerView）的适配器：选中位置与随表头滚动的行视图见 {@link BaseRecyclerAdapter}
 */
public abstract class HorizontalScrollAdapter<T extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T> {
}
