/*
 * Backs a RecyclerView that shows one of two data sets depending on displayMode. In mode 0 each
 * row is one VoOutMeasure reading; otherwise each row is one OutFullMeasureGlucose patient, with
 * one cell per entry of types. addItems and replaceItems fill both lists together, and
 * setDisplayMode only switches which list getItemCount and the view type read. A row click builds
 * a VoPatient holding a name and user id and passes it to the registered listener. The report
 * rows' containers are collected in moveLayouts and handed to the MoveLayoutAdapter base through
 * getMoveLayouts.
 */
package app.dorsavo.patient;

import app.dorsavo.base.adapter.MoveLayoutAdapter;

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

import app.ui.base.adapter.holder.BaseViewHolder;

import com.cyvara.common.view.MyLinearLayoutCompat;
import com.cyvara.domain.vo.OutFullMeasureGlucose;
import com.cyvara.domain.vo.VoOutMeasure;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.dorsavo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatientMeasureAdapter extends MoveLayoutAdapter<BaseViewHolder> {
    // 0查看所有血糖
    // 1所有监测者
    public int displayMode = 0;

    public Context context;
    /**
     * Ordered type keys: each one becomes a column cell in mode-1 rows and is the key used to look
     * up readings in getTypeGlucoses.
     */
    public List<String> types;

    /**
     * Gets one entry for each mode-1 holder, added in onCreateViewHolder.
     */
    public ArrayList<View> moveLayouts;

    public PatientMeasureAdapter(Context context, List<String> types) {
        glucoses = new ArrayList<>();
        measures = new ArrayList<>();
        moveLayouts = new ArrayList<>();
        this.context = context;
        this.types = types;
    }

    @Override
    public ArrayList<View> getMoveLayouts() {
        return moveLayouts;
    }

    public interface OnPatientClickListener {
        /**
         * 患者被点击了
         */
        void onPatientClick(View view, VoPatient patient, int which);
    }

    /**
     * The two lists are independent; only the one matching displayMode is counted and bound.
     */
    public List<OutFullMeasureGlucose> glucoses;
    public List<VoOutMeasure> measures;

    /**
     * Null by default, so row clicks are ignored until a listener is set.
     */
    public OnPatientClickListener itemClickListener = null;

    public void setItemClickListener(OnPatientClickListener listener) {
        itemClickListener = listener;
    }

    public void addItems(List<OutFullMeasureGlucose> glucoseList, List<VoOutMeasure> measureList) {
        glucoses.addAll(glucoseList);
        measures.addAll(measureList);
        notifyDataSetChanged();
    }

    public void clearItems() {
        glucoses.clear();
        measures.clear();
        notifyDataSetChanged();
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Clears both lists, then addItems appends the new ones and sends a single data-set change.
     */
    public void replaceItems(List<OutFullMeasureGlucose> glucoseList, List<VoOutMeasure> measureList) {
        glucoses.clear();
        measures.clear();
        addItems(glucoseList, measureList);
    }

    @Override
    public int getItemCount() {
        // Any mode other than 0 counts the glucoses list; a null or empty list yields 0 rows.
        if (displayMode == 0) {
            return measures != null && !measures.isEmpty()? measures.size(): 0;
        }
        return glucoses != null && !glucoses.isEmpty()? glucoses.size(): 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type mirrors displayMode, so all rows in one mode share one layout.
        if (displayMode == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.out_item_measure, parent, false);
            holder = new BaseViewHolder(parent.getContext(), view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        VoPatient patient = new VoPatient();
                        // The row is looked up at click time with getLayoutPosition, so it follows
                        // the item shown now, not the one bound when the holder was created.
                        VoOutMeasure glucose = measures.get(holder.getLayoutPosition());
                        patient.setName(glucose.getName());
                        patient.setUserId(glucose.getUserId());
                        itemClickListener.onPatientClick(holder.itemView, patient, holder.getLayoutPosition());
                    }
                }
            });
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.out_item_report, parent, false);
            holder = new BaseViewHolder(parent.getContext(), view);
            MyLinearLayoutCompat moveLayout = (MyLinearLayoutCompat) holder.getView(R.id.llMoveLayout);
            moveLayouts.add(moveLayout);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        OutFullMeasureGlucose glucose = glucoses.get(holder.getLayoutPosition());
                        VoPatient patient = new VoPatient();
                        patient.setName(glucose.getName());
                        // In this mode the report row's patient id serves as the user id.
                        patient.setUserId(glucose.getPatientId());
                        itemClickListener.onPatientClick(holder.itemView, patient, holder.getLayoutPosition());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == 0) {
            VoOutMeasure glucose = measures.get(position);
            holder.setText2(R.id.tvPhone, glucose.getPhone());
            holder.setText2(R.id.tvName, glucose.getName());
            holder.setText2(R.id.tvTimeType, glucose.getTimeType());
            holder.setText2(R.id.tvValue, glucose.getValue());
            holder.setTextColor2(R.id.tvValue, glucose.getColor());
        }
        else {
            OutFullMeasureGlucose fullGlucose = glucoses.get(position);
            LinearLayoutCompat moveLayout = (LinearLayoutCompat) holder.getView(R.id.llMoveLayout);
            Map<String, List<VoOutMeasure>> typeGlucoses = fullGlucose.getTypeGlucoses();
            holder.setText2(R.id.tvDate, fullGlucose.getName());
            // Holders are reused, so cells from a previous row are removed before the columns are
            // rebuilt.
            moveLayout.removeAllViews();
            // A cell is added for every type even when it has no readings, which keeps the columns
            // aligned with types.
            for (int i=0; i<types.size(); ++i) {
                AppCompatTextView textView = new AppCompatTextView(context);
                textView.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.d70));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.d15), 0, context.getResources().getDimensionPixelOffset(R.dimen.d15));
                // This local list shadows the measures field; it holds only this patient's
                // readings for one type.
                List<VoOutMeasure> measures = typeGlucoses.get(types.get(i));
                if (measures != null && !measures.isEmpty()) {
                    // One reading is shown as plain text in its own color. Several readings are
                    // stacked, each as a span in its own color followed by a newline, so two
                    // readings give value1, newline, value2, newline.
                    if (measures.size() == 1) {
                        textView.setText(measures.get(0).getValue());
                        textView.setTextColor(measures.get(0).getColor());
                    }
                    else {
                        for (VoOutMeasure measure : measures) {
                            SpannableString sText = new SpannableString(measure.getValue());
                            sText.setSpan(new ForegroundColorSpan(measure.getColor()), 0, sText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.append(sText);
                            textView.append("\n");
                        }
                    }
                }
                moveLayout.addView(textView);
            }
        }
    }

    @Override
    public void setSelectedIndex(int index) {

    }
}
