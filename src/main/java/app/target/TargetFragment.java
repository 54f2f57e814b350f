/*
 * Lets a user view and edit the low and high glucose targets for each time period of the host
 * activity's patient. initView asks the presenter for the targets. showTargets inflates one row
 * per target into ll ahead of its last child, wires keyboard navigation between fields, and
 * enables the fields according to the editor flag. The save button runs saveTargets, which
 * validates every row and sends the whole list through the presenter. On success, onSaveSuccess
 * shows a toast and posts event code 11 on RxBus. All row loops assume that ll ends with one child
 * that is not a row.
 */
package app.target;

import app.event.EventMessage;
import app.event2.RxBus;
import app.ui.base.MvpFragment;
import app.util.AppManager;
import app.util.GlucoseInputFilter;
import app.util.KeyboardUtils;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.network.dto.PatientTarget;

import java.util.ArrayList;
import java.util.List;

public class TargetFragment extends MvpFragment<TargetPresenter> implements TargetView {

    /**
     * Rows occupy child positions 0 to n-1 in the order they were loaded, and the Next navigation
     * in showTargets relies on this.
     */
    public LinearLayoutCompat ll;

    public AppCompatButton btnSave;

    /**
     * Supplies the patient's user id for both loading and saving.
     */
    public PatientDetailActivity activity;

    public static TargetFragment newInstance() {
        return new TargetFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_target;
    }

    @Override
    public TargetPresenter createPresenter() {
        return new TargetPresenterImpl(this);
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        activity = (PatientDetailActivity) getActivity();

        ll = view.findViewById(R.id.ll);

        btnSave = view.findViewById(R.id.btnSave);
        ViewStyleUtil.setCornerRadius(btnSave,R.dimen.d3);

    }

    @Override
    public void initView() {
        // Loads the patient's targets; the result arrives in showTargets. Throws if the host
        // activity has no patient info.
        presenter.loadTargets(activity.getPatientInfo().getUserId());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTargets();
            }
        });
    }

    /**
     * Reads each row's label, low and high values, and checks them in order: both present, then
     * each at least 1.1, then each at most 33.3. The first failing row shows a toast with its
     * label and ends the save, so nothing is sent. The comparisons are strict, so exactly 1.1 or
     * 33.3 passes. Example: with four children, rows 0 to 2 are read.
     */
    public final void saveTargets(){
        int childCount = ll.getChildCount();

        // 收集编辑数据
        List<PatientTarget> targetList  = new ArrayList<>();

        // 最后1个子视图不是目标行，要忽略
        if(childCount>1){
            for (int i = 0; i < childCount-1; i++){
                PatientTarget target = new PatientTarget();

                View view = ll.getChildAt(i);
                AppCompatTextView tvTimeType = view.findViewById(R.id.tvTimeType);
                AppCompatEditText etLow = view.findViewById(R.id.etLow);
                AppCompatEditText etHigh = view.findViewById(R.id.etHigh);
                String low = etLow.getText().toString();
                String high = etHigh.getText().toString();

                if(TextUtils.isEmpty(low) || TextUtils.isEmpty(high)){
                    showToast(tvTimeType.getText().toString()+"血糖值不能为空");
                    return;
                }
                float lowF = Float.parseFloat(low);

                float highF = Float.parseFloat(high);

                if(lowF < 1.1){
                    showToast(tvTimeType.getText().toString()+"血糖值不能小于1.1");
                    return;
                }

                if(highF < 1.1){
                    showToast(tvTimeType.getText().toString()+"血糖值不能小于1.1");
                    return;
                }

                if(lowF > 33.3){
                    showToast(tvTimeType.getText().toString()+"血糖值不能大于33.3");
                    return;
                }

                if(highF > 33.3){
                    showToast(tvTimeType.getText().toString()+"血糖值不能大于33.3");
                    return;
                }

                target.setTimeName(tvTimeType.getText().toString());
                target.setTargetValueDown(lowF);
                target.setTargetValueUp(highF);

                targetList.add(target);
            }

        }

        // The list is empty only when ll holds just the trailing child, and then no request is
        // made.
        if(!targetList.isEmpty()){
            presenter.saveTargets(activity.getPatientInfo().getUserId(),targetList);
        }

    }

    @Override
    public void showTargets(List<PatientTarget> targets, boolean isEditor) {
        if(targets != null && !targets.isEmpty()){
            btnSave.setVisibility(View.VISIBLE);
            for (int i = 0; i < targets.size(); i++) {
                PatientTarget target = targets.get(i);
                // Inflated with attachToRoot false so it can be inserted at a chosen index below.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_target,ll,false);
                AppCompatTextView tvTimeType = view.findViewById(R.id.tvTimeType);

                tvTimeType.setText(target.getTimeName());
                AppCompatEditText etLow = view.findViewById(R.id.etLow);
                etLow.setText(String.valueOf(target.getTargetValueDown()));
                AppCompatEditText etHigh = view.findViewById(R.id.etHigh);
                etHigh.setText(String.valueOf(target.getTargetValueUp()));
                // setFilters replaces any filters set in the layout with one GlucoseInputFilter
                // per field.
                etLow.setFilters(new InputFilter[]{new GlucoseInputFilter()});
                etHigh.setFilters(new InputFilter[]{new GlucoseInputFilter()});
                // The last row's high field ends input: Done clears its focus and hides the
                // keyboard of the top activity. Every editor listener returns true, so it consumes
                // any action it receives.
                if(i == targets.size() - 1) {
                    etHigh.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    etHigh.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                etHigh.clearFocus();
                                KeyboardUtils.hideSoftInput(AppManager.getInstance().getTopActivity());
                            }
                            return true;
                        }
                    });
                    etLow.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                etHigh.requestFocus();
                            }
                            return true;
                        }
                    });
                } else {
                    etLow.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                etHigh.requestFocus();
                            }
                            return true;
                        }
                    });
                    // Copy of i, because the anonymous listener can only capture effectively final
                    // locals. Next from this high field focuses the low field of the child at
                    // index + 1, which assumes row i sits at child position i.
                    int index = i;
                    etHigh.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                int next = index + 1;
                                if(next < ll.getChildCount()) {
                                    ll.getChildAt(next).findViewById(R.id.etLow).requestFocus();
                                }
                            }
                            return true;
                        }
                    });
                }

                // The cursor shows only while the field has focus, and gaining focus moves the
                // caret after the existing text so typing appends.
                etLow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            etLow.setCursorVisible(true);
                            etLow.setSelection(etLow.getText().toString().length());
                        } else {
                            etLow.setCursorVisible(false);
                        }
                    }
                });

                etHigh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            etHigh.setCursorVisible(true);
                            etHigh.setSelection(etHigh.getText().toString().length());
                        } else {
                            etHigh.setCursorVisible(false);
                        }
                    }
                });

                // Inserting at childCount - 1 keeps the trailing child last. Example: starting
                // from one child, the first row goes to 0, the second to 1, and the trailing child
                // ends at 2.
                ll.addView(view,ll.getChildCount()-1);
            }
            // Applied after all rows exist so every new row gets the editor flag.
            setRowsEnabled(isEditor);
        } else {
            btnSave.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables both fields of every row and skips the trailing child. With only that
     * child present, there is nothing to change.
     */
    public final void setRowsEnabled(boolean isEditor) {
        int childCount = ll.getChildCount();
        if(childCount == 1){
            return;
        }

        for (int i = 0; i < childCount-1; i++) {
            View v = ll.getChildAt(i);
            View etLow = v.findViewById(R.id.etLow);
            etLow.setEnabled(isEditor);
            View etHigh = v.findViewById(R.id.etHigh);
            etHigh.setEnabled(isEditor);
        }

    }

    @Override
    public void onSaveSuccess() {
        showToast("修改成功");
        RxBus.getInstance().post(new EventMessage(11,""));
    }
}
