/*
 * Records a live glucose reading for a patient on top of BaseRealTimeActivity. initView lets the
 * base set up first, injects patientInfo and device, titles the screen with the patient's name,
 * hands the prompt, animation and save button to the base and sets the measure time to now.
 * initData wires the time and time-type pickers and requests time types, which come back in
 * showTimeTypes. onSaveMeasurement turns the base's latestEntity into a coded value and sends it
 * to the presenter. onGlucoseAdded then opens a fresh patient detail screen.
 */
package com.cyvara.physical.detail.real_time;

import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.permission.DateUtils;
import app.util.AppManager;
import app.util.PickerDialogs;
import physical.detail.glucose.AddGlucosePresenter;
import physical.detail.glucose.AddGlucosePresenterImpl;
import physical.detail.glucose.AddGlucoseView;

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
import com.cyvara.network.dto.GlucoseDevice;
import com.cyvara.network.dto.MzPatientInfo;
import com.cyvara.physical.R;
import com.cyvara.physical.detail.PhysicalDetailActivity;

import java.util.Arrays;
import java.util.List;

@Route(path = "/physical/realTime")
public class PhysicalRealTimeActivity extends BaseRealTimeActivity<AddGlucosePresenter> implements AddGlucoseView {

    /**
     * Filled by ARouter inject from the "mPatient" extra; its name titles the screen, and its user
     * id is the first id sent on save and the id passed to the detail screen.
     */
    @Autowired
    public MzPatientInfo patientInfo;

    @Autowired
    public GlucoseDevice device;

    public AppCompatTextView measureTimeText;
    public AppCompatTextView timeTypeText;
    public AppCompatEditText commentEdit;
    public TimeTypeDialog timeTypeDialog;

    @Override
    public void initData() {

        // Base setup runs before the handlers below are attached.
        super.initData();

        findViewById(R.id.llMeasureTime).setOnClickListener(v -> {
            PickerDialogs.showTimePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                @Override
                public void onSelected(int pos, String value) {
                    measureTimeText.setText(value);
                }
            }, getString(R.string.cancel),getString(R.string.confirm), measureTimeText.getText().toString());
        });

        //时间类型
        findViewById(R.id.llMeasureTimeType).setOnClickListener(v -> {
            // Until showTimeTypes has built the dialog, a tap only asks for the time types again
            // and shows nothing.
            if (timeTypeDialog == null) {
                presenter.loadTimeTypesCached(2, -1, true);
                return;
            }
            String typeStr = timeTypeText.getText().toString();
            if (!TextUtils.isEmpty(typeStr)) {
                // Reselects the names held in the text, which showTimeTypes joins with ";".
                String[] split = typeStr.split(";");
                timeTypeDialog.setSelectedTypes(Arrays.asList(split));
            }
            timeTypeDialog.show(getSupportFragmentManager(), "PhysicalRealTimeActivit");
        });

        // Loaded at start so the default type can fill the field and the dialog exists before the
        // first tap.
        presenter.loadTimeTypesCached(2, -1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.physical_activity_real_time;
    }

    @Override
    public AddGlucosePresenter createPresenter() {
        return new AddGlucosePresenterImpl(this);
    }

    @Override
    public void onSaveMeasurement() {
        // Reads the form as shown; the time type is still empty if the presenter has not yet
        // answered.
        String timeType = timeTypeText.getText().toString();
        String testTime = measureTimeText.getText().toString();
        String comment = commentEdit.getText().toString();

        // Readings out of range are saved without a value: 4 above 33.3, 3 below 1.1
        float value = latestEntity.getValue();
        int unusual = 1;
        // Both bounds are strict, so 33.3 or 1.1 itself keeps its value with code 1; e.g. 35.0
        // saves 0 with code 4, 0.8 saves 0 with code 3, and 6.2 saves 6.2 with code 1.
        if (latestEntity.getValue() > 33.3) {
            value = 0;
            unusual = 4;
        } else if (latestEntity.getValue() < 1.1) {
            value = 0;
            unusual = 3;
        }

        //查询当前用户
        PoUser currentUser = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        if (currentUser == null) {
            showToast("请重新登录");
            return;
        }

        // The patient's user id and the current user's id go first, then the coded value and the
        // meter serial from latestEntity; success comes back in onGlucoseAdded.
        presenter.addGlucoseWithTimeType(patientInfo.getUserId(), currentUser.getUserId(), value, latestEntity.getSn(), timeType,
                unusual, testTime, comment);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        // Runs after the base initView and before patientInfo is read for the title.
        ARouter.getInstance().inject(this);

        initTitleBar(rootView);
        setTitle2(patientInfo.getName());

        AppCompatTextView measureToast = rootView.findViewById(R.id.tvMeasureToast);
        GlucoseMeasureAnimView animView = rootView.findViewById(R.id.glucoseMeasureAnim);
        AppCompatButton saveButton = rootView.findViewById(R.id.btnSave);
        measureTimeText = rootView.findViewById(R.id.tvMeasureTime);
        timeTypeText = rootView.findViewById(R.id.tvTimeType);
        commentEdit = rootView.findViewById(R.id.etComment);
        bindViews(measureToast, animView, saveButton);

        measureTimeText.setText(DateUtils.nowFormatted());

        animView.showFirstStep();
    }

    @Override
    public void showTimeTypes(String defaultType, List<VoTimeType> customTypes, List<VoTimeType> sysTypes) {
        super.showTimeTypes(defaultType, customTypes, sysTypes);
        // 时间类型显示第一个
        timeTypeText.setText(defaultType);
        timeTypeText.setText(defaultType);
        // 时间类型
        timeTypeDialog = TimeTypeDialog.newInstance();
        timeTypeDialog.setCustomTypes(customTypes);
        timeTypeDialog.setSingleSelect(true);
        timeTypeDialog.setPresetTypes(sysTypes);
        timeTypeDialog.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selection) {
                // An empty selection clears the text; several names are joined with ";", e.g. [a,
                // b] gives "a;b".
                if (selection == null || selection.isEmpty()) {
                    timeTypeText.setText("");
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selection.size(); i++) {
                        String type = selection.get(i);
                        builder.append(type);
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
    public void onGlucoseAdded() {
        // The reading is added to the message only when autoSaveSeconds is positive.
        showToast(autoSaveSeconds > 0 ? "添加成功 " + latestEntity.getValue() : "添加成功");

        // Closes any open detail screens, then opens one fresh for this patient and finishes this
        // screen, so no older detail screen stays behind it.
        AppManager.getInstance().finishActivitiesOfClass(PhysicalDetailActivity.class);

        ARouter.getInstance().build("/physical/detail")
                .withString("mPatientId", patientInfo.getUserId()).navigation();
        finish();
    }
}
