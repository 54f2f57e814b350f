/*
 * Shows one saved interim test record and, depending on two codes checked with the presenter, lets
 * the user edit it or delete it. The record arrives through the intent and is injected in initView
 * before any field is read. initData sends both codes to verifyCode, and each answer comes back
 * through showStatus. The save answer turns on or off editing of the comment, time type and
 * patient, while the delete answer shows or hides the delete action. After an update or delete
 * completes, onDeviceDone posts an event with code 16 and closes the screen.
 */
package com.cyvara.belravan.interim.detail;

import app.event2.RxBus;
import app.dialog.TimeTypeDialog;
import app.event.EventMessage;
import app.belravan.devicebind.DeviceBindPresenter;
import app.belravan.devicebind.DeviceBindPresenterImpl;
import app.belravan.devicebind.DeviceBindView;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.po.PoInterimRecord;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;

import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/interim/detail")
public class InterimRecordDetailActivity extends BaseActivity<DeviceBindPresenter> implements DeviceBindView {
    /**
     * Set by the inject call in initView. It must be non-null there, because initView reads it at
     * once.
     */
    @Autowired
    public PoInterimRecord interimRecord;
    public AppCompatTextView tvPatientHint;
    public AppCompatEditText etComment;
    public AppCompatTextView tvTimeType, tvDelete;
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
    public AppCompatButton btnSave;

    @Override
    public void initData() {
        // Each code is answered separately in showStatus: the first controls editing and saving,
        // the second controls deletion.
        presenter.verifyCode("201040201");
        presenter.verifyCode("201040202");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interim_record_detail;
    }

    @Override
    public DeviceBindPresenter createPresenter() {
        return new DeviceBindPresenterImpl(this);
    }

    @Override
    public void handleEvent(EventMessage message) {
        super.handleEvent(message);
        // This screen reacts to code 18, while the test screen uses code 17 for the same VoPatient
        // payload.
        if (message.getCode() == 18) {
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
        // Injection has to come before the first read of interimRecord below.
        ARouter.getInstance().inject(this);
        initTitleBar(rootView);
        setTitle2(getString(R.string.belravanTestDetail));
        tvIptNum = rootView.findViewById(R.id.tvIptNum);
        tvName = rootView.findViewById(R.id.tvName);
        tvBedNum = rootView.findViewById(R.id.tvBedNum);
        AppCompatTextView tvMeasureTime = rootView.findViewById(R.id.tvMeasureTime);
        AppCompatTextView tvValue = rootView.findViewById(R.id.tvValue);
        tvTimeType = rootView.findViewById(R.id.tvTimeType);
        tvPatientHint = rootView.findViewById(R.id.tvPatientHint);
        tvPatientHint.setVisibility(patient == null ? View.VISIBLE : View.GONE);
        etComment = rootView.findViewById(R.id.etComment);
        btnSave = rootView.findViewById(R.id.btnSave);
        tvDelete = rootView.findViewById(R.id.tvDelete);
        tvMeasureTime.setText(interimRecord.getMeasureTime());
        tvTimeType.setText(interimRecord.getTimeType());
        // The unusual field uses the test screen's modes. 3 shows Low and 4 shows High. 1 shows
        // the value with its unit, for example 5.6 with unit 1 becomes 5.6 followed by the mmol
        // string. Any other code leaves the value label as the layout set it.
        if (interimRecord.getUnusual() == 3) {
            tvValue.setText("Low");
        } else if (interimRecord.getUnusual() == 4) {
            tvValue.setText("High");
        } else if (interimRecord.getUnusual() == 1) {
            String unit = interimRecord.getValueUnit() == 1 ? getString(R.string.mmol) : getString(R.string.mg);
            tvValue.setText(interimRecord.getValue() + unit);
        }
        etComment.setText(interimRecord.getComment());
    }

    /**
     * Called only from showStatus for the first code. When false, the button is hidden and the
     * comment becomes read-only, and none of the edit listeners are attached.
     */
    public final void showSaveButton(boolean show) {
        btnSave.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The time type sent is taken from interimRecord, which the dialog listener updates on
            // a non-empty pick; the user id is empty if no patient was chosen here.
            btnSave.setOnClickListener(v -> {
                String userId = patient != null ? patient.getUserId() : "";
                presenter.updateInterimRecord(interimRecord.getId(), userId, interimRecord.getTimeType(), etComment.getText().toString());
            });
            etComment.setEnabled(true);
            // Preloads the types so the dialog usually exists by the first tap on the time-type
            // row.
            presenter.loadTimeTypesCached(1, -1, true);
            findViewById(R.id.llMeasureTimeType).setOnClickListener(v -> {
                if (timeTypeDialog == null) {
                    presenter.loadTimeTypesCached(1, -1, true);
                    return;
                }
                String selectedTimeTypeNames = tvTimeType.getText().toString();
                if (!TextUtils.isEmpty(selectedTimeTypeNames)) {
                    String[] split = selectedTimeTypeNames.split(";");
                    timeTypeDialog.setSelectedNames(Arrays.asList(split));
                }
                timeTypeDialog.show(getSupportFragmentManager(), "InterimRecordDetailActi");
            });

            findViewById(R.id.llTestPatient).setOnClickListener(v -> ARouter.getInstance().build("/belravan/patient")
                    .withBoolean("isInterimRecordDetail", true).navigation());


            etComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A before count of 0 means text was only inserted, not replaced, and the
                    // caret is then moved to the end of the whole comment.
                    if (before == 0) {
                        String s1 = etComment.getText().toString();
                        etComment.setSelection(TextUtils.isEmpty(s1) ? 0 : s1.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String str = etComment.getText().toString();
                    // At 100 characters or more this only shows a warning toast and leaves the
                    // text as it is.
                    if (str.length() >= 100) {
                        showToast("最多只能输入100个字符");
                    }
                }
            });

        } else {
            etComment.setEnabled(false);
        }
    }

    @Override
    public void showStatus(boolean available, String code) {
        super.showStatus(available, code);
        // The code is compared by string, so showStatus needs a non-null code.
        if (code.equals("201040201")) {
            showSaveButton(available);
        } else if (code.equals("201040202")) {
            tvDelete.setVisibility(available ? View.VISIBLE : View.GONE);
            tvDelete.setOnClickListener(v -> {
                presenter.deleteInterimRecord(interimRecord.getId());
            });
        }
    }

    @Override
    public void showTimeTypes(String def, List<VoTimeType> device, List<VoTimeType> services) {
        super.showTimeTypes(def, device, services);
        // As on the test screen, each call builds a fresh single-select dialog and replaces the
        // earlier one.
        timeTypeDialog = TimeTypeDialog.newInstance();
        timeTypeDialog.setCustomTypes(device);
        timeTypeDialog.setSingleSelect(true);
        timeTypeDialog.setPresetTypes(services);
        timeTypeDialog.setListener(listType -> {
            if (listType != null && !listType.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();

                for (int i = 0; i < listType.size(); i++) {
                    stringBuilder.append(listType.get(i));
                    if (i != listType.size() - 1) {
                        stringBuilder.append(";");
                    }
                }
                tvTimeType.setText(stringBuilder.toString());
                // Storing the joined names on the record is what makes the save button send the
                // new time type. An empty pick clears only the label, so the stored type stays.
                interimRecord.setTimeType((stringBuilder.toString()));
            } else {
                tvTimeType.setText("");
            }
        });
    }

    @Override
    public void onDeviceDone() {
        RxBus.getInstance().post(new EventMessage(16, "update"));
        finish();
    }
}
