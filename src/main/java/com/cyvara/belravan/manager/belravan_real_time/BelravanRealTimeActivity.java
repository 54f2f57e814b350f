/*
 * Runs one patient's real-time glucose measurement screen: the patient and device arrive as
 * injected fields, the user sets a measurement time, a time type and a comment, and saving hands
 * the reading with the patient's details to the presenter. Time types are requested from the
 * presenter, which calls back showTimeTypes to fill the default text and build the picker dialog.
 * After a successful save, the screen closes any open patient detail screens, opens a fresh one
 * for this patient, posts a bus event and finishes. The field injection in initView must run
 * before anything reads patientInfo.
 */
package com.cyvara.belravan.manager.belravan_real_time;

import app.dialog.TimeTypeDialog;
import app.glucose.add.AddGlucosePresenter;
import app.glucose.add.AddGlucosePresenterImpl;
import app.glucose.add.AddGlucoseView;
import app.event.EventMessage;
import app.event2.RxBus;
import app.permission.DateUtils;
import app.util.AppManager;
import app.util.PickerDialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseRealTimeActivity;
import com.cyvara.common.view.GlucoseMeasureAnimView;
import com.cyvara.domain.vo.VoPatientInfo;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;
import com.cyvara.belravan.manager.detail.PatientDetailActivity;
import com.cyvara.network.dto.GlucoseDevice;

import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/realTime")
public class BelravanRealTimeActivity extends BaseRealTimeActivity<AddGlucosePresenter> implements AddGlucoseView {
    @Autowired
    public VoPatientInfo patientInfo;
    @Autowired
    public GlucoseDevice glucoseDevice;

    public AppCompatTextView measureTimeText;
    public AppCompatTextView timeTypeText;
    public AppCompatEditText commentEdit;
    public TimeTypeDialog timeTypePicker;

    @Override
    public void initData() {
        super.initData();
        findViewById(R.id.llMeasureTime).setOnClickListener(v ->
                PickerDialogs.showTimePicker(getSupportFragmentManager(), (view, time) -> {
                            measureTimeText.setText(time);
                        },
                        getString(R.string.cancel),
                        getString(R.string.confirm),
                        measureTimeText.getText().toString()
                ));
        findViewById(R.id.llMeasureTimeType).setOnClickListener(v -> {
            if (timeTypePicker == null) {
                // The picker only exists once showTimeTypes has run, so this click only asks for
                // the types again; the dialog appears on a later click.
                presenter.loadTimeTypesCached(1, -1, true);
            } else {
                String type = timeTypeText.getText().toString();
                if (!TextUtils.isEmpty(type)) {
                    // The listener below joins selected names with ";", so splitting the shown
                    // text restores them as the picker's current selection.
                    String[] split = type.split(";");
                    timeTypePicker.setSelectedNames(Arrays.asList(split));
                }
                timeTypePicker.show(getSupportFragmentManager(), "BelravanRealTimeActivity");
            }
        });
        // Asks for the time types when the screen starts, so that the default type and picker are
        // ready before the first click.
        presenter.loadTimeTypesCached(1, -1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_belravan_real_time;
    }

    @Override
    public AddGlucosePresenter createPresenter() {
        return new AddGlucosePresenterImpl(this);
    }

    @Override
    public void onSaveMeasurement() {
        String timeType = timeTypeText.getText().toString();
        String time = measureTimeText.getText().toString();
        String comment = commentEdit.getText().toString();

        // 血糖值、和量值类型
        // 超出上限为 4，低于下限为 3，正常为 1
        float value = 0.0f;
        int type = 1;
        // Out-of-range readings are sent with value 0 and only the type marks the direction. For
        // example, 35.0 gives value 0 and type 4, 0.8 gives value 0 and type 3, and 5.6 gives
        // value 5.6 and type 1. Exactly 33.3 or 1.1 count as normal.
        if (latestEntity.getValue() > 33.3) {
            type = 4;
        } else if (latestEntity.getValue() < 1.1) {
            type = 3;
        } else {
            value = latestEntity.getValue();
            type = 1;
        }
        // patientInfo must already be injected here; the device serial comes from the latest
        // reading, not from glucoseDevice.
        presenter.saveGlucoseRecordForType(patientInfo.getUserId(), value, latestEntity.getSn(),
                timeType, type, time, comment, patientInfo.getDeptId(), patientInfo.getBedNum(),
                patientInfo.getName(), patientInfo.getPrimayType());
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Must come before setTitle2, which reads the injected patientInfo.
        ARouter.getInstance().inject(this);
        initTitleBar(view);
        setTitle2(patientInfo.getName());
        AppCompatTextView mTextView = view.findViewById(R.id.tvMeasureToast);
        GlucoseMeasureAnimView glucoseMeasureAnim = view.findViewById(R.id.glucoseMeasureAnim);
        // 保存
        AppCompatButton saveButton = view.findViewById(R.id.btnSave);
        measureTimeText = view.findViewById(R.id.tvMeasureTime);
        timeTypeText = view.findViewById(R.id.tvTimeType);
        commentEdit = view.findViewById(R.id.etComment);
        bindViews(mTextView, glucoseMeasureAnim, saveButton);

        // The measurement time defaults to the current time until the user picks one.
        measureTimeText.setText(DateUtils.nowFormatted());
        glucoseMeasureAnim.showFirstStep();
    }

    @Override
    public void showTimeTypes(String defaultType, List<VoTimeType> customTypes, List<VoTimeType> presetTypes) {
        super.showTimeTypes(defaultType, customTypes, presetTypes);

        timeTypeText.setText(defaultType);
        timeTypeText.setText(defaultType);
        // A new dialog is built each time the types arrive, replacing any earlier one and its
        // selection.
        timeTypePicker = TimeTypeDialog.newInstance();
        timeTypePicker.setCustomTypes(customTypes);
        timeTypePicker.setSingleSelect(true);
        timeTypePicker.setPresetTypes(presetTypes);
        timeTypePicker.setListener(list -> {
            String time;
            // Multiple names are joined in order with ";", for example ["A", "B"] becomes "A;B". A
            // null or empty selection clears the shown type.
            if (list != null && !list.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    stringBuilder.append(list.get(i));
                    if (i != list.size() - 1) {
                        stringBuilder.append(";");
                    }
                }
                time = stringBuilder.toString();
            } else {
                time = "";
            }
            timeTypeText.setText(time);
        });
    }

    @Override
    public void onGlucoseSaved() {
        canExit = true;
        // When autoSaveSeconds is positive, the saved value is appended to the success message.
        showToast(autoSaveSeconds > 0 ? "添加成功 " + latestEntity.getValue()
                : "添加成功");
        // Closes any open patient detail screens before opening a new one with this patient's id.
        AppManager.getInstance().finishActivitiesOfClass(PatientDetailActivity.class);
        ARouter.getInstance().build("/belravan/patientDetail")
                .withString("mPatientId", patientInfo.getUserId())
                .navigation();
        // Notifies bus subscribers with event code 12 and an empty payload before this screen
        // finishes.
        RxBus.getInstance().post(new EventMessage(12, ""));
        finish();
    }
}
