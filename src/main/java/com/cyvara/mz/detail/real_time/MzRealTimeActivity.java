/*
 * Real-time measurement screen that saves a meter reading for a patient passed as the "mPatient"
 * route extra. initView runs the base setup, injects the extras, hands views to the base class and
 * prefills the measure time with now. initData wires the time and time-type pickers and requests
 * time types, which come back through showTimeTypes. onSaveMeasurement classifies the latest
 * reading and sends it to addGlucose, and onSaved reopens the patient detail screen.
 */
package com.cyvara.mz.detail.real_time;

import app.dialog.TimeTypeDialog;
import app.util.AppManager;
import app.util.PickerDialogs;
import app.mz.patientdetail.glucose.AddGlucosePresenter;
import app.mz.patientdetail.glucose.AddGlucosePresenterImpl;
import app.mz.patientdetail.glucose.AddGlucoseView;
import app.permission.DateUtils;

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
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.mz.R;
import com.cyvara.mz.detail.MzPatientDetailActivity;
import com.cyvara.network.dto.GlucoseDevice;
import com.cyvara.network.dto.MzPatientInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 血糖实测
 * 连接血糖仪后，添加血糖记录
 */
@Route(path = "/mz/realTime")
public class MzRealTimeActivity extends BaseRealTimeActivity<AddGlucosePresenter> implements AddGlucoseView {

    public AppCompatTextView measureTimeText;
    public AppCompatTextView timeTypeText;
    public TimeTypeDialog timeTypeDialog;
    public AppCompatEditText commentEdit;

    @Autowired
    public MzPatientInfo patientInfo;
    @Autowired
    public GlucoseDevice glucoseDevice;

    @Override
    public int getLayoutId() {
        return R.layout.mz_activity_real_time;
    }

    @Override
    public AddGlucosePresenter createPresenter() {
        return new AddGlucosePresenterImpl(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The picker opens at the label's current text and writes the chosen time straight back to
        // it.
        findViewById(R.id.llMeasureTime).setOnClickListener(v -> PickerDialogs.showTimePicker(getSupportFragmentManager(),
                (selectedPosition, selectedValueText)
                        -> measureTimeText.setText(selectedValueText), getString(R.string.cancel),
                getString(R.string.confirm), measureTimeText.getText().toString()));
        findViewById(R.id.llMeasureTimeType).setOnClickListener(v -> {
            // Without a dialog yet, the click only requests time types again; the dialog opens on
            // a later click, after showTimeTypes has built it.
            if (timeTypeDialog == null) {
                presenter.loadTimeTypesCached(2,-1, true);
                return;
            }
            // 设置选中项
            String oldText = timeTypeText.getText().toString();
            if (!TextUtils.isEmpty(oldText)) {
                // Splits the ";"-joined label so the dialog preselects the current names.
                String[] split = oldText.split(";");
                timeTypeDialog.setSelectedNames(Arrays.asList(split));
            }
            timeTypeDialog.show(getSupportFragmentManager(), "MzRealTimeActivity");
        });
        presenter.loadTimeTypesCached(2,-1, true);
    }

    /**
     * 保存血糖测量结果
     */
    @Override
    public void onSaveMeasurement() {
        String timeType = timeTypeText.getText().toString();
        String measureTime = measureTimeText.getText().toString();
        String comment = commentEdit.getText().toString();

        float glucoseValue;
        int measureType;
        // Readings above 33.3 are saved as type 4 and readings below 1.1 as type 3, both with
        // value 0; the bounds themselves count as in range. For example, 35.0 gives type 4, 0.8
        // gives type 3, and 6.2 gives type 1 with value 6.2.
        if (latestEntity.getValue() > 33.3) {
            measureType = 4;
            glucoseValue = 0.0f;
        } else if (latestEntity.getValue() < 1.1) {
            measureType = 3;
            glucoseValue = 0.0f;
        } else {
            measureType = 1;
            glucoseValue = latestEntity.getValue();
        }

        // Without a logged-in user, the save stops after a toast and nothing reaches the
        // presenter.
        PoUser currentUser = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        if (currentUser == null) {
            showToast("请重新登录");
            return;
        }
        // Sends the patient's id, the current user's id and the reading's serial from
        // latestEntity, along with the form fields.
        presenter.addGlucose(patientInfo.getUserId(),currentUser.getUserId(), glucoseValue, latestEntity.getSn(),
                timeType, measureType, measureTime, comment);
    }

    @Override
    public void initView(View mainView, Bundle savedInstanceState) {
        // super.initView runs before injection, and injection must come before setTitle2, which
        // reads patientInfo.
        super.initView(mainView, savedInstanceState);
        ARouter.getInstance().inject(this);
        initTitleBar(mainView);
        setTitle2(patientInfo.getName());

        AppCompatTextView toastText = mainView.findViewById(R.id.tvMeasureToast);
        GlucoseMeasureAnimView glucoseMeasureAnim = mainView.findViewById(R.id.glucoseMeasureAnim);
        AppCompatButton saveButton = mainView.findViewById(R.id.btnSave);
        measureTimeText = mainView.findViewById(R.id.tvMeasureTime);
        timeTypeText = mainView.findViewById(R.id.tvTimeType);
        commentEdit = mainView.findViewById(R.id.etComment);

        // 绑定控件
        bindViews(toastText, glucoseMeasureAnim, saveButton);

        // Prefills the measure time with the current time until the user picks another.
        measureTimeText.setText(DateUtils.nowFormatted());

        glucoseMeasureAnim.showFirstStep();
    }

    @Override
    public void onSaved() {
        // The toast includes the reading only when autoSaveSeconds is positive.
        showToast(autoSaveSeconds > 0 ? "添加成功 " + latestEntity.getValue() : "添加成功");
        // 关闭患者详情页面
        AppManager.getInstance().finishActivitiesOfClass(MzPatientDetailActivity.class);
        // Any open patient detail screens are finished first, then the detail route is opened
        // again with this patient's id, so only the newly opened copy remains.
        ARouter.getInstance().build("/mz/patientDetail")
                .withString("mPatientId", patientInfo.getUserId())
                .navigation();
        finish();
    }

    @Override
    public void showTimeTypes(String lastTimeType, List<VoTimeType> customizeTimeType, List<VoTimeType> presetTimeType) {
        super.showTimeTypes(lastTimeType, customizeTimeType, presetTimeType);
        // Prefills the label with lastTimeType from the presenter.
        timeTypeText.setText(lastTimeType);
        timeTypeText.setText(lastTimeType);
        timeTypeDialog = TimeTypeDialog.newInstance();
        timeTypeDialog.setCustomTypes(customizeTimeType);
        timeTypeDialog.setSingleSelect(true);
        timeTypeDialog.setPresetTypes(presetTimeType);
        // A null or empty selection clears the label; otherwise names are joined with ";", e.g.
        // [a] becomes "a", matching the split in the click handler.
        timeTypeDialog.setListener(typeNames -> {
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
        });
    }
}
