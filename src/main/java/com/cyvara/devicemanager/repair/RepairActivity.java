/*
 * Screen for reporting a fault on a single glucose device, opened through the "/device/repair"
 * route. initView injects the device, leaves at once if it is missing, and shows a masked serial
 * number. initData wires the submit button to the presenter that createPresenter builds. When the
 * ReportCallback method onReportDone is called, an event is posted and the screen closes.
 */
package com.cyvara.devicemanager.repair;

import app.event2.RxBus;
import app.event.EventMessage;
import app.util.ViewStyleUtil;
import app.report.task.ReportCallback;
import app.report.task.ReportPresenter;
import app.report.task.ReportTask;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.devicemanager.R;

@Route(path = "/device/repair")
public class RepairActivity extends BaseActivity<ReportTask> implements ReportCallback {

    @Autowired
    public PoGlucoseDevice device;

    public AppCompatEditText descriptionInput;
    public AppCompatButton submitButton;

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // This must run first, because it fills device, which the null check below and every later
        // step read.
        ARouter.getInstance().inject(this);
        initTitleBar(v);
        setTitle2(getString(R.string.repairDevice));

        if (device == null) {
            showToast("\u8bbe\u5907\u4fe1\u606f\u9519\u8bef");
            finish();
            return;
        }

        descriptionInput = findViewById(R.id.etDescription);
        submitButton = findViewById(R.id.btnSubmit);

        ViewStyleUtil.setCornerRadius(submitButton, R.dimen.d5);

        // Only the last five characters of the serial number are shown
        AppCompatTextView tvSn = findViewById(R.id.tvSn);
        // A nine-character serial gives substring(4), so the last five characters follow six
        // asterisks. A serial shorter than five characters is shown whole, because the start index
        // is clamped to 0.
        tvSn.setText("******" + device.getSn().substring(Math.max(0, device.getSn().length() - 5)));
    }

    @Override
    public void initData() {
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // The id, MAC and serial come from the injected device, and the description is
            // whatever text is currently in the input.
            presenter.submitReport(
                    device.getId(),
                    device.getMac(),
                    device.getSn(),
                    descriptionInput.getText().toString());
        });
    }

    @Override
    public ReportTask createPresenter() {
        return new ReportPresenter(this);
    }

    @Override
    public void onReportDone() {
        // Notifies RxBus subscribers with event code 2 and an empty payload before the screen
        // closes.
        RxBus.getInstance().post(new EventMessage(2, ""));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair;
    }

}
