/*
 * Runs an ad hoc glucose test screen: the user picks a measurement time, a time type and
 * optionally a patient, then saves the latest reading with a comment. Time types are requested
 * from the presenter on start and come back through showTimeTypes, which builds the selection
 * dialog the time-type row opens. A patient chosen elsewhere arrives through handleEvent and is
 * kept in the patient field for the save. On save, onSaveMeasurement maps the reading to a mode
 * and value and hands everything to the presenter. onRecordSaved then shows a toast and leaves the
 * screen.
 */
package com.cyvara.belravan.interim;

import app.dialog.TimeTypeDialog;
import app.event.EventMessage;
import app.util.PickerDialogs;
import app.belravan.testrecord.TestRecordPresenter;
import app.belravan.testrecord.TestRecordPresenterImpl;
import app.belravan.testrecord.TestRecordView;
import app.permission.DateUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseRealTimeActivity;
import com.cyvara.common.view.GlucoseMeasureAnimView;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;

import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/interimTest")
public class InterimTestActivity extends BaseRealTimeActivity<TestRecordPresenter> implements TestRecordView {
    public AppCompatTextView tvPatientHint;
    public AppCompatEditText etComment;
    public AppCompatTextView tvMeasureTime, tvTimeType;
    /**
     * 检测项目数据
     */
    public TimeTypeDialog timeTypeDialog;

    /**
     * 选中的检测人员
     */
    public VoPatient patient;

    public AppCompatTextView tvIptNum;
    public AppCompatTextView tvName;
    public AppCompatTextView tvBedNum;

    @Override
    public void initData() {
        findViewById(R.id.llMeasureTime).setOnClickListener(v -> {
            // The picker is seeded with the current label text, which initView sets to the
            // formatted current time, and writes the chosen text straight back to the label.
            PickerDialogs.showTimePicker(getSupportFragmentManager(), (item, data) -> {
                tvMeasureTime.setText(data);
            }, getString(R.string.cancel), getString(R.string.confirm), tvMeasureTime.getText().toString());
        });
        findViewById(R.id.llMeasureTimeType).setOnClickListener(v -> {
            // Until showTimeTypes has built the dialog, a tap only repeats the load request and
            // returns; the dialog opens on a later tap once the types have arrived.
            if (timeTypeDialog == null) {
                presenter.loadTimeTypesCached(1, -1, true);
                return;
            }
            String selectedTimeTypeNames = tvTimeType.getText().toString();
            // The label holds names joined with ";", the format the dialog listener writes, so
            // splitting it restores the previous choice as the preselection.
            if (!TextUtils.isEmpty(selectedTimeTypeNames)) {
                String[] split = selectedTimeTypeNames.split(";");
                timeTypeDialog.setSelectedNames(Arrays.asList(split));
            }

            timeTypeDialog.show(getSupportFragmentManager(), InterimTestActivity.class.getSimpleName());
        });

        // The selected patient is applied in handleEvent when a message with code 17 arrives.
        findViewById(R.id.llTestPatient).setOnClickListener(v -> ARouter.getInstance().build("/belravan/patient")
                .withBoolean("isInterimRealTest", true).navigation());
        rightTextView.setOnClickListener(v -> ARouter.getInstance().build("/belravan/interimTest/records")
                .navigation());
        // Loading at start lets the dialog exist before the first tap on the time-type row.
        presenter.loadTimeTypesCached(1, -1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interim_test;
    }

    @Override
    public TestRecordPresenter createPresenter() {
        return new TestRecordPresenterImpl(this);
    }

    @Override
    public void onSaveMeasurement() {
        super.onSaveMeasurement();
        String timeType = tvTimeType.getText().toString();
        String measureTime = tvMeasureTime.getText().toString();
        String comment = etComment.getText().toString();

        int mode;
        float value;
        // Readings above 33.3 are saved as mode 4 and below 1.1 as mode 3, both with value 0.
        // Other readings are saved as mode 1 with the reading itself, so 35.0 gives mode 4 and
        // value 0, while 5.6 gives mode 1 and value 5.6. The detail screen shows mode 4 as High
        // and mode 3 as Low.
        if (latestEntity.getValue() > 33.3) {
            mode = 4;
            value = 0;
        } else if (latestEntity.getValue() < 1.1) {
            mode = 3;
            value = 0;
        } else {
            mode = 1;
            value = latestEntity.getValue();
        }
        // The unit is coded 0 when it matches the mg string and 1 otherwise. The detail screen
        // reads 1 as mmol.
        int unit = latestEntity.getUnit().equals(getString(R.string.mg)) ? 0 : 1;
        // With no patient selected, the record is saved with an empty user id.
        String userId = patient != null ? patient.getUserId() : "";
        presenter.saveTestRecord(userId, mode, value, unit, latestEntity.getSn(), timeType, measureTime, comment);
    }

    @Override
    public void handleEvent(EventMessage message) {
        super.handleEvent(message);
        // Code 17 carries a VoPatient. The patient row is revealed and the hint is hidden but
        // keeps its space, since INVISIBLE is used rather than GONE.
        if (message.getCode() == 17) {
            patient = (VoPatient) message.getData();
            findViewById(R.id.llPatient).setVisibility(View.VISIBLE);
            tvIptNum.setText(patient.getIptNum());
            tvName.setText(patient.getName());
            tvBedNum.setText(patient.getBedNum() + "床");
            tvPatientHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initTitleBar(rootView);
        setTitle2(getString(R.string.belravanGlucoseTest));
        AppCompatTextView mTvMeasureToast = rootView.findViewById(R.id.tvMeasureToast);
        GlucoseMeasureAnimView mGlucoseMeasureAnim = rootView.findViewById(R.id.glucoseMeasureAnim);
        AppCompatButton btnSave = rootView.findViewById(R.id.btnSave);
        bindViews(mTvMeasureToast, mGlucoseMeasureAnim, btnSave);

        // The save button is bound to the base class first and then hidden, so this screen never
        // shows it.
        btnSave.setVisibility(View.GONE);
        tvPatientHint = rootView.findViewById(R.id.tvPatientHint);
        etComment = rootView.findViewById(R.id.etComment);
        tvMeasureTime = rootView.findViewById(R.id.tvMeasureTime);
        tvTimeType = rootView.findViewById(R.id.tvTimeType);
        rightTextView.setText(getString(R.string.interimTestRecord));
        tvMeasureTime.setText(DateUtils.nowFormatted());

        tvIptNum = rootView.findViewById(R.id.tvIptNum);
        tvName = rootView.findViewById(R.id.tvName);
        tvBedNum = rootView.findViewById(R.id.tvBedNum);

        mGlucoseMeasureAnim.showFirstStep();
    }


    @Override
    public void showTimeTypes(String def, List<VoTimeType> device, List<VoTimeType> services) {
        super.showTimeTypes(def, device, services);
        tvTimeType.setText(def);
        tvTimeType.setText(def);
        timeTypeDialog = TimeTypeDialog.newInstance();
        timeTypeDialog.setCustomTypes(device);
        timeTypeDialog.setSingleSelect(true);
        timeTypeDialog.setPresetTypes(services);
        timeTypeDialog.setListener(listType -> {
            // The chosen names are joined with ";", so ["A", "B"] gives "A;B" and a single pick
            // gives just its name. An empty or null result clears the label.
            if (listType != null && !listType.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < listType.size(); i++) {
                    stringBuilder.append(listType.get(i));
                    if (i != listType.size() - 1) {
                        stringBuilder.append(";");
                    }
                }
                tvTimeType.setText(stringBuilder.toString());
            } else {
                tvTimeType.setText("");
            }
        });
    }

    @Override
    public void onRecordSaved() {
        showToast("添加成功");
        // The screen is marked as allowed to exit before onBackPressed closes it.
        canExit = true;
        onBackPressed();
    }
}
