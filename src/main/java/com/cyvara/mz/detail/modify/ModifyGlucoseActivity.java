/*
 * Screen for editing an existing glucose record that arrives as the "mGlucoseReport" route extra.
 * initView injects the record, binds the shared add-glucose layout and loads the measure-status
 * names. initData then fills the fields from the record and wires pickers for status, measure time
 * and time type. Time types are requested from the presenter, which calls back showTimeTypes to
 * build the selection dialog. The save button sends the edited values to addGlucoseRecord, and
 * onAddSuccess broadcasts the change and closes the screen.
 */
package com.cyvara.mz.detail.modify;

import app.event2.RxBus;
import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.GlucoseInputFilter;
import app.util.PickerDialogs;
import app.glucose.add3.GlucoseAddPresenter;
import app.glucose.add3.GlucoseAddPresenterImpl;
import app.glucose.add3.GlucoseAddView;
import app.permission.DateUtils;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoGlucoseRecord;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.mz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/mz/modifyGlucose")
public class ModifyGlucoseActivity extends BaseActivity<GlucoseAddPresenter> implements GlucoseAddView {

    /**
     * Set from the route extra by ARouter.inject in initView; initData dereferences it directly,
     * so it must be set before initData runs.
     */
    @Autowired
    public VoGlucoseRecord glucoseRecord;
    public LinearLayoutCompat measureStatusLayout;
    public LinearLayoutCompat measureTimeLayout;
    public LinearLayoutCompat measureTimeTypeLayout;
    public LinearLayoutCompat glucoseLayout;
    public AppCompatTextView measureStatusText;
    public AppCompatTextView measureTimeText;
    public AppCompatTextView timeTypeText;
    public AppCompatEditText glucoseEdit;
    public AppCompatEditText commentEdit;
    public AppCompatButton saveButton;

    /**
     * Measure-status names from R.array.glucoseMeasureType; entry 0 is the status that keeps the
     * glucose input, and a status's position in this list sets the saved type code.
     */
    public ArrayList<String> measureTypes;
    /**
     * Null until showTimeTypes runs; the time-type click handler treats null as the cue to request
     * types again instead of showing a dialog.
     */
    public TimeTypeDialog timeTypeDialog;

    @Override
    public void initData() {
        // Unusual values 0, 1 and 2 are shown as the first status with the numeric value editable;
        // any other value shows the record's value text as the status and hides the glucose input.
        int unusual = glucoseRecord.getUnusual();
        if (unusual == 1 || unusual == 0 || unusual == 2) {
            measureStatusText.setText(measureTypes.get(0));
            glucoseEdit.setText(glucoseRecord.getValue());
        } else {
            measureStatusText.setText(glucoseRecord.getValue());
            glucoseLayout.setVisibility(View.GONE);
        }
        measureTimeText.setText(DateUtils.formatMillis(glucoseRecord.getOriginMeasuteTime(), "yyyy-MM-dd HH:mm:ss"));
        timeTypeText.setText(glucoseRecord.getTimeType());
        commentEdit.setText(glucoseRecord.getComment());

        measureTimeTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click before the time types arrive only requests them again; the dialog
                // appears on a later click, once showTimeTypes has built it.
                if (timeTypeDialog == null) {
                    presenter.loadTimeTypesCached(2,-1, true);
                    return;
                }
                // 设置选中项
                String oldText = timeTypeText.getText().toString();
                if (!TextUtils.isEmpty(oldText)) {
                    // The label holds names joined by ";" in showTimeTypes, so splitting recovers
                    // them, e.g. "a;b" preselects a and b.
                    String[] split = oldText.split(";");
                    timeTypeDialog.setSelectedNames(Arrays.asList(split));
                }
                timeTypeDialog.show(getSupportFragmentManager(), "ModifyGlucoseActivity");
            }
        });

        // 测量状态、测量类型
        measureStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int selectedPosition, String selectedValueText) {
                                // Only the first status keeps the glucose input row visible; every
                                // other choice hides it.
                                if (measureTypes.get(0).equals(selectedValueText)) {
                                    glucoseLayout.setVisibility(View.VISIBLE);
                                }else {
                                    glucoseLayout.setVisibility(View.GONE);
                                }
                                measureStatusText.setText(selectedValueText);
                            }
                        },
                        getString(R.string.cancel), getString(R.string.confirm),
                        measureTypes, measureStatusText.getText().toString());
            }
        });

        // 测量时间
        measureTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs.showTimePicker(getSupportFragmentManager(),
                        new WheelPickerDialog.WheelSelectListener() {
                            @Override
                            public void onSelected(int selectedPosition, String selectedValueText) {
                                // A picked time later than the current clock is rejected with a
                                // toast, and the label keeps its previous value.
                                if (DateUtils.parseToMillis(selectedValueText, "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) {
                                    showToast("不能大于当前时间");
                                } else {
                                    measureTimeText.setText(selectedValueText);
                                }
                            }
                        },
                        getString(R.string.cancel), getString(R.string.confirm),
                        measureTimeText.getText().toString());
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = measureStatusText.getText().toString();
                String timeType = timeTypeText.getText().toString();
                String measureTime = measureTimeText.getText().toString();
                String comment = commentEdit.getText().toString();
                String glucose = glucoseEdit.getText().toString();

                int type;
                // Type code: the first status gives 1, and the others give their list index plus
                // 2, so index 1 gives 3 and index 2 gives 4; a status not in the list gives
                // indexOf -1, hence 1.
                if (status.equals(measureTypes.get(0))) {
                    type = 1;
                } else {
                    type = measureTypes.indexOf(status) + 2;
                }
                // The value stays 0 for any type other than 1 and for an empty field, so text left
                // in a hidden input is not sent.
                float glucoseValue = 0;
                if (type == 1) {
                    if (!TextUtils.isEmpty(glucose)) {
                        try {
                            glucoseValue = Float.parseFloat(glucose);
                        } catch (NumberFormatException e) {
                            // e.g. "." alone sends 0, as an empty input does
                        }
                    }
                }
                // Sends the existing record's id and user id with the edited fields; the fourth
                // argument is always an empty string here.
                presenter.addGlucoseRecord(
                        glucoseRecord.getId(), glucoseRecord.getUserId() , glucoseValue, "",
                        timeType, type, measureTime, comment);
            }
        });
        // Requests time types at startup, so the dialog is normally built before the first click.
        presenter.loadTimeTypesCached(2,-1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mz_fragment_add_glucose;
    }

    @Override
    public GlucoseAddPresenter createPresenter() {
        return new GlucoseAddPresenterImpl(this);
    }

    @Override
    public void initView(View mainView, Bundle savedInstanceState) {
        // Injection runs first, so glucoseRecord is set before initData reads it.
        ARouter.getInstance().inject(this);
        // The title bar is inflated against mainView without attaching, then inserted at index 0
        // so it sits above the form; the cast requires the layout root to be a LinearLayoutCompat.
        View contentView = LayoutInflater.from(this).inflate(R.layout.title_bar, (ViewGroup) mainView, false);
        ((LinearLayoutCompat) mainView).addView(contentView, 0);
        initTitleBar(mainView);
        setTitle2("血糖数据");

        // Copied into an ArrayList so the save handler can look up a status with indexOf.
        measureTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.glucoseMeasureType)));
        measureStatusLayout = mainView.findViewById(R.id.llMeasureStatus);
        measureTimeLayout = mainView.findViewById(R.id.llMeasureTime);
        measureTimeTypeLayout = mainView.findViewById(R.id.llMeasureTimeType);
        glucoseLayout = mainView.findViewById(R.id.llGlucose);
        measureStatusText = mainView.findViewById(R.id.tvMeasureStatus);
        measureTimeText = mainView.findViewById(R.id.tvMeasureTime);
        timeTypeText = mainView.findViewById(R.id.tvTimeType);
        glucoseEdit = mainView.findViewById(R.id.etGlucose);
        commentEdit = mainView.findViewById(R.id.etComment);
        // The connect-device button from the shared layout has no role on this screen and is
        // hidden.
        mainView.findViewById(R.id.btnConnectDevice).setVisibility(View.GONE);
        saveButton = mainView.findViewById(R.id.btnSave);

        glucoseEdit.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        glucoseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus, the caret moves to the end of the current text.
                if (b) {
                    glucoseEdit.setSelection(glucoseEdit.getText().toString().length());
                }
            }
        });
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    commentEdit.setSelection(commentEdit.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void showTimeTypes(String lastTimeType, List<VoTimeType> customizeTimeType, List<VoTimeType> presetTimeType) {
        // Builds a fresh single-select dialog each time types arrive, replacing any earlier one;
        // the label is not overwritten with lastTimeType, so the record's own time type stays.
        super.showTimeTypes(lastTimeType, customizeTimeType, presetTimeType);
        timeTypeDialog = TimeTypeDialog.newInstance();
        timeTypeDialog.setCustomTypes(customizeTimeType);
        timeTypeDialog.setSingleSelect(true);
        timeTypeDialog.setPresetTypes(presetTimeType);
        timeTypeDialog.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> typeNames) {
                // A null or empty selection clears the label; otherwise names are joined with ";",
                // e.g. [a, b] becomes "a;b", the form the click handler splits.
                if (typeNames == null || typeNames.isEmpty()) {
                    timeTypeText.setText("");
                }else {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < typeNames.size(); i++) {
                        sb.append(typeNames.get(i));
                        if (i != typeNames.size() - 1) {
                            sb.append(";");
                        }
                    }
                    timeTypeText.setText(sb.toString());
                }
            }
        });
    }

    @Override
    public void onAddSuccess() {
        // Posts EventMessage code 7 tagged "modify" on RxBus before finishing, so subscribers to
        // that bus receive the change notice.
        showToast("修改成功");
        RxBus.getInstance().post(new EventMessage(7, "modify"));
        finish();
    }
}
