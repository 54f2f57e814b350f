/*
 * Shows and edits one patient's glucose targets: a before-meal range, an after-meal range and a
 * warning range, each held as a low and a high value in its own text field. setupView fills the
 * six fields from the host activity's patient record. initView then adds the input filters, the
 * focus and keyboard handlers and the save handler, and starts the presenter's page check. The
 * check's answer arrives in showStatus, which unlocks or locks the form. Save builds three target
 * records and passes them to the presenter, and onSaveSuccess hands control back to the activity
 * to refresh.
 */
package app.dorsavo.target;

import app.ui.base.MvpFragment;
import app.util.AppManager;
import app.util.GlucoseInputFilter;
import app.util.KeyboardUtils;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.cyvara.network.dto.OutTimeType;
import com.cyvara.dorsavo.R;
import com.cyvara.dorsavo.detail.OutPatientDetailActivity;

import java.util.List;

public class TargetFragment extends MvpFragment<TargetPresenter> implements TargetView {

    /**
     * Host activity, cast in setupView; the patient record read when filling the fields and when
     * saving both come from it.
     */
    public OutPatientDetailActivity activity;

    /**
     * Low and high bounds of the three ranges, assigned in setupView; setInputsEnabled, initView
     * and the save handler all read them, so none of these may run before setupView.
     */
    public AppCompatEditText beforeMealMin, beforeMealMax, afterMealMin, afterMealMax, warningLow, warningHigh;


    /**
     * Shown only while editing is allowed; setInputsEnabled hides it with GONE, so a locked form
     * has no way to save.
     */
    public AppCompatButton saveButton;

    /**
     * Takes no arguments, because every value the fragment shows is read from the host activity in
     * setupView.
     */
    public static TargetFragment newInstance() {
        return new TargetFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.out_fragment_target;
    }

    @Override
    public TargetPresenter createPresenter() {
        return new TargetPresenterImpl(this);
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // The cast ties this fragment to OutPatientDetailActivity; any other host makes it throw
        // ClassCastException.
        activity = (OutPatientDetailActivity) getActivity();
        beforeMealMin = view.findViewById(R.id.etBeforeMealMin);
        beforeMealMax = view.findViewById(R.id.etBeforeMealMax);
        afterMealMin = view.findViewById(R.id.etAfterMealMin);
        afterMealMax = view.findViewById(R.id.etAfterMealMax);
        warningLow = view.findViewById(R.id.etWarningLow);
        warningHigh = view.findViewById(R.id.etWarningHigh);

        saveButton = view.findViewById(R.id.btnSave);
        ViewStyleUtil.setBackgroundWithTint(saveButton, R.drawable.shape_rectangle_radius_primary, R.color.colorPrimary);
        // Each entry is routed by type: type 1 is a meal target whose mealTimeType of 1 picks the
        // before-meal fields and any other value the after-meal fields, and every other type fills
        // the warning fields. For example, type 1 with mealTimeType 0 and bounds 4.4 and 10.0
        // writes "4.4" and "10.0" into afterMealMin and afterMealMax. If two entries map to the
        // same pair, the later one wins, and a range with no entry keeps the fields' layout text.
        List<OutTimeType> healthArchivesList = activity.getPatientInfo().getHealthArchivesList();

        for (OutTimeType target : healthArchivesList) {
            // set targets
            if (target.getType()==1) {
                // meal targets
                if (target.getMealTimeType()==1) {
                    beforeMealMin.setText(String.valueOf(target.getTargetValueDown()));
                    beforeMealMax.setText(String.valueOf(target.getTargetValueUp()));
                } else {
                    afterMealMin.setText(String.valueOf(target.getTargetValueDown()));
                    afterMealMax.setText(String.valueOf(target.getTargetValueUp()));
                }
            } else {
                // warning targets
                warningLow.setText(String.valueOf(target.getTargetValueDown()));
                warningHigh.setText(String.valueOf(target.getTargetValueUp()));
            }
        }

    }

    /**
     * All six fields are switched together with the save button, so the form is either fully
     * editable or fully read-only.
     */
    public final void setInputsEnabled(boolean f) {

        beforeMealMin.setEnabled(f);
        beforeMealMax.setEnabled(f);
        afterMealMin.setEnabled(f);
        afterMealMax.setEnabled(f);
        warningLow.setEnabled(f);
        warningHigh.setEnabled(f);
        saveButton.setVisibility(f ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showStatus(boolean success, String status) {
        super.showStatus(success, status);

        // The success flag of the status doubles as edit permission: a failed check leaves every
        // field disabled and the save button gone.
        setInputsEnabled(success);
    }

    @Override
    public void initView() {


        // Each field gets its own GlucoseInputFilter instance; setFilters replaces any filters the
        // field already had, including a length limit set in the layout.
        beforeMealMin.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        beforeMealMax.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        afterMealMin.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        afterMealMax.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        warningLow.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        warningHigh.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        // The six focus listeners differ only in their field: gaining focus shows the cursor and
        // places it after the last character, so typing continues a prefilled value, and losing
        // focus hides it, so only the focused field shows a cursor.
        beforeMealMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = beforeMealMin;
                //hasFocus 为true时，为获取焦点事件
                if(hasFocus){
                    editText.setCursorVisible(true);
                    //获取输入框输入内容的长整
                    int length = beforeMealMin.getText().toString().length();
                    //将光标移动到最后
                    beforeMealMin.setSelection(length);
                }else{
                    editText.setCursorVisible(false);
                }
            }
        });
        beforeMealMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = beforeMealMax;
                //hasFocus 为true时，为获取焦点事件
                if(hasFocus){
                    editText.setCursorVisible(true);
                    //获取输入框输入内容的长整
                    int length = beforeMealMax.getText().toString().length();
                    //将光标移动到最后
                    beforeMealMax.setSelection(length);
                }else{
                    editText.setCursorVisible(false);
                }
            }
        });
        afterMealMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = afterMealMin;
                //hasFocus 为true时，为获取焦点事件
                if(hasFocus){
                    editText.setCursorVisible(true);
                    //获取输入框输入内容的长整
                    int length = afterMealMin.getText().toString().length();
                    //将光标移动到最后
                    afterMealMin.setSelection(length);
                }else{
                    editText.setCursorVisible(false);
                }
            }
        });
        afterMealMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = afterMealMax;
                //hasFocus 为true时，为获取焦点事件
                if(hasFocus){
                    editText.setCursorVisible(true);
                    //获取输入框输入内容的长整
                    int length = afterMealMax.getText().toString().length();
                    //将光标移动到最后
                    afterMealMax.setSelection(length);
                }else{
                    editText.setCursorVisible(false);
                }
            }
        });
        warningLow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = warningLow;
                //hasFocus 为true时，为获取焦点事件
                if(hasFocus){
                    editText.setCursorVisible(true);
                    //获取输入框输入内容的长整
                    int length = warningLow.getText().toString().length();
                    //将光标移动到最后
                    warningLow.setSelection(length);
                }else{
                    editText.setCursorVisible(false);
                }
            }
        });
        warningHigh.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = warningHigh;
                //hasFocus 为true时，为获取焦点事件
                if(hasFocus){
                    editText.setCursorVisible(true);
                    //获取输入框输入内容的长整
                    int length = warningHigh.getText().toString().length();
                    //将光标移动到最后
                    warningHigh.setSelection(length);
                }else{
                    editText.setCursorVisible(false);
                }
            }
        });
        // The editor actions chain the fields in order: beforeMealMin, beforeMealMax,
        // afterMealMin, afterMealMax, warningLow, then warningHigh.
        beforeMealMin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    //跳转到下个edittext
                    beforeMealMax.requestFocus();
                }
                // Returning true for every action, not just IME_ACTION_NEXT, marks each action as
                // handled, so the keyboard's own handling of it does not run.
                return true;
            }
        });
        beforeMealMax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    //跳转到下个edittext
                    afterMealMin.requestFocus();
                }
                return true;
            }
        });
        afterMealMin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    //跳转到下个edittext
                    afterMealMax.requestFocus();
                }
                return true;
            }
        });
        afterMealMax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    //跳转到下个edittext
                    warningLow.requestFocus();
                }
                return true;
            }
        });
        warningLow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    //跳转到下个edittext
                    warningHigh.requestFocus();
                }
                return true;
            }
        });
        warningHigh.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The last field answers only IME_ACTION_DONE, ending the chain by dropping focus
                // instead of moving it.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    //处理事件
                    warningHigh.clearFocus();
                    // The keyboard is hidden through the top activity that AppManager reports, not
                    // through this fragment's own activity field.
                    KeyboardUtils.hideKeyboard(AppManager.getInstance().getTopActivity());
                }
                return true;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read as text at the moment of the click, so whatever is typed, even
                // if never confirmed with the keyboard, is what gets saved.
                String beforeMinStr = beforeMealMin.getText().toString();
                String beforeMaxStr = beforeMealMax.getText().toString();
                String afterMealMinStr = afterMealMin.getText().toString();
                String afterMaxStr = afterMealMax.getText().toString();
                String warningLowStr = warningLow.getText().toString();
                String warningHighStr = warningHigh.getText().toString();
                // One empty field out of six stops the save with a toast, and then nothing reaches
                // the presenter.
                if (TextUtils.isEmpty(beforeMinStr) || TextUtils.isEmpty(beforeMaxStr) ||
                        TextUtils.isEmpty(afterMealMinStr) || TextUtils.isEmpty(afterMaxStr) ||
                        TextUtils.isEmpty(warningLowStr) || TextUtils.isEmpty(warningHighStr)) {
                    showToast("血糖值不能为空");
                    return;
                }
                // The three records mirror how setupView reads them back: before-meal is type 1
                // with mealTimeType 1, after-meal is type 1 with mealTimeType 0, and the warning
                // record is type 2 with no mealTimeType set.
                OutTimeType rightGlucoseTarget = new OutTimeType();
                rightGlucoseTarget.setTimeName("餐前目标");
                rightGlucoseTarget.setMealTimeType(1);
                rightGlucoseTarget.setType(1);
                // Float.valueOf throws NumberFormatException on text it cannot parse, so every
                // bound must be numeric text by this point; the empty check above covers only the
                // blank case.
                rightGlucoseTarget.setTargetValueDown(Float.valueOf(beforeMinStr));
                rightGlucoseTarget.setTargetValueUp(Float.valueOf(beforeMaxStr));
                OutTimeType restaurantGlucoseTarget = new OutTimeType();
                restaurantGlucoseTarget.setTimeName("餐后目标");
                restaurantGlucoseTarget.setMealTimeType(0);
                restaurantGlucoseTarget.setType(1);
                restaurantGlucoseTarget.setTargetValueDown(Float.valueOf(afterMealMinStr));
                restaurantGlucoseTarget.setTargetValueUp(Float.valueOf(afterMaxStr));
                OutTimeType highRiskGlucoseTarget = new OutTimeType();
                highRiskGlucoseTarget.setType(2);
                highRiskGlucoseTarget.setTimeName("血糖预警");
                highRiskGlucoseTarget.setTargetValueDown(Float.valueOf(warningLowStr));
                highRiskGlucoseTarget.setTargetValueUp(Float.valueOf(warningHighStr));
                // The records go in the fixed order before-meal, after-meal, warning, matching the
                // parameter order of saveTargets, together with the patient id taken from the
                // activity's record.
                presenter.saveTargets(activity.getPatientInfo().getOutUserId(), rightGlucoseTarget, restaurantGlucoseTarget, highRiskGlucoseTarget);
            }
        });

        // Starts the edit-permission check for this page code; the answer comes back through
        // showStatus, which locks or unlocks the form.
        presenter.recordPage("2010101020301");
    }

    @Override
    public void onSaveSuccess() {
        // The fragment shows no message of its own here; ignoreNextAndRefresh on the host activity
        // takes over.
        activity.ignoreNextAndRefresh();
    }
}
