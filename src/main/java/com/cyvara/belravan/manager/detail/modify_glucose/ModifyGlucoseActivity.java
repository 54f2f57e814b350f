/*
 * Edits one existing glucose report received through the router, reusing the add-glucose layout,
 * presenter and view contract. initView injects mGlucoseReport, puts a title bar on top, hides the
 * device-connect button and loads the measure-status names. initData fills the form from the
 * report, wires pickers for status, time and time type, and on save passes the edited values with
 * the report's id and user id to presenter.submit. The time-type picker exists only after the
 * presenter calls showTimeTypes. close(), called through the view contract, finishes any
 * GlucoseListActivity, posts an EventMessage with code 12 and finishes this screen.
 */
package com.cyvara.belravan.manager.detail.modify_glucose;

import app.event2.RxBus;
import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.AppManager;
import app.util.PickerDialogs;
import app.core.common.time.DateTimeUtils;
import app.glucose.add2.AddGlucosePresenter;
import app.glucose.add2.AddGlucosePresenterImpl;
import app.glucose.add2.AddGlucoseView;

import android.os.Bundle;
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
import com.cyvara.domain.vo.VoGlucoseReport;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.GlucoseListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/modifyGlucose")
public class ModifyGlucoseActivity extends BaseActivity<AddGlucosePresenter> implements AddGlucoseView {
    /**
     * Stays null until showTimeTypes builds it; while it is null, a tap on the time type reloads
     * the types instead of opening a dialog.
     */
    public TimeTypeDialog picker;
    public LinearLayoutCompat statusLayout;
    public LinearLayoutCompat timeLayout;
    public AppCompatTextView statusView;
    public AppCompatTextView timeView;
    public AppCompatTextView timeTypeView;
    /**
     * Holds the status names from R.array.glucoseMeasureType; index 0 is the only status that
     * shows and sends a glucose value, and each status's position decides the state sent on save.
     */
    public ArrayList<String> measureTypes;
    public LinearLayoutCompat timeTypeLayout;
    public LinearLayoutCompat glucoseLayout;
    public AppCompatEditText glucoseEdit;
    public AppCompatEditText commentEdit;
    public AppCompatButton saveButton;
    @Autowired
    public VoGlucoseReport mGlucoseReport;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_glucose;
    }

    @Override
    public AddGlucosePresenter createPresenter() {
        return new AddGlucosePresenterImpl(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // The root view must be a LinearLayoutCompat; the title bar is inflated unattached and
        // inserted at index 0, above the form, before initTitleBar is called.
        LinearLayoutCompat container = (LinearLayoutCompat) rootView;
        View title = LayoutInflater.from(this).inflate(R.layout.title_bar, container, false);
        container.addView(title,0);
        initTitleBar(rootView);
        setTitle("血糖数据");

        measureTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.glucoseMeasureType)));

        statusLayout = rootView.findViewById(R.id.llMeasureStatus);
        timeLayout = rootView.findViewById(R.id.llMeasureTime);
        timeTypeLayout = rootView.findViewById(R.id.llMeasureTimeType);
        glucoseLayout = rootView.findViewById(R.id.llGlucose);

        statusView = rootView.findViewById(R.id.tvMeasureStatus);
        timeView = rootView.findViewById(R.id.tvMeasureTime);
        timeTypeView = rootView.findViewById(R.id.tvTimeType);
        glucoseEdit = rootView.findViewById(R.id.etGlucose);
        commentEdit = rootView.findViewById(R.id.etComment);
        View connectDeviceButton = rootView.findViewById(R.id.btnConnectDevice);
        connectDeviceButton.setVisibility(View.GONE);
        saveButton = rootView.findViewById(R.id.btnSave);

        // Focusing either field moves the cursor to the end of its existing text.
        glucoseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
    public void initData() {
        // A value of 0, 1 or 2 means the report holds a number, so the status shows the first
        // measure type and the number goes into the edit field; any other value puts the stored
        // value into the status label and hides the glucose row.
        final int unusual = mGlucoseReport.getUnusual();
        if(unusual == 1
            || unusual == 0
            || unusual == 2){
            statusView.setText(measureTypes.get(0));
            glucoseEdit.setText(mGlucoseReport.getValue());
        }else{
            statusView.setText(mGlucoseReport.getValue());
            glucoseLayout.setVisibility(View.GONE);
        }

        // This is the same pattern the time picker's result is parsed with, so the text converts
        // back and forth without loss.
        timeView.setText(DateTimeUtils.formatMillis(mGlucoseReport.getMeasureTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        timeTypeView.setText(mGlucoseReport.getTimeType());
        commentEdit.setText(mGlucoseReport.getComment());


        timeTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the types arrive only requests them, and the user must tap again
                // once showTimeTypes has built the picker.
                if (picker == null) {
                    presenter.loadTimeTypesCached(1, -1, true);
                } else {
                    String text = timeTypeView.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // showTimeTypes joins the picked names with ";", so splitting on it
                        // restores them as the picker's preset selection.
                        String[] split = text.split(";");
                        picker.setSelectedNames(Arrays.asList(split));
                    }
                    picker.show(getSupportFragmentManager(), "ModifyGlucoseActivity");
                }
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing the first status shows the glucose row and any other hides it,
                        // in step with save sending a value only for state 1.
                        if (measureTypes.get(0).equals(value)) {
                            glucoseLayout.setVisibility(View.VISIBLE);
                        } else {
                            glucoseLayout.setVisibility(View.GONE);
                        }
                        statusView.setText(value);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), measureTypes, statusView.getText().toString());
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showTimePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String value) {
                        final long millis = DateTimeUtils.parseToMillis(value, "yyyy-MM-dd HH:mm:ss");
                        // A picked time later than now is refused with a toast, and the label
                        // keeps its old time.
                        if (millis > System.currentTimeMillis()) {
                            showToast("不能大于当前时间");
                            return;
                        }
                        timeView.setText(value);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), timeView.getText().toString());
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String status = statusView.getText().toString();
                String timeType = timeTypeView.getText().toString();
                String time = timeView.getText().toString();
                String comment = commentEdit.getText().toString();
                String glucose = glucoseEdit.getText().toString();

                int state = 0;

                // The state is 1 for the first status and i + 2 for the status at index i, so
                // index 1 gives 3 and index 2 gives 4; a status text not in the list has indexOf
                // -1 and also gives 1.
                if (status.equals(measureTypes.get(0))) {
                    state = 1;
                } else {
                    state = measureTypes.indexOf(status) + 2;
                }
                float value = 0f ;
                // Only state 1 sends a reading, and an empty field sends 0.
                if(state == 1){
                    try {
                        value = !TextUtils.isEmpty(glucose) ? Float.parseFloat(glucose) : 0f;
                    } catch (NumberFormatException e) {
                        // e.g. "." alone sends 0, which the presenter's range check refuses
                    }
                }

                // Sends the report's own id and user id along with the edited fields; value stays
                // 0 for any state other than 1.
                presenter.submit(mGlucoseReport.getId(), mGlucoseReport.getUserId(), value, "", timeType, state, time, comment);
            }
        });

        // Types load up front, so the picker usually exists before the first tap on the time type.
        presenter.loadTimeTypesCached(1, -1, true);
    }

    @Override
    public void showTimeTypes(String errCode, List<VoTimeType> timeTypes, List<VoTimeType> selectedTypes) {
        // The base call runs first; then a new single-select picker, built from the fresh types
        // and presets, replaces any earlier one.
        super.showTimeTypes(errCode, timeTypes, selectedTypes);
        picker = TimeTypeDialog.newInstance();
        picker.setCustomTypes(timeTypes);
        picker.setSingleSelect(true);
        picker.setPresetTypes(selectedTypes);

        picker.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selectedTypes) {
                // Picked names are joined with ";", so picks A and B would give "A;B"; a null or
                // empty pick clears the label.
                if (selectedTypes != null && !selectedTypes.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedTypes.size(); i++) {
                        builder.append(selectedTypes.get(i));
                        if (i != selectedTypes.size() - 1) {
                            builder.append(";");
                        }
                    }
                    timeTypeView.setText(builder.toString());
                } else {
                    timeTypeView.setText("");
                }
            }
        });
    }

    @Override
    public void close() {
        showToast("修改成功");
        // The list screen is finished too, so the user does not go back to the reports passed in
        // before this edit; an EventMessage with code 12 is posted on RxBus before this screen
        // finishes.
        AppManager.getInstance().finishActivitiesOfClass(GlucoseListActivity.class);
        RxBus.getInstance().post(new EventMessage(12, ""));
        finish();
    }
}
