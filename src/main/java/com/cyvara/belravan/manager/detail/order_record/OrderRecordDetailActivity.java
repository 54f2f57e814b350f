/*
 * Shows one order record (status, type, times, doctor, measure time types and comment) and lets
 * the user change it, save it or interrupt it through a GlucoseManagePresenter. initView injects
 * the routed order and fills the views from it. initData wires the pickers and buttons, starts
 * with editing off, then asks the presenter to verify a fixed code and to load time types.
 * Presenter callbacks drive the rest: showStatus turns editing on or off, and showTimeTypes builds
 * the multi-select dialog. onDeleted and onSubmitted close the screen and post a bus event.
 */
package com.cyvara.belravan.manager.detail.order_record;

import app.event2.RxBus;
import app.dialog.TimeTypeDialog;
import app.dialog.WheelPickerDialog;
import app.event.EventMessage;
import app.util.PickerDialogs;
import app.util.ViewStyleUtil;
import app.common.AppContext;
import app.permission.DateUtils;
import app.glucose.manage.GlucoseManagePresenter;
import app.glucose.manage.GlucoseManagePresenterImpl;
import app.glucose.manage.GlucoseManageView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoOrder;
import com.cyvara.domain.vo.VoTimeType;
import com.cyvara.belravan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/belravan/orderRecordDetail")
public class OrderRecordDetailActivity extends BaseActivity<GlucoseManagePresenter> implements GlucoseManageView {

    /**
     * Filled by the router's generated syringe from the "mOrder" intent extra; every display and
     * submit step reads it.
     */
    @Autowired
    public VoOrder mOrder;

    public AppCompatTextView mStatusView, mTypeView, mCreateTimeView, mStartTimeView, mEndTimeView, mPrimaryDoctorView, mMeasureTimeTypeView;
    public LinearLayoutCompat mOrderTypeLayout, mStartTimeLayout, mEndTimeLayout, mMeasureTimeTypeLayout;
    public AppCompatButton mSaveButton, mInterruptButton;
    public TimeTypeDialog mTimeTypeSelectDialog;
    public AppCompatEditText mCommentEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_record_detail;
    }

    @Override
    public GlucoseManagePresenter createPresenter() {
        return new GlucoseManagePresenterImpl(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Must run before any mOrder access below, since mOrder is only set by this injection.
        ARouter.getInstance().inject(this);
        initTitleBar(view);
        setTitle2(mOrder.getName());

        mStatusView = view.findViewById(R.id.tvStatus);
        mTypeView = view.findViewById(R.id.tvType);
        mCreateTimeView = view.findViewById(R.id.tvCreateTime);
        mStartTimeView = view.findViewById(R.id.tvStartTime);
        mEndTimeView = view.findViewById(R.id.tvEndTime);
        mPrimaryDoctorView = view.findViewById(R.id.tvPrimaryDoctor);
        mMeasureTimeTypeView = view.findViewById(R.id.tvMeasureTimeType);
        mOrderTypeLayout = view.findViewById(R.id.llOrderType);
        mStartTimeLayout = view.findViewById(R.id.llStartTime);
        mEndTimeLayout = view.findViewById(R.id.llEndTime);
        mMeasureTimeTypeLayout = view.findViewById(R.id.llMeasureTimeType);
        mSaveButton = view.findViewById(R.id.btnSave);
        mInterruptButton = findViewById(R.id.btnInterrupt);
        mCommentEdit = findViewById(R.id.etComment);

        mStatusView.setText(mOrder.getStatusStr());
        mStatusView.setTextColor(mOrder.getStatusColor());
        mTypeView.setText(mOrder.getTypeStr());
        // The save handler parses the start and end texts with this same pattern, so the shown
        // format and the parse format must stay in step.
        mCreateTimeView.setText(DateUtils.formatMillis(mOrder.getCreateTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        mStartTimeView.setText(DateUtils.formatMillis(mOrder.getStartTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        mEndTimeView.setText(DateUtils.formatMillis(mOrder.getEndTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        mPrimaryDoctorView.setText(mOrder.getDocName());
        mMeasureTimeTypeView.setText(mOrder.getTimeType());
        // The order's entrust text becomes the editable comment, and save sends it back as the
        // comment argument.
        mCommentEdit.setText(mOrder.getEntrust());

        ViewStyleUtil.setBackgroundWithTint(findViewById(R.id.btnInterrupt), R.drawable.shape_solid_primary, R.color.orderStatusInterrupt);
        ViewStyleUtil.setCornerRadius(findViewById(R.id.btnInterrupt), R.dimen.d1);
    }

    @Override
    public void initData() {
        mOrderTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the fixed-size Arrays.asList view in a new ArrayList before handing the
                // order types to the options picker.
                ArrayList<String> orderTypes = new ArrayList<>(Arrays.asList(AppContext.getOrderTypes()));
                PickerDialogs.showOptionsPicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String selected) {
                        mTypeView.setText(selected);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), orderTypes, mTypeView.getText().toString());
            }
        });
        mStartTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showTimePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String selected) {
                        mStartTimeView.setText(selected);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), mStartTimeView.getText().toString());
            }
        });
        mEndTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickerDialogs.showTimePicker(getSupportFragmentManager(), new WheelPickerDialog.WheelSelectListener() {
                    @Override
                    public void onSelected(int position, String selected) {
                        mEndTimeView.setText(selected);
                    }
                }, getString(R.string.cancel), getString(R.string.confirm), mEndTimeView.getText().toString());
            }
        });
        mMeasureTimeTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap without a built dialog, this only requests the time types; the
                // dialog is created in showTimeTypes and appears on a later tap.
                if (mTimeTypeSelectDialog == null) {
                    presenter.loadTimeTypesCached(1, -1, true);
                } else {
                    String typesStr = mMeasureTimeTypeView.getText().toString();
                    if (!TextUtils.isEmpty(typesStr)) {
                        // Turns the ";"-joined text from the selection listener back into names,
                        // so "a;b" preselects "a" and "b".
                        List<String> typeList = Arrays.asList(typesStr.split(";"));
                        mTimeTypeSelectDialog.setSelectedNames(typeList);
                    }
                    mTimeTypeSelectDialog.show(getSupportFragmentManager(), "OrderRecordDetailActivi");
                }
            }
        });
        mInterruptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interrupting asks the presenter to delete the record by id; success comes back
                // through onDeleted.
                presenter.deleteRecord(mOrder.getId());
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startTime = mStartTimeView.getText().toString();
                String endTime = mEndTimeView.getText().toString();
                String measureTimeType = mMeasureTimeTypeView.getText().toString();
                String comment = mCommentEdit.getText().toString();
                // Equal times pass, because the test is <=. For example, start and end both
                // parsing to 1000 ms is submitted, while a start of 2000 and an end of 1000 shows
                // the toast instead.
                if (DateUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss") <= DateUtils.parseToMillis(endTime, "yyyy-MM-dd HH:mm:ss")) {
                    presenter.submitRecord(mOrder.getId(), mOrder.getUserId(), mTypeView.getText().toString(), startTime, endTime, measureTimeType, comment);
                } else {
                    showToast("结束时间不能小于开始时间");
                }
            }
        });

        // Editing stays disabled until the check for this code reports success
        updateButtons(false);
        // The result arrives in showStatus, which enables editing only when this exact code
        // reports success.
        presenter.verifyCode("2010101020501");
        // Preloads time types, so the dialog usually exists before the user first taps the
        // measure-time row.
        presenter.loadTimeTypesCached(1, -1, true);
    }

    @Override
    public void showTimeTypes(String patientNames, List<VoTimeType> customTimeTypes, List<VoTimeType> presetTimeTypes) {
        super.showTimeTypes(patientNames, customTimeTypes, presetTimeTypes);
        // A fresh dialog replaces any earlier one on each load, so the old selection is not
        // carried over; the click handler re-applies it from the text view before showing.
        mTimeTypeSelectDialog = new TimeTypeDialog();
        mTimeTypeSelectDialog.setCustomTypes(customTimeTypes);
        mTimeTypeSelectDialog.setPresetTypes(presetTimeTypes);
        mTimeTypeSelectDialog.setListener(new TimeTypeDialog.SelectionListener() {
            @Override
            public void onSelected(List<String> selected) {
                if (selected == null || selected.isEmpty()) {
                    mMeasureTimeTypeView.setText("");
                } else {
                    StringBuilder selectedStr = new StringBuilder();
                    // Joins names with ";" and no trailing separator, so ["a","b","c"] becomes
                    // "a;b;c".
                    for (int i = 0; i < selected.size(); i++) {
                        selectedStr.append(selected.get(i));
                        if (i != selected.size() - 1) {
                            selectedStr.append(";");
                        }
                    }
                    mMeasureTimeTypeView.setText(selectedStr.toString());
                }
            }
        });
    }

    /**
     * Setting a click listener makes a view clickable, so this must run after initData registers
     * the listeners, or the rows would accept taps while editing is meant to be off.
     */
    public final void updateButtons(boolean bottomButtonVisible) {
        mSaveButton.setVisibility(bottomButtonVisible ? View.VISIBLE : View.GONE);
        // Interrupt is shown only while editing is enabled and the order's status is not 3.
        mInterruptButton.setVisibility(!bottomButtonVisible || mOrder.getStatus() == 3 ? View.GONE : View.VISIBLE);

        mOrderTypeLayout.setClickable(bottomButtonVisible);
        mStartTimeLayout.setClickable(bottomButtonVisible);
        mEndTimeLayout.setClickable(bottomButtonVisible);
        mMeasureTimeTypeLayout.setClickable(bottomButtonVisible);
    }

    @Override
    public void showStatus(boolean success, String code) {
        super.showStatus(success, code);
        // Other codes may be reported through this callback; only the one verified in initData
        // toggles editing.
        if (code.equals("2010101020501")) {
            updateButtons(success);
        }
    }

    @Override
    public void onDeleted() {
        showToast("终止成功");
        finish();
        // Posts an event of type 13 after the screen closes, so subscribers can react to the
        // deletion.
        RxBus.getInstance().post(new EventMessage(13, ""));
    }

    @Override
    public void onSubmitted() {
        showToast("修改成功");
        finish();
        // Posts the same type-13 event as onDeleted, so subscribers see a submitted change as
        // well.
        RxBus.getInstance().post(new EventMessage(13, ""));
    }
}
