/*
 * Edits an existing glucose record passed in through ARouter. initView injects glucoseRecord, adds
 * a title bar, loads the status labels and finds the views; initData needs those fields, so
 * initView must have run first. initData fills the form from the record, wires the status, time
 * and time-type pickers and asks the presenter for time types. The presenter answers through
 * showTimeTypes, which builds the selection dialog. After the save button sends the edited values
 * with the record's id and user id, the presenter answers through onSaveSuccess.
 */
package com.cyvara.physical.detail.modify;

import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.event2.RxBus;
import app.permission.DateUtils;
import app.util.GlucoseInputFilter;
import app.util.PickerDialogs;
import physical.glucosetest.GlucoseTestPresenter;
import physical.glucosetest.GlucoseTestPresenterImpl;
import physical.glucosetest.GlucoseTestView;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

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
import com.cyvara.physical.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/physical/modifyGlucose")
public class ModifyGlucoseActivity extends BaseActivity<GlucoseTestPresenter> implements GlucoseTestView {

    /**
     * Filled by ARouter inject from the "mGlucoseReport" extra in initView; initData reads it, so
     * injection has to come first.
     */
    @Autowired
    public VoGlucoseRecord glucoseRecord;

    public LinearLayoutCompat statusLayout;
    public LinearLayoutCompat measureTimeLayout;
    public LinearLayoutCompat measureTimeTypeLayout;
    public LinearLayoutCompat glucoseLayout;
    public AppCompatTextView statusText;
    public AppCompatTextView measureTimeText;
    public AppCompatTextView timeTypeText;
    public AppCompatEditText glucoseEdit;
    public AppCompatEditText commentEdit;
    public AppCompatButton saveButton;
    /**
     * Status labels from R.array.glucoseMeasureType; entry 0 means a measured reading, and every
     * other entry's position sets its saved code.
     */
    public ArrayList<String> measureTypes;
    /**
     * Null until the presenter delivers time types to showTimeTypes; the time-type click handler
     * checks for this.
     */
    public TimeTypeDialog timeTypeDialog;


    @Override
    public void initData() {

        // Codes 0-2 carry a glucose reading; any other code shows the record's value as the status
        int unusual = glucoseRecord.getUnusual();
        if (unusual == 1 || unusual == 0 || unusual == 2) {
            statusText.setText(measureTypes.get(0));
            glucoseEdit.setText(glucoseRecord.getValue());
        } else {
            statusText.setText(glucoseRecord.getValue());
            glucoseLayout.setVisibility(View.GONE);
        }

        // The record's time is held in milliseconds and shown in the same pattern that the time
        // picker handler parses and the save handler sends back.
        measureTimeText.setText(DateUtils.formatMillis(glucoseRecord.getOriginMeasuteTime(), "yyyy-MM-dd HH:mm:ss"));
        // The record's stored string is shown as is; the time-type click handler later splits it
        // on ";" to preselect entries.
        timeTypeText.setText(glucoseRecord.getTimeType());
        commentEdit.setText(glucoseRecord.getComment());

        measureTimeTypeLayout.setOnClickListener(v -> {
            // A tap before time types arrive only requests them again; showTimeTypes then builds
            // the dialog, and the user must tap again to open it.
            if (timeTypeDialog == null) {
                presenter.loadTimeTypesCached(3, -1, true);
                return;
            }
            String typeStr = timeTypeText.getText().toString();
            if (!TextUtils.isEmpty(typeStr)) {
                // The text holds selected names joined by ";", e.g. "a;b" gives [a, b] as the
                // preselection.
                String[] split = typeStr.split(";");
                timeTypeDialog.setSelectedTypes(Arrays.asList(split));
            }
            timeTypeDialog.show(getSupportFragmentManager(), "ModifyGlucoseActivity");
        });

        statusLayout.setOnClickListener(v -> {
            PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                @Override
                public void onSelected(int pos, String value) {
                    // Choosing the first label, a measured reading, shows the glucose field; any
                    // other status hides it, though its text is left in place.
                    if (measureTypes.get(0).equals(value)) {
                        glucoseLayout.setVisibility(View.VISIBLE);
                    } else {
                        glucoseLayout.setVisibility(View.GONE);
                    }
                    statusText.setText(value);
                }
            }, getString(R.string.cancel), getString(R.string.confirm), measureTypes, statusText.getText().toString());
        });

        measureTimeLayout.setOnClickListener(v -> {
            PickerDialogs.showTimePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                @Override
                public void onSelected(int pos, String value) {
                    long millis = DateUtils.parseToMillis(value, "yyyy-MM-dd HH:mm:ss");
                    // A picked time later than now is rejected with a toast, and the shown time
                    // stays as it was.
                    if (millis > System.currentTimeMillis()) {
                        showToast("不能大于当前时间");
                    } else {
                        measureTimeText.setText(value);
                    }
                }
            }, getString(R.string.cancel), getString(R.string.confirm), measureTimeText.getText().toString());
        });

        saveButton.setOnClickListener(v -> {

            String status = statusText.getText().toString();
            String timeType = timeTypeText.getText().toString();
            String measureTime = measureTimeText.getText().toString();
            String comment = commentEdit.getText().toString();
            String glucoseValue = glucoseEdit.getText().toString();

            // 1 marks a reading; other statuses are coded by their list index plus 2
            float value = 0;
            int measureUnusual = 0;
            if (status.equals(measureTypes.get(0))) {
                measureUnusual = 1;
                if (!TextUtils.isEmpty(glucoseValue)) {
                    try {
                        value = Float.parseFloat(glucoseValue);
                    } catch (NumberFormatException e) {
                        // e.g. "." alone saves 0, as an empty field does
                    }
                }
            } else {
                // e.g. the label at index 1 is saved as code 3, and the one at index 2 as code 4.
                measureUnusual = measureTypes.indexOf(status) + 2;
            }

            // Non-reading statuses always send value 0; the record's id and user id come from the
            // injected record, not from the form.
            presenter.saveGlucoseTest(glucoseRecord.getId(), glucoseRecord.getUserId(), value, "", timeType, measureUnusual, measureTime, comment);
        });

        // Requested at start so showTimeTypes can build the dialog before the user taps the
        // time-type row.
        presenter.loadTimeTypesCached(3, -1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.physical_fragment_add_glucose;
    }

    @Override
    public GlucoseTestPresenter createPresenter() {
        return new GlucoseTestPresenterImpl(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        // Fills glucoseRecord from the intent extra; this must run before initData reads the
        // record.
        ARouter.getInstance().inject(this);

        // The layout's root must be a LinearLayoutCompat; the title bar is inserted at index 0 so
        // it sits above the form before initTitleBar is given the root.
        LinearLayoutCompat mainLayout = (LinearLayoutCompat) rootView;
        mainLayout.addView(LayoutInflater.from(this).inflate(R.layout.title_bar, mainLayout, false), 0);
        initTitleBar(rootView);
        setTitle2("血糖数据");

        // The order of the array sets the saved codes: index 0 is a reading, and any other index n
        // is saved as n plus 2.
        measureTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.glucoseMeasureType)));

        statusLayout = rootView.findViewById(R.id.llMeasureStatus);
        measureTimeLayout = rootView.findViewById(R.id.llMeasureTime);
        measureTimeTypeLayout = rootView.findViewById(R.id.llMeasureTimeType);
        glucoseLayout = rootView.findViewById(R.id.llGlucose);
        statusText = rootView.findViewById(R.id.tvMeasureStatus);
        measureTimeText = rootView.findViewById(R.id.tvMeasureTime);
        timeTypeText = rootView.findViewById(R.id.tvTimeType);
        glucoseEdit = rootView.findViewById(R.id.etGlucose);
        commentEdit = rootView.findViewById(R.id.etComment);
        // The layout includes a connect-device button, which this edit screen hides.
        rootView.findViewById(R.id.btnConnectDevice).setVisibility(View.GONE);
        saveButton = rootView.findViewById(R.id.btnSave);

        // GlucoseInputFilter limits what can be typed; the save handler still catches text that
        // Float.parseFloat rejects.
        glucoseEdit.setFilters(new InputFilter[]{new GlucoseInputFilter()});
        glucoseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moves the cursor to the end of the existing text each time the field gains
                // focus.
                if (hasFocus) {
                    glucoseEdit.setSelection(glucoseEdit.getText().toString().length());
                }
            }
        });
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    commentEdit.setSelection(commentEdit.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void showTimeTypes(String defaultType, List<VoTimeType> customTypes, List<VoTimeType> sysTypes) {
        super.showTimeTypes(defaultType, customTypes, sysTypes);
        // 时间类型
        timeTypeDialog = TimeTypeDialog.newInstance();
        timeTypeDialog.setCustomTypes(customTypes);
        timeTypeDialog.setSingleSelect(true);
        timeTypeDialog.setPresetTypes(sysTypes);
        timeTypeDialog.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selection) {
                // A null or empty selection clears the text; otherwise names are joined with ";",
                // e.g. [a, b] becomes "a;b", which matches the split in the click handler.
                if (selection == null || selection.isEmpty()) {
                    timeTypeText.setText("");
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selection.size(); i++) {
                        String tp = selection.get(i);
                        builder.append(tp);
                        if (i != selection.size() - 1) {
                            builder.append(";");
                        }
                    }
                    timeTypeText.setText(builder.toString());
                }
            }
        });
    }

    @Override
    public void onSaveSuccess() {
        showToast("修改成功");
        // Tells RxBus listeners that a record changed, then closes this screen.
        RxBus.getInstance().post(new EventMessage(9, "modify"));
        finish();
    }
}
