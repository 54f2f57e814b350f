/*
 * Screen for manually recording a glucose measurement against a MeasureTask passed in through
 * routing. initView must run before initData, because it injects mMeasureTask and binds the views
 * that initData's click handlers use. initData wires the pickers and the save button, then asks
 * the presenter for time types; these arrive in showTimeTypes, which builds the time-type dialog.
 * Saving sends the form through presenter.saveDeviceGlucoseRecord and ends in onGlucoseSaved.
 * Picking a next measure time uploads it through submitGlucoseResult, and onUploadSuccess
 * schedules a local reminder.
 */
package com.cyvara.belravan.task.add_glucose;

import app.event2.RxBus;
import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.work.reminder.ReminderScheduler;
import app.util.AppManager;
import app.util.GlucoseInputFilter;
import app.util.PickerDialogs;
import app.common.AppContext;
import app.permission.DateUtils;
import app.measure.input.GlucoseRecordPresenter;
import app.measure.input.GlucoseRecordPresenterImpl;
import app.measure.input.GlucoseRecordView;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.belravan.task.real_time_meausre_task.RealTimeMeasureTaskActivity;
import com.cyvara.network.dto.MeasureTask;
import com.cyvara.network.dto.NextRemind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/measureTask/addGlucose")
public class AddMeasureTaskGlucoseActivity extends BaseActivity<GlucoseRecordPresenter> implements GlucoseRecordView {

    /**
     * Set by ARouter injection from the "mMeasureTask" intent extra in initView. Every handler
     * below reads it without a null check, so the extra must be present.
     */
    @Autowired
    public MeasureTask mMeasureTask;
    public LinearLayoutCompat statusLayout, timeLayout, timeTypeLayout, glucoseLayout;
    /**
     * Loaded from R.array.glucoseMeasureType. Index 0 is the only status that shows the glucose
     * input and maps to status value 1.
     */
    public ArrayList<String> measureTypes;
    public AppCompatTextView statusText, timeText, timeTypeText;
    public AppCompatEditText glucoseEdit;
    public AppCompatEditText commentEdit;
    public AppCompatButton saveButton;
    /**
     * Stays null until showTimeTypes builds it from the presenter's lists.
     */
    public TimeTypeDialog timeTypeDialog;

    /**
     * Shows only the time of day (HH:mm:ss) of the next measurement, not a full date.
     */
    public AppCompatTextView nextMeasureTimeText;

    @Override
    public void initData() {
        timeTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the time types have not arrived yet, a tap re-requests them instead of
                // opening a dialog, so the user has to tap again once showTimeTypes has run.
                if (timeTypeDialog == null) {
                    presenter.loadTimeTypesCached(1, -1, true);
                    return;
                }
                String selectedStr = timeTypeText.getText().toString();
                if (!TextUtils.isEmpty(selectedStr)) {
                    // Preselects the current choice in the dialog by splitting on ';', the same
                    // separator that onSelected uses when it writes the text.
                    String[] selectedArray = selectedStr.split(";");
                    timeTypeDialog.setSelectedNames(Arrays.asList(selectedArray));
                }
                timeTypeDialog.show(getSupportFragmentManager(), "AddGlucoseActivity");
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int pos, String select) {
                        // Only the first measure type shows the glucose field. For any other type
                        // the field is hidden, and saving sends a glucose value of 0.
                        glucoseLayout.setVisibility(measureTypes.get(0).equals(select) ? View.VISIBLE : View.GONE);
                        statusText.setText(select);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm),
                        measureTypes, statusText.getText().toString());
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showTimePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int pos, String select) {
                        // The picked text is parsed with the same pattern it was shown in, and any
                        // time after now is rejected, leaving the previous value in place.
                        if (DateUtils.parseToMillis(select, "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) {
                            showToast("不能大于当前时间");
                        } else {
                            timeText.setText(select);
                        }

                    }
                }, getString(R.string.cancel), getString(R.string.confirm),
                        timeText.getText().toString());
            }
        });

        findViewById(R.id.llNextMeasureTime).setOnClickListener(v -> {
            PickerDialogs.showDateTimePicker(getSupportFragmentManager(), (pos, selected) -> {
                nextMeasureTimeText.setText(selected);

                // The picker returns a time of day only, so it is joined with today's date. For
                // example, at 15:00 picking "09:30:00" gives today at 09:30:00, which is earlier
                // than now and is therefore moved forward by formatShiftedDate with an offset of
                // 1.
                String date = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd") + " " + selected;
                long nextMeasureTimeMillis = DateUtils.parseToMillis(date, "yyyy-MM-dd HH:mm:ss");
                // The chosen time has already passed today, so shift it forward
                if (System.currentTimeMillis() > nextMeasureTimeMillis) {
                    date = DateUtils.formatShiftedDate(nextMeasureTimeMillis, 1, "yyyy-MM-dd HH:mm:ss");
                }

                // The upload is sent as soon as a time is picked, without waiting for the save
                // button, and it is keyed by the task's order id.
                presenter.submitGlucoseResult(mMeasureTask.getOrderId(), date, mMeasureTask.getId(), mMeasureTask.getName(), mMeasureTask.getBedNum());
            }, getString(R.string.cancel), getString(R.string.confirm),
                    TextUtils.isEmpty(nextMeasureTimeText.getText().toString()) ? DateUtils.formatNow("HH:mm:ss") : nextMeasureTimeText.getText().toString());
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String statusStr = statusText.getText().toString();
                String timeTypeStr = timeTypeText.getText().toString();
                String timeStr = timeText.getText().toString();
                String commentStr = commentEdit.getText().toString();
                String glucoseStr = glucoseEdit.getText().toString();

                // The first measure type maps to 1, the others to their index + 2
                int statusValue = statusStr.equals(measureTypes.get(0)) ? 1 : measureTypes.indexOf(statusStr) + 2;
                float glucose = 0;
                // Glucose is parsed only for status 1 with non-empty input; otherwise it stays 0.
                if (statusValue == 1 && !TextUtils.isEmpty(glucoseStr)) {
                    glucose = Float.parseFloat(glucoseStr);
                }
                // timeTypeStr is the ';'-joined dialog selection, and timeStr is the picker text
                // in yyyy-MM-dd HH:mm:ss.
                presenter.saveDeviceGlucoseRecord(mMeasureTask.getId(), mMeasureTask.getUserId(), glucose, "", timeTypeStr, statusValue, timeStr, commentStr, mMeasureTask.getDeptId(), mMeasureTask.getBedNum(), mMeasureTask.getName(), mMeasureTask.getPrimayType());
            }
        });

        // Initial request for time types, using the same arguments as the retry on tap.
        presenter.loadTimeTypesCached(1, -1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_measure_task_add_glucose;
    }

    @Override
    public GlucoseRecordPresenter createPresenter() {
        return new GlucoseRecordPresenterImpl(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Injection has to come before any read of mMeasureTask, the first of which is the title
        // on the next lines.
        ARouter.getInstance().inject(this);
        initTitleBar(view);
        setTitle2(mMeasureTask.getName());

        measureTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.glucoseMeasureType)));
        statusLayout = view.findViewById(R.id.llMeasureStatus);
        timeLayout = view.findViewById(R.id.llMeasureTime);
        timeTypeLayout = view.findViewById(R.id.llMeasureTimeType);
        glucoseLayout = view.findViewById(R.id.llGlucose);

        statusText = view.findViewById(R.id.tvMeasureStatus);
        timeText = view.findViewById(R.id.tvMeasureTime);
        timeTypeText = view.findViewById(R.id.tvTimeType);
        glucoseEdit = view.findViewById(R.id.etGlucose);
        commentEdit = view.findViewById(R.id.etComment);
        // The connect-device button is hidden, so this screen only takes manual entry.
        view.findViewById(R.id.btnConnectDevice).setVisibility(View.GONE);
        saveButton = view.findViewById(R.id.btnSave);
        view.findViewById(R.id.btnManual);
        // The defaults are the first measure type, which keeps the glucose field visible, and the
        // current time.
        statusText.setText(measureTypes.get(0));
        timeText.setText(DateUtils.nowFormatted());
        glucoseEdit.setFilters(new InputFilter[]{new GlucoseInputFilter()});

        nextMeasureTimeText = view.findViewById(R.id.tvNextMeasureTime);

        TextView measureContentText = view.findViewById(R.id.tvMeasureContent);
        TextView measureNumText = view.findViewById(R.id.tvTestNum);
        TextView entrustDeptText = view.findViewById(R.id.tvEntrust);
        TextView startTimeText = view.findViewById(R.id.tvStartTime);
        TextView orderTypeText = view.findViewById(R.id.tvOrderType);
        TextView endTimeText = view.findViewById(R.id.tvEndTime);

        measureContentText.setText(String.format(getString(R.string.measureContent), TextUtils.isEmpty(mMeasureTask.getTimeType()) ? " " : mMeasureTask.getTimeType()));
        entrustDeptText.setText(String.format(getString(R.string.orderEntrust), !TextUtils.isEmpty(mMeasureTask.getEntrust()) ? mMeasureTask.getEntrust() : " "));
        // getType() indexes AppContext.getOrderTypes() directly, so it must be a valid index into
        // that array or this line throws.
        orderTypeText.setText(String.format(getString(R.string.orderTypeFormat), AppContext.getOrderTypes()[mMeasureTask.getType()]));
        measureNumText.setText(String.format(getString(R.string.orderTestNum), mMeasureTask.getExecNum(), String.valueOf(mMeasureTask.getTestNum())));
        startTimeText.setText(String.format(getString(R.string.startTimeFormat), mMeasureTask.getOrderStartTime()));
        endTimeText.setText(String.format(getString(R.string.endTimeForamt), mMeasureTask.getOrderEndTime()));

        if (!TextUtils.isEmpty(mMeasureTask.getReminderTime())) {
            // The stored reminder is a full date-time, but only its time part is shown, which
            // matches the format of the next-time picker.
            nextMeasureTimeText.setText(DateUtils.convertDateFormat(mMeasureTask.getReminderTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
        }
    }

    @Override
    public void showTimeTypes(String dbTimeType, List<VoTimeType> dbTypes, List<VoTimeType> restTypes) {
        super.showTimeTypes(dbTimeType, dbTypes, restTypes);
        timeTypeText.setText(dbTimeType);
        timeTypeText.setText(dbTimeType);

        // A new dialog is built on each call with the latest custom and preset lists, replacing
        // any earlier one.
        timeTypeDialog = TimeTypeDialog.newInstance();
        timeTypeDialog.setCustomTypes(dbTypes);
        timeTypeDialog.setSingleSelect(true);
        timeTypeDialog.setPresetTypes(restTypes);
        timeTypeDialog.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selectedTypes) {
                // Clearing the selection empties the text, which is then saved as an empty time
                // type.
                if (selectedTypes == null || selectedTypes.isEmpty()) {
                    timeTypeText.setText("");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // The names are joined with ';' and no trailing separator; because the dialog
                    // is single-select, this normally yields one name.
                    for (int i = 0; i < selectedTypes.size(); i++) {
                        stringBuilder.append(selectedTypes.get(i));
                        if (i != selectedTypes.size() - 1) {
                            stringBuilder.append(";");
                        }

                    }
                    timeTypeText.setText(stringBuilder.toString());
                }
            }
        });
    }

    @Override
    public void onGlucoseSaved() {
        showToast("添加成功");
        // Any open RealTimeMeasureTaskActivity is closed and event code 1 is posted for
        // subscribers before this screen finishes.
        AppManager.getInstance().finishActivitiesOfClass(RealTimeMeasureTaskActivity.class);

        RxBus.getInstance().post(new EventMessage(1, ""));
        finish();
    }

    @Override
    public void onUploadSuccess(String remindTime) {
        showToast(getString(R.string.setNextRemindTimeSuccess));
        // A NextRemind is built from the task with both id and orderId set to the order id, then
        // handed to ReminderScheduler. Event code 15 carries remindTime to subscribers.
        NextRemind nextRemind = new NextRemind();
        nextRemind.setBedNum(mMeasureTask.getBedNum());
        nextRemind.setId(mMeasureTask.getOrderId());
        nextRemind.setOrderId(mMeasureTask.getOrderId());
        nextRemind.setName(mMeasureTask.getName());
        nextRemind.setReminderTime(remindTime);

        ReminderScheduler.scheduleRemind(nextRemind);
        RxBus.getInstance().post(new EventMessage(15, remindTime));
    }

    @Override
    public void onDeleteSuccess() {
    }
}
