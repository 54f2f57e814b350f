/*
 * Recycler adapter that draws every patient row either as a card or as a list row, chosen by one
 * shared mode flag. getItemViewType turns the mode into a view type. onCreateViewHolder inflates
 * the matching layout, and convert hands the item to bindCard or bindList, which subclasses
 * supply.
 */
package app.belravan.patient;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import com.cyvara.belravan.R;

/**
 * 患者列表
 * 卡片
 * 列表
 */
public abstract class PatientListAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * 0 selects cards; any other value selects list rows.
     */
    public int viewMode = 0;

    public PatientListAdapter(int viewMode) {
        super(R.layout.item_patient_card);
        this.viewMode = viewMode;
    }

    public void setMode(int viewMode) {
        this.viewMode = viewMode;
        // Every row depends on the mode, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * 绑定卡片
     */
    public abstract void bindCard(BaseViewHolder viewHolder, T item, int position);

    /**
     * 绑定列表
     */
    public abstract void bindList(BaseViewHolder viewHolder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // Position is ignored, so all rows share one type. For example, mode 0 gives type 1 and
        // mode 3 gives type 2.
        if (viewMode == 0) {
            //卡片
            return 1;
        } else {
            //列表
            return 2;
        }
    }

    @Override
    public void convert(BaseViewHolder viewHolder, T item, int position) {
        if (getItemViewType(position) == 1) {
            bindCard(viewHolder, item, position);
        } else {
            bindList(viewHolder, item, position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 inflates the inherited layoutId; any other type inflates the list layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_list, parent, false);
        }
        final BaseViewHolder viewHolder = new BaseViewHolder(parent.getContext(), view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调单击事件
                if (itemClickListener != null) {
                    // The position is read at click time, so a row that has moved since it was
                    // created still reports its current item.
                    itemClickListener.onItemClick(viewHolder.itemView,
                            items.get(viewHolder.getLayoutPosition()),
                            viewHolder.getLayoutPosition());
                }
            }
        });
        return viewHolder;
    }
}
