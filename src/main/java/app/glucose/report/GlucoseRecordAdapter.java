/*
 * Draws a glucose table in which each row is one date and each column is one time slot from the
 * titles list. For every row it rebuilds a horizontal layout of fixed-width text cells, one per
 * title, and colours each reading on its own. Each layout made in onCreateViewHolder is also kept
 * in itemViews, which getItemViews returns. A tap on a cell gives the listener the cell, its
 * readings (possibly null) and the row position.
 */
package app.glucose.report;

import app.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cyvara.domain.vo.FullGlucose;
import com.cyvara.domain.vo.VoGlucoseReport;
import com.cyvara.belravan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 定义的血糖报表适配器
 */
public class GlucoseRecordAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    private Context context;
    private int layoutId;
    /**
     * Starts empty; setGlucoseList stores the caller's list itself, so a later addGlucoseList
     * appends into that caller-owned list.
     */
    private List<FullGlucose> glucoseList = new ArrayList<>();

    private OnGlucoseItemClickListener listener;

    public void setOnItemClickListener(OnGlucoseItemClickListener listener) {
        this.listener = listener;
    }

    public void addGlucoseList(List<FullGlucose> glucoseList) {
        // Appends and redraws every row; the list passed in must not be null.
        this.glucoseList.addAll(glucoseList);
        notifyDataSetChanged();
    }

    public void setGlucoseList(List<FullGlucose> glucoseList) {
        // A null list is allowed here, and getItemCount then reports zero rows.
        this.glucoseList = glucoseList;
        notifyDataSetChanged();
    }

    public GlucoseRecordAdapter(int viewId, Context context, List<String> mTimeTypes) {
        super();
        this.listener = null;
        this.layoutId = viewId;
        this.context = context;
        // Sets the column order, and every row draws exactly titles.size() cells.
        this.titles = mTimeTypes;
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero rows.
        if (glucoseList != null && !glucoseList.isEmpty()) {
            return glucoseList.size();
        }
        return 0;
    }


    private List<String> titles;


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final FullGlucose fullGlucose = glucoseList.get(position);
        final LinearLayoutCompat moveLayout = (LinearLayoutCompat) holder.getView(R.id.llMoveLayout);
        final Map<String, List<VoGlucoseReport>> mTypeGlucoses = fullGlucose.mTypeGlucoses;
        //这里是显示表头的日期
        holder.setText(R.id.tvDate, fullGlucose.date);

        // A recycled holder still holds the previous row's cells, so they are removed before the
        // row is rebuilt.
        moveLayout.removeAllViews();
        for (int k = 0; k < titles.size(); k++) {
            final AppCompatTextView tv = new AppCompatTextView(context);
            // Every cell gets the same width so the columns line up across rows.
            tv.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.d70));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.d15), 0, context.getResources().getDimensionPixelOffset(R.dimen.d15));
            final List<VoGlucoseReport> values = mTypeGlucoses.get(titles.get(k));
            if (values != null && !values.isEmpty()) {
                // With two or more readings, each non-empty value is appended in its own colour
                // followed by a newline, so two readings give two lines and a trailing break.
                // Exactly one reading sets the text and colour directly, even when its value is
                // empty.
                if (values.size() != 1) {
                    for (VoGlucoseReport glucoseReport : values) {
                        if (TextUtils.isEmpty(glucoseReport.getValue())) {
                            continue;
                        }
                        SpannableString spannableString = new SpannableString(glucoseReport.getValue());
                        spannableString.setSpan(new ForegroundColorSpan(glucoseReport.getColor()), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.append(spannableString);
                        tv.append("\n");
                    }
                } else {
                    tv.setText(values.get(0).getValue());
                    tv.setTextColor(values.get(0).getColor());
                }
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it follows later moves of the
                        // row; values is null for a slot with no entry.
                        listener.onItemClick(tv, values, holder.getAdapterPosition());
                    }
                }
            });
            //设置这个LinearLayout的属性,这里将每个textview的大小设置一致，所以每个单元格的布局变宽就意味着可滑动了
            //将这个控件加入到linearlayout布局中
            moveLayout.addView(tv);
        }
    }


    @Override
    public ArrayList<View> getItemViews() {
        return itemViews;
    }


    @Override
    public void setSelectedIndex(int selectedIndex) {

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(parent.getContext(), view);
        //下面这个是view中自定义的属性，就是子布局的可滑动的线性布局控件
        MyLinearLayoutCompat myLinearLayout = (MyLinearLayoutCompat) holder.getView(R.id.llMoveLayout);
        itemViews.add(myLinearLayout);
        return holder;
    }

    /**
     * Gains one layout per created holder and is never cleared, so it grows with the number of
     * holders made.
     */
    private ArrayList<View> itemViews = new ArrayList<>();

    public interface OnGlucoseItemClickListener {
        void onItemClick(View view, List<VoGlucoseReport> paramList, int position);
    }
}
