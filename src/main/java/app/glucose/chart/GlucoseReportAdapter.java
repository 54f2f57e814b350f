/*
 * Feeds the glucose report table, with one row per day whose cells scroll sideways together with
 * the header row. Each row's llMoveLayout is recorded when its holder is created and is handed to
 * the base class through getItemViews. On binding, the row is rebuilt with one text cell per
 * header name, filled from the day's readings keyed by that name. A cell with several readings
 * lists them on separate lines, each in its own color. A click on any cell goes to
 * cellClickListener, when one is set, with that cell's readings and the row position.
 */
package app.glucose.chart;

import app.core.base.adapter.HorizontalScrollAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cyvara.dorsavo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlucoseReportAdapter extends HorizontalScrollAdapter<BaseViewHolder> {
    /**
     * Column names: their order sets the order of cells in each row, and each name is a key into a
     * day's readings.
     */
    public List<String> headers;
    public List<FullGlucose> glucoseList = new ArrayList<>();
    /**
     * Holds one entry per created holder, not per data item, since holders are recycled across
     * rows.
     */
    public ArrayList<View> cellViews = new ArrayList<>();
    public OnCellClickListener cellClickListener = null;
    public int layoutRes;
    public Context context;

    public GlucoseReportAdapter(int layoutRes, Context context, List<String> headers) {
        this.layoutRes = layoutRes;
        this.context = context;
        this.headers = headers;
    }

    @Override
    public ArrayList<View> getItemViews() {
        return cellViews;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
        BaseViewHolder holder = new BaseViewHolder(viewGroup.getContext(), view);
        //获取每行的 llMoveLayout
        MyLinearLayoutCompat moveLayout = holder.getView(R.id.llMoveLayout);
        //记录到 cellViews，由 getItemViews() 返回
        cellViews.add(moveLayout);

        return holder;
    }

    /**
     * Adds to the current list in place, so it needs a mutable list, either from setGlucoseList or
     * the initial ArrayList.
     */
    public void appendGlucose(List<FullGlucose> glucoses) {
        glucoseList.addAll(glucoses);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, and later appendGlucose calls add to that same list.
     */
    public void setGlucoseList(List<FullGlucose> glucoseList) {
        this.glucoseList = glucoseList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (glucoseList == null || glucoseList.isEmpty()) {
            return 0;
        }
        return glucoseList.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        FullGlucose glucose = glucoseList.get(i);
        LinearLayoutCompat linearLayout = holder.getView(R.id.llMoveLayout);
        Map<String, List<VoGlucoseReport>> mTypeGlucoses = glucose.mTypeGlucoses;
        holder.setText2(R.id.tvDate, glucose.date);
        // Clears the cells of a recycled row before adding new ones; without this, cells would
        // pile up on every bind.
        linearLayout.removeAllViews();
        for (int j = 0; j < headers.size(); ++j) {//每个表头对应一列
            AppCompatTextView textView = new AppCompatTextView(context);
            textView.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.d70));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.d15), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen.d15));
            // Null when the day has no reading for this column; the cell is still added, left
            // empty but clickable, so the columns stay aligned.
            final List<VoGlucoseReport> cellGlucoses = mTypeGlucoses.get(headers.get(j));
            if (cellGlucoses != null && !cellGlucoses.isEmpty()) {
                if (cellGlucoses.size() == 1) {
                    textView.setText(cellGlucoses.get(0).getValue());
                    textView.setTextColor(cellGlucoses.get(0).getColor());
                } else {
                    // For two readings the text becomes the first value, a newline, the second
                    // value and a newline, each value colored by its own reading.
                    for (VoGlucoseReport voGlucoseReport : cellGlucoses) {
                        SpannableString content = new SpannableString(voGlucoseReport.getValue());
                        content.setSpan(new ForegroundColorSpan(voGlucoseReport.getColor()), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.append(content);
                        textView.append("\n");
                    }
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cellClickListener != null) {
                        // getAdapterPosition is read at click time, so it gives the row's current
                        // position rather than the one it had at bind time.
                        cellClickListener.onCellClick(textView, cellGlucoses, holder.getAdapterPosition());
                    }
                }
            });
            linearLayout.addView(textView);
        }
    }

    public interface OnCellClickListener {
        void onCellClick(View view, List<VoGlucoseReport> glucoses, int rowPosition);
    }

}
