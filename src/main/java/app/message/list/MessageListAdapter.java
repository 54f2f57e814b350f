package app.message.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import app.message.MessageTypeMapper;
import app.permission.DateUtils;
import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import com.cyvara.db.po.PoMessage;
import com.cyvara.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * selectedIds and dateHeaderPositions hold the per-item state that rows are rebound from, so both
 * must stay in step with the item list.
 */
public class MessageListAdapter extends BaseRecyclerAdapter<PoMessage> {
    public AppCompatCheckBox selectAllBox;
    public List<Integer> selectedIds;
    public Context context;
    public boolean selectMode;
    public List<Integer> dateHeaderPositions;

    public MessageListAdapter(Context context) {
        super(R.layout.item_message);
        this.context = context;
        this.selectedIds = new ArrayList<>();
        this.dateHeaderPositions = new ArrayList<>();
    }

    @Override
    public void convert(BaseViewHolder holder, final PoMessage value, int position) {
        AppCompatCheckBox extraBox;
        final String createTime = value.getCreateTime();

        extraBox = (AppCompatCheckBox) holder.getView(R.id.cbChecked);
        // 0 and 8 are View.VISIBLE and View.GONE. The box shows only in select mode.
        extraBox.setVisibility(this.selectMode ? View.VISIBLE : View.GONE);
        // a recycled box still holds the listener of its previous item
        extraBox.setOnCheckedChangeListener(null);
        // Setting the state here must not reach selectedIds, which is why the new listener is
        // attached only afterwards.
        if (this.selectedIds.contains(value.getId())) {
            extraBox.setChecked(true);
        } else {
            extraBox.setChecked(false);
        }

        extraBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<Integer> selectedIds = MessageListAdapter.this.selectedIds;
                if (isChecked) {
                    // The contains check keeps ids unique, so the size comparison below counts
                    // each item once.
                    if (!selectedIds.contains(value.getId())) {
                        MessageListAdapter.this.selectedIds.add(value.getId());
                    }
                } else {
                    selectedIds.remove(value.getId());
                }
                // setChecked on the all box does not invoke its click listener, so this cannot
                // loop back into the select-all logic.
                if (MessageListAdapter.this.selectedIds.size() == MessageListAdapter.this.getItems().size()) {
                    MessageListAdapter.this.selectAllBox.setChecked(true);
                } else {
                    MessageListAdapter.this.selectAllBox.setChecked(false);
                }
            }
        });
        // Header rows show the time of their first message and hide the divider line.
        if (this.dateHeaderPositions.contains(Integer.valueOf(position))) {
            holder.getView(R.id.line).setVisibility(View.GONE);
            holder.getView(R.id.tvDate).setVisibility(View.VISIBLE);
            holder.setText(R.id.tvDate, DateUtils.convertDateFormat(createTime, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvDate).setVisibility(View.GONE);
        }
        holder.setText(R.id.tvTitle, this.context.getString(MessageTypeMapper.getMessageTypeTitleRes(value.getNotifyType().intValue())));
        holder.setText(R.id.tvContent, value.getContent());
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setFlags replaces all flags and drops
        // anti-aliasing, so anti-aliasing is set again.
        if (value.getIsRead().intValue() == 0) {
            holder.getView(R.id.tvUnRead).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv).setVisibility(View.GONE);
            ((AppCompatTextView) holder.getView(R.id.tvUnRead)).getPaint().setFlags(8);
            ((AppCompatTextView) holder.getView(R.id.tvUnRead)).getPaint().setAntiAlias(true);
        } else {
            holder.getView(R.id.tvUnRead).setVisibility(View.GONE);
            holder.getView(R.id.iv).setVisibility(View.VISIBLE);
        }
    }

    public void setSelectAllBox(AppCompatCheckBox selectAllBox) {
        this.selectAllBox = selectAllBox;
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state.
                boolean isSelected = MessageListAdapter.this.selectAllBox.isChecked();
                MessageListAdapter.this.selectAllBox.setChecked(isSelected);
                if (isSelected) {
                    // Clearing first keeps ids unique when every item is added.
                    MessageListAdapter.this.selectedIds.clear();
                    for (PoMessage message : MessageListAdapter.this.getItems()) {
                        MessageListAdapter.this.selectedIds.add(message.getId());
                    }
                } else {
                    MessageListAdapter.this.selectedIds.clear();
                }
                // Rebinding redraws every row's box from selectedIds.
                MessageListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setSelectMode(boolean selectMode) {
        // Entering or leaving select mode always starts with nothing selected.
        this.selectedIds.clear();
        this.selectAllBox.setChecked(false);
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<PoMessage> items) {
        String currentDate = "";
        this.dateHeaderPositions.clear();
        // A null or empty list leaves no headers.
        if (items != null && !items.isEmpty()) {
            // the first message of each day shows the date header
            int i = 0;
            while (i < items.size()) {
                String date = DateUtils.convertDateFormat(items.get(i).getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                // Only the previous item is compared, so items must be in date order. Days A, A,
                // B, A give headers at 0, 2 and 3.
                if (!currentDate.equals(date)) {
                    this.dateHeaderPositions.add(Integer.valueOf(i));
                    currentDate = date;
                }
                i++;
            }
        }
        super.setItems(items);
    }

    /**
     * Returns the live list, so changes by the caller alter the adapter's selection.
     */
    public List<Integer> getSelectedIds() {
        return this.selectedIds;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder baseViewHolder = new BaseViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false));
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside select mode the click goes to itemClickListener. In select mode it
                // toggles the box, whose listener updates selectedIds.
                if (!MessageListAdapter.this.selectMode) {
                    if (MessageListAdapter.this.itemClickListener != null) {
                        MessageListAdapter.this.itemClickListener.onItemClick(baseViewHolder.itemView, MessageListAdapter.this.items.get(baseViewHolder.getLayoutPosition()), baseViewHolder.getLayoutPosition());
                    }
                    return;
                }
                AppCompatCheckBox checkBox = (AppCompatCheckBox) baseViewHolder.getView(R.id.cbChecked);
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        return baseViewHolder;
    }
}
