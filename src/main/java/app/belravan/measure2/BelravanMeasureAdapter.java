/*
 * Feeds a RecyclerView in one of two modes. Mode 0 lists single measures, one per row. Any other
 * mode lists per-patient report rows, whose cells are laid out across the given time types.
 * addData and replaceData fill and sort both lists, then refresh; getItemCount and getItemViewType
 * read only the list for the current mode. A click turns the clicked row into a VoPatient with a
 * name and user id for the ItemClickListener. The cell container of each report row is collected
 * in compatViews and returned by getItemViews.
 */
package app.belravan.measure2;

import app.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvara.common.view.MyLinearLayoutCompat;
import com.cyvara.domain.vo.FullMeasureGlucose;
import com.cyvara.domain.vo.VoBelravanMeasure;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.belravan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BelravanMeasureAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    /**
     * A value of 0 shows measureRows with item_belravan_measure; any other value shows glucoseRows
     * with item_report.
     */
    public int mode = 0;
    public List<FullMeasureGlucose> glucoseRows = new ArrayList<>();
    public List<VoBelravanMeasure> measureRows = new ArrayList<>();
    /**
     * Holds the cell container of every report-row holder created, in creation order.
     */
    public ArrayList<View> compatViews = new ArrayList<>();
    public ItemClickListener itemClickListener = null;
    public Context context;
    /**
     * Column keys for report rows, in display order. Each row builds one cell per entry, looked up
     * in that row's type map.
     */
    public List<String> timeTypes;

    public BelravanMeasureAdapter(Context context, List<String> timeTypes) {
        this.context = context;
        this.timeTypes = timeTypes;
    }

    @Override
    public ArrayList<View> getItemViews() {
        return compatViews;
    }

    @Override
    public void setSelectedIndex(int position) {
        // do nothing
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The view type, and so the list read here, follows mode alone.
        if (getItemViewType(position) == 0) {
            VoBelravanMeasure glucose = measureRows.get(position);
            holder.setText(R.id.tvBedNum, glucose.getBedNum());
            holder.setText(R.id.tvName, glucose.getName());
            holder.setText(R.id.tvTimeType, glucose.getTimeType());
            holder.setText(R.id.tvValue, glucose.getValue());
            holder.setTextColor(R.id.tvValue, glucose.getColor());
        } else {
            FullMeasureGlucose glucoses = glucoseRows.get(position);
            LinearLayoutCompat moveLayout = (LinearLayoutCompat) holder.getView(R.id.llMoveLayout);
            Map<String, List<VoBelravanMeasure>> typeGlucoses = glucoses.getTypeGlucoses();
            holder.setText(R.id.tvDate, glucoses.getName());
            ((AppCompatTextView)holder.getView(R.id.tvBedNum)).setVisibility(View.VISIBLE);
            holder.setText(R.id.tvBedNum, glucoses.getBedNum());
            // Cells are rebuilt on every bind because holders are reused. Without clearing, the
            // old cells would pile up next to the new ones.
            moveLayout.removeAllViews();
            AppCompatTextView child;
            for (int i = 0; i < timeTypes.size(); i++) {
                child = new AppCompatTextView(context);
                // A fixed width and padding give every cell the same size in every row.
                child.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.d70));
                child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                child.setGravity(Gravity.CENTER);
                child.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.d15),
                        0, context.getResources().getDimensionPixelOffset(R.dimen.d15));
                // A time type missing from the map gives null, which is treated like an empty
                // list.
                List<VoBelravanMeasure> data = typeGlucoses.get(timeTypes.get(i));
                if (data == null || data.isEmpty()) {
                    // no measures for this time type: the cell stays empty
                } else if (data.size() == 1) {
                    child.setText(data.get(0).getValue());
                    child.setTextColor(data.get(0).getColor());
                } else {
                    // Several measures stack in one cell. Each non-empty value gets its own colour
                    // span and a trailing newline, so values a and b show on two lines followed by
                    // an empty line. Empty values are skipped.
                    for (VoBelravanMeasure glucose : data) {
                        if (TextUtils.isEmpty(glucose.getValue())) {
                            continue;
                        }
                        SpannableString styledText = new SpannableString(glucose.getValue());
                        styledText.setSpan(new ForegroundColorSpan(glucose.getColor()),
                                0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        child.append(styledText);
                        child.append("\n");
                    }
                }
                moveLayout.addView(child);
            }
        }
    }


    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, VoPatient user, int position);
    }

    /**
     * Appends to both lists and then re-sorts each one whole, so earlier rows merge into the sort
     * order rather than staying on top.
     */
    public void addData(List<FullMeasureGlucose> glucoses, List<VoBelravanMeasure> measures) {
        this.glucoseRows.addAll(glucoses);
        this.measureRows.addAll(measures);

        // Report rows sort by bed number as strings, with empty or null bed numbers first. For
        // example, "", "3", "12" sorts to "", "12", "3", because "1" comes before "3".
        Collections.sort(glucoseRows, new Comparator<FullMeasureGlucose>() {
            @Override
            public int compare(FullMeasureGlucose o1, FullMeasureGlucose o2) {
                // rows without a bed number come first
                if (TextUtils.isEmpty(o1.getBedNum())) {
                    return TextUtils.isEmpty(o2.getBedNum()) ? 0 : -1;
                }
                if (TextUtils.isEmpty(o2.getBedNum())) {
                    return 1;
                }
                return o1.getBedNum().compareTo(o2.getBedNum());
            }
        });

        // Measure rows sort newest first: origin times 100, 300, 200 become 300, 200, 100.
        Collections.sort(measureRows, new Comparator<VoBelravanMeasure>() {
            @Override
            public int compare(VoBelravanMeasure o1, VoBelravanMeasure o2) {
                return Long.compare(o2.getOriginMeasureTime(), o1.getOriginMeasureTime());
            }
        });
        notifyDataSetChanged();
    }

    public void clearData() {
        glucoseRows.clear();
        measureRows.clear();
        notifyDataSetChanged();
    }

    /**
     * Refreshing makes the count and view type be read again from the other list.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Clears and then delegates, so sorting and the refresh happen once, inside addData.
     */
    public void replaceData(List<FullMeasureGlucose> glucoses, List<VoBelravanMeasure> measures) {
        glucoseRows.clear();
        measureRows.clear();
        addData(glucoses, measures);
    }

    @Override
    public int getItemCount() {
        if (mode == 0) {
            // A null or empty list gives a count of 0.
            return measureRows == null || measureRows.isEmpty() ? 0 : measureRows.size();
        } else {
            return glucoseRows == null || glucoseRows.isEmpty() ? 0 : glucoseRows.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (mode == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Click handlers read the holder's layout position at click time, so they pick the row
        // shown now, not the row bound when the holder was created.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_belravan_measure, parent, false);
            holder = new BaseViewHolder(parent.getContext(), view);
            final BaseViewHolder finalHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        VoPatient user = new VoPatient();
                        VoBelravanMeasure glucose = measureRows.get(finalHolder.getLayoutPosition());
                        user.setName(glucose.getName());
                        user.setUserId(glucose.getUserId());
                        itemClickListener.onItemClick(finalHolder.itemView, user, finalHolder.getLayoutPosition());
                    }
                }
            });
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report, parent, false);
            holder = new BaseViewHolder(parent.getContext(), view);
            MyLinearLayoutCompat moveLayout = (MyLinearLayoutCompat) holder.getView(R.id.llMoveLayout);
            // Each new report holder adds its cell container here.
            compatViews.add(moveLayout);
            final BaseViewHolder finalHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        FullMeasureGlucose glucose = glucoseRows.get(finalHolder.getLayoutPosition());
                        VoPatient user = new VoPatient();
                        user.setName(glucose.getName());
                        // Report rows supply their patient id as the user id.
                        user.setUserId(glucose.getPatientId());
                        itemClickListener.onItemClick(finalHolder.itemView, user, finalHolder.getLayoutPosition());
                    }
                }
            });
        }

        return holder;
    }
}
