/*
 * Binds each Bluetooth device item to a list row. Its status shows either a progress bar or a
 * success icon. Its name is shown as is, while its MAC and SN are filled into string-resource
 * format patterns, with the SN masked down to its last five characters.
 */
package app.devicemanager.connect;

import app.ui.base.adapter.BaseRecyclerAdapter;
import app.ui.base.adapter.holder.BaseViewHolder;

import android.text.TextUtils;
import android.view.View;

import com.cyvara.devicemanager.R;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;

public class BluetoothDeviceBinder extends BaseRecyclerAdapter<BaseBluetooth> {

    public BluetoothDeviceBinder(int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseBluetooth item, int position) {
        // status 1: connecting, status 2: connected
        if (item.getStatus() == 1) {
            helper.getView(R.id.pbDeviceConnecting).setVisibility(View.VISIBLE);
            helper.getView(R.id.ivConnectSuccess).setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            helper.getView(R.id.pbDeviceConnecting).setVisibility(View.GONE);
            helper.getView(R.id.ivConnectSuccess).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.pbDeviceConnecting).setVisibility(View.GONE);
            helper.getView(R.id.ivConnectSuccess).setVisibility(View.GONE);
        }
        String name = item.getDevice().getName();
        String mac = item.getDevice().getAddress();
        String sn = item.getSn();
        // A null SN becomes empty here, so the masking step below and the SN line treat null and
        // empty alike.
        if (TextUtils.isEmpty(sn)) {
            sn = "";
        }
        if (!TextUtils.isEmpty(sn)) {
            // Keeps only the last five characters, e.g. "AB1234567" shows as "******34567". A
            // shorter SN is kept whole after the mask.
            sn = "******" + sn.substring(Math.max(0, sn.length() - 5));
        }

        helper.setText2(R.id.tvDeviceName, name);
        // A missing MAC or SN is replaced with a single space before formatting, so the pattern
        // still gets an argument and no "null" text appears in the row.
        String machint = String.format(helper.getRootView().getResources().getString(R.string.deviceMacFormat), TextUtils.isEmpty(mac) ? " " : mac);
        String snhint = String.format(helper.getRootView().getResources().getString(R.string.deviceSNFormat), TextUtils.isEmpty(sn) ? " " : sn);
        helper.setText2(R.id.tvDeviceMac, machint);
        helper.setText2(R.id.tvDeviceSN, snhint);
    }
}
