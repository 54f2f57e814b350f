/*
 * A generic RecyclerView adapter with one row layout. Subclasses implement convert to bind an item
 * to a BaseViewHolder. The adapter holds the list, inflates layoutId for each holder and reports
 * row clicks. Every change calls notifyDataSetChanged, so all rows rebind.
 */
package app.ui.base.adapter;

import app.ui.base.adapter.holder.BaseViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> items = new ArrayList<>();
    public ItemClickListener itemClickListener = null;

    public int layoutId;


    public BaseRecyclerAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself, so later add, insert and clear calls also change the
        // caller's list.
        this.items = items;

        notifyDataSetChanged();
    }

    public void add(T t) {
        items.add(t);

        notifyDataSetChanged();
    }


    public void insert(T t, int index) {
        // The index ranges from 0 to size. With four items, index 3 places the new item just
        // before the last one.
        items.add(index, t);

        notifyDataSetChanged();
    }

    public void addAll(List<T> val) {
        items.addAll(val);

        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();

        notifyDataSetChanged();
    }

    public void add2(T t) {
        add(t);
    }

    public void clear2() {
        clear();
    }

    public void clearItems() {
        clear();
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(parent.getContext(), view);
        // The listener is attached once per holder, and the position is read at click time, so a
        // recycled holder reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(holder.itemView,
                            items.get(holder.getLayoutPosition()), holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, items.get(position), position);
    }

    /**
     * Called on every bind, including rebinds after a notify, so it must set every view state it
     * uses, not only the changed ones.
     */
    public abstract void convert(BaseViewHolder holder, T t, int position);

    public interface ItemClickListener<T> {
        void onItemClick(View view, T t, int position);
    }

}
