/*
 * Lists nearby Bluetooth devices found by scanning, lets the user pick one, connects to it and,
 * once an SN reaches responseSn, saves the MAC and SN through the presenter. initView creates the
 * refresh layout, list and adapter that initData then wires up, so initView must run first. Each
 * row's status drives the list: a tap sets 1 on the chosen row, a save or success turns 1 into 2
 * and all other rows into 0, and a failure or cancel puts every row back to 0. snCheckEnabled,
 * shared by the tap handler and responseSn, decides whether the user must type the SN ending
 * before the save.
 */
package com.cyvara.devicemanager.add_device;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.devicemanager.connect.BluetoothDeviceBinder;
import app.devicemanager.connect.DeviceConnectPresenter;
import app.devicemanager.connect.DeviceConnectPresenterImpl;
import app.devicemanager.connect.DeviceConnectView;
import app.devicemanager.connect.SnInputDialogFragment;
import app.event.EventMessage;
import app.event2.RxBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.cyvara.common.base.BaseBluetoothActivity;
import com.cyvara.devicemanager.R;
import com.cyvara.nova.bleproxy.BleProxy;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索低功耗蓝牙设备
 */
@Route(path = "/device/add")
public class SearchDeviceActivity extends BaseBluetoothActivity<DeviceConnectPresenter> implements DeviceConnectView{
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public BluetoothDeviceBinder adapter;
    /**
     * Addresses already added to the list, checked by onScanning so each device appears only once.
     */
    public List<String> foundAddresses;
    /**
     * Set false only when the bind dialog is confirmed, and set back to true after the save that
     * follows.
     */
    public boolean snCheckEnabled = true;//控制是否需要验证SN

    @Override
    public void initData() {
        super.initData();
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adapter.clear2();//刷新前先清空列表
                // foundAddresses is cleared here too, because otherwise onScanning would skip
                // every device seen before the refresh and the emptied list would stay empty.
                bleHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        foundAddresses.clear();
                        macAddress = "";//清除连接mac地址
                        startBleFlow();
                        SearchDeviceActivity.this.refreshLayout.finishRefresh(true);
                    }
                }, 500);
            }
        });

        adapter.setOnItemClickListener((view, item, position) -> {
            // The scan stops on any tap, even one with a null item.
            stopScan2();
            if (item == null) return;

            //更新列表数据
            for (BaseBluetooth bluetooth : adapter.getItems()) {
                // Only rows whose SN and address both equal the tapped item's get status 1, and
                // all others get 0.
                bluetooth.setStatus(bluetooth.getSn().equals(item.getSn()) && bluetooth.getDevice().getAddress().equals(item.getDevice().getAddress()) ? 1 : 0);
            }
            adapter.notifyDataSetChanged();

            // The dialog shows characters 6 to 10 of sn, fewer for a shorter SN. For
            // "ABCDEFGHIJKLM" it shows "GHIJK". An empty SN skips the dialog and sets snCheckEnabled
            // true, so responseSn will ask for the SN.
            String sn = item.getSn();
            if (TextUtils.isEmpty(sn)) {
                //sn为空，直接连接
                snCheckEnabled = true;
                connectDevice(item.getDevice().getAddress());
            } else {
                //弹窗确定是否绑定此设备
                new AlertDialog.Builder(this)
                        .setMessage("确定要绑定******" + sn.substring(Math.min(6, sn.length()), Math.min(11, sn.length())) + "血糖仪吗?")
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            //reset 列表的选中状态

                            for (BaseBluetooth bluetooth : adapter.getItems()) {
                                // Cancelling connects nothing and just drops the selection.
                                bluetooth.setStatus(0);
                            }
                            adapter.notifyDataSetChanged();
                        })
                        .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                            dialog.dismiss();
                            // The user has already confirmed the masked SN here, so snCheckEnabled
                            // is cleared and responseSn saves without asking for the SN ending.
                            connectDevice(item.getDevice().getAddress());
                            snCheckEnabled = false;
                        })
                        .create().show();
            }
        });

        // Starts the first scan when the screen opens; later scans come from pull-to-refresh.
        startBleFlow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_device;
    }

    @Override
    public DeviceConnectPresenterImpl createPresenter() {
        return new DeviceConnectPresenterImpl(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initTitleBar(view);
        this.setTitle2(getString(R.string.deviceAddDevice));
        refreshLayout = findViewById(R.id.smartLayout);
        recyclerView = findViewById(R.id.recyclerview);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-to-refresh is used, because the scan has no further pages to load.
        refreshLayout.setEnableLoadMore(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);//分割线
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_line));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BluetoothDeviceBinder(R.layout.item_add_device);
        recyclerView.setAdapter(adapter);
        foundAddresses = new ArrayList<>();
    }
    /**
     * Both save branches in responseSn end here, handing the MAC and SN to the presenter.
     */
    public final void persistDevice(String mac, String sn){
        presenter.saveDevice(mac, sn);
    }

    @Override
    public void onConnectSuccess2() {
        showToast("绑定成功");
        for (BaseBluetooth bluetooth : adapter.getItems()) {
            // The selected row moves from 1 to 2 and all other rows drop to 0.
            bluetooth.setStatus(bluetooth.getStatus() == 1 ? 2 : 0);
        }
        adapter.notifyDataSetChanged();
        // Posts event code 2 with empty text to RxBus before the screen closes.
        RxBus.getInstance().post(new EventMessage(2, ""));
        finish();
    }

    @Override
    public void onConnectFailed() {
        for (BaseBluetooth bluetooth : adapter.getItems()) {
            bluetooth.setStatus(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectFail(String errorMsg) {
        super.onConnectFail(errorMsg);
        // foundAddresses is kept, so devices seen before this failure are not added again until a
        // refresh clears it.
        adapter.clear2();
    }

    @Override
    public void onScanning(BaseBluetooth item) {
        super.onScanning(item);
        if (item == null) return;
        String name = item.getDevice().getName();
        item.getSn();
        String address = item.getDevice().getAddress();
        // Devices with no name or no address are never listed.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) return;
        //显示所有蓝牙设备
        if (foundAddresses.contains(address)) return;
        foundAddresses.add(address);
        // foundAddresses is a list, so each contains check walks every address found so far.
        adapter.add2(item);
    }

    @Override
    public void openNotifyFail() {
        super.openNotifyFail();
        // As in onConnectFail, the list empties but foundAddresses keeps its addresses.
        adapter.clear2();
    }

    @Override
    public void openNotifySuccess(BaseBluetooth bluetooth) {
        super.openNotifySuccess(bluetooth);
        // Once notifications are open, the device is asked for its SN through BleProxy.
        BleProxy.getInstance().sendSn(bluetooth);
    }

    @Override
    public void responseSn(BaseBluetooth bluetooth, String sn) {
        super.responseSn(bluetooth, sn);
        // True for taps on a device with no SN, or after the save in the else branch has reset the
        // flag.
        if (snCheckEnabled) {
            SnInputDialogFragment snInputDialogFragment = new SnInputDialogFragment();
            snInputDialogFragment.setListener(new SnInputDialogFragment.SnInputListener() {
                @Override
                public void onSnConfirmed(String snSuffix) {
                    // Compares the last five SN characters with the user's input. For example, an
                    // SN ending in "12345" needs "12345". An SN shorter than five characters is
                    // compared whole.
                    if (sn.substring(Math.max(0, sn.length() - 5)).equals(snSuffix)) {
                        //SN匹配
                        for (BaseBluetooth bluetooth : adapter.getItems()) {
                            if (bluetooth.getStatus() == 1) {
                                bluetooth.setStatus(2);
                            } else {
                                bluetooth.setStatus(0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The saved SN is the whole SN passed in, not just the five characters the
                        // user typed.
                        persistDevice(bluetooth.getDevice().getAddress(), sn);
                    } else {
                        //sn错误
                        showToast("SN号错误");
                        // A wrong SN ending drops the connection and clears every row, so the user
                        // has to tap the device again.
                        disconnectBle();
                        for (BaseBluetooth bluetooth : adapter.getItems()) {
                            bluetooth.setStatus(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling the SN prompt ends the same way as a wrong SN, but shows no
                    // toast.
                    disconnectBle();
                    for (BaseBluetooth bluetooth : adapter.getItems()) {
                        bluetooth.setStatus(0);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            snInputDialogFragment.show(getSupportFragmentManager(), SearchDeviceActivity.class.getSimpleName());

        } else {
            for (BaseBluetooth listItem : adapter.getItems()) {
                listItem.setStatus(listItem.getStatus() == 1 ? 2 : 0);
            }
            adapter.notifyDataSetChanged();
            persistDevice(bluetooth.getDevice().getAddress(), sn);
            // Turned back on so the next pick is checked again unless its dialog is confirmed.
            snCheckEnabled = true;
        }
    }
}
