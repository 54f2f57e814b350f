/*
 * Edits wired network settings: an IP address, a subnet mask, a gateway and two DNS servers, each
 * held in an IPEditText, with automatic and manual radio groups for IP and for DNS. The two groups
 * are kept in lockstep. Any auto button puts both groups on auto and clears and locks all five
 * fields, and any manual button puts both on manual and unlocks them. A Handler message with what
 * 5 carries the current settings in a Bundle and switches the form to the matching mode.
 * saveSettings validates the five fields only in manual mode before confirming and closing.
 */
package com.cyvara.setting;

import app.base.BasePresenter;
import app.ui.base.ViewPresenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.setting.view.IPEditText;

@Route(path = "/setting/lan")
public class LanActivity extends BaseActivity {

    public IPEditText ipEdit;
    public IPEditText maskEdit;
    public IPEditText gatewayEdit;
    public IPEditText dns1Edit;
    public IPEditText dns2Edit;

    public RadioGroup ipRadioGroup;
    public RadioGroup dnsRadioGroup;
    public AppCompatRadioButton ipAutoButton;
    public AppCompatRadioButton ipManualButton;
    public AppCompatRadioButton dnsAutoButton;
    public AppCompatRadioButton dnsManualButton;

    public AppCompatButton saveButton;

    @Override
    public void initData() {
        // The fields start read-only until manual mode is chosen or a message reports a static
        // address.
        ipEdit.setEditable(false);
        maskEdit.setEditable(false);
        gatewayEdit.setEditable(false);
        dns1Edit.setEditable(false);
        dns2Edit.setEditable(false);

        // The DNS auto button does exactly what the IP auto button does, so choosing auto for
        // either part forces auto for both.
        dnsAutoButton.setOnClickListener(view -> {
            ipRadioGroup.check(R.id.rbIPAuto);
            dnsRadioGroup.check(R.id.rbDNSAuto);
            ipEdit.clear();
            maskEdit.clear();
            gatewayEdit.clear();
            dns1Edit.clear();
            dns2Edit.clear();

            ipEdit.setEditable(false);
            maskEdit.setEditable(false);
            gatewayEdit.setEditable(false);
            dns1Edit.setEditable(false);
            dns2Edit.setEditable(false);
        });

        // Manual mode unlocks the fields but keeps whatever they already hold.
        dnsManualButton.setOnClickListener(view -> {
            ipRadioGroup.check(R.id.rbIPManual);
            dnsRadioGroup.check(R.id.rbDNSManual);

            ipEdit.setEditable(true);
            maskEdit.setEditable(true);
            gatewayEdit.setEditable(true);
            dns1Edit.setEditable(true);
            dns2Edit.setEditable(true);
        });

        ipAutoButton.setOnClickListener(view -> {
            ipRadioGroup.check(R.id.rbIPAuto);
            dnsRadioGroup.check(R.id.rbDNSAuto);
            ipEdit.clear();
            maskEdit.clear();
            gatewayEdit.clear();
            dns1Edit.clear();
            dns2Edit.clear();

            ipEdit.setEditable(false);
            maskEdit.setEditable(false);
            gatewayEdit.setEditable(false);
            dns1Edit.setEditable(false);
            dns2Edit.setEditable(false);
        });

        ipManualButton.setOnClickListener(view -> {
            ipRadioGroup.check(R.id.rbIPManual);
            dnsRadioGroup.check(R.id.rbDNSManual);

            ipEdit.setEditable(true);
            maskEdit.setEditable(true);
            gatewayEdit.setEditable(true);
            dns1Edit.setEditable(true);
            dns2Edit.setEditable(true);
        });

        saveButton.setOnClickListener(view -> {
            saveSettings();
        });
    }

    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the activity, and its messages run there, where views may be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Only what 5 is handled; other codes fall through to the framework default.
                case 5: // ethernet configuration
                    Bundle data = msg.getData();
                    if (data == null) {
                        showToast("以太网信息异常");
                        return;
                    }

                    // The keys are ip, mask, gateway, dns1 and dns2, and ip alone decides the
                    // mode.
                    String ip = data.getString("ip");
                    String mask = data.getString("mask");
                    String gateway = data.getString("gateway");
                    String dns1 = data.getString("dns1");
                    String dns2 = data.getString("dns2");

                    // An empty or missing ip means automatic: both auto buttons are checked and
                    // the fields are locked but not cleared. Any non-empty ip selects manual mode
                    // and fills all five fields from the bundle.
                    if (TextUtils.isEmpty(ip)) {
                        ipAutoButton.setChecked(true);
                        dnsAutoButton.setChecked(true);
                        ipEdit.setEditable(false);
                        maskEdit.setEditable(false);
                        gatewayEdit.setEditable(false);
                        dns1Edit.setEditable(false);
                        dns2Edit.setEditable(false);
                    } else {
                        // Checking a radio button unchecks the others in its RadioGroup, so
                        // setting the manual buttons switches both groups.
                        ipManualButton.setChecked(true);
                        dnsManualButton.setChecked(true);
                        ipEdit.setEditable(true);
                        maskEdit.setEditable(true);
                        gatewayEdit.setEditable(true);
                        dns1Edit.setEditable(true);
                        dns2Edit.setEditable(true);

                        ipEdit.setIP(ip);
                        maskEdit.setIP(mask);
                        gatewayEdit.setIP(gateway);
                        dns1Edit.setIP(dns1);
                        dns2Edit.setIP(dns2);
                    }

                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_lan;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ViewPresenter(this);
    }

    public final void saveSettings() {
        // Only ipManualButton is tested; the listeners keep DNS in the same mode, so it stands for
        // both.
        if (ipManualButton.isChecked()) {
            // Fields are checked in form order, each validateIp gets that field's hint text, and
            // the first failure stops the save. For example, a valid IP with an invalid mask
            // returns at the mask, and the gateway and DNS fields are never checked.
            if (!ipEdit.validateIp(getString(R.string.lanInputIpHint))) {
                return;
            } else if (!maskEdit.validateIp(getString(R.string.lanInputSubNetMaskHint))) {
                return;
            } else if (!gatewayEdit.validateIp(getString(R.string.lanInputGatewayHint))) {
                return;
            } else if (!dns1Edit.validateIp(getString(R.string.lanInputFirstDNSHint))) {
                return;
            } else if (!dns2Edit.validateIp(getString(R.string.lanInputTwoDNSHint))) {
                return;
            }
        }
        // Reached in auto mode without any check, or in manual mode once all five fields pass.
        showToast(getString(R.string.saveSuccess));
        finish();
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        initTitleBar(rootView);
        setTitle2(getString(R.string.lanTitle));

        Messenger messenger = new Messenger(handler);

        ipEdit = rootView.findViewById(R.id.etIp);
        maskEdit = rootView.findViewById(R.id.etSubNetMask);
        gatewayEdit = rootView.findViewById(R.id.etGateway);
        dns1Edit = rootView.findViewById(R.id.etFirstDNS);
        dns2Edit = rootView.findViewById(R.id.etTwoDNS);

        ipRadioGroup = rootView.findViewById(R.id.rgIp);
        dnsRadioGroup = rootView.findViewById(R.id.rgDNS);
        ipAutoButton = rootView.findViewById(R.id.rbIPAuto);
        ipManualButton = rootView.findViewById(R.id.rbIPManual);
        dnsAutoButton = rootView.findViewById(R.id.rbDNSAuto);
        dnsManualButton = rootView.findViewById(R.id.rbDNSManual);

        saveButton = rootView.findViewById(R.id.btnSave);
    }
}
