/*
 * Edits the connection settings for an API server and a message server. Once the fields are found
 * and given focus listeners, the presenter loads the saved settings and hands them back through
 * showServerInfo to fill the form. Save checks the fields in order, stopping at the first problem
 * with a toast, lets a blank message address fall back to the API address, parses both ports and
 * asks the presenter to bind. A successful bind comes back as onBindSuccess, which posts an event
 * on the bus and closes the screen.
 */
package com.cyvara.setting.server;

import app.event2.RxBus;
import app.event.EventMessage;
import app.setting.server.ServerPresenter;
import app.setting.server.ServerView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.domain.vo.VoServer;
import com.cyvara.setting.R;
import com.cyvara.setting.view.IPEditText;

/**
 * 服务器配置
 */
@Route(path = "/setting/serverConfig")
public class ServerConfigActivity extends BaseActivity<ServerPresenter> implements ServerView {

    public AppCompatEditText serverPortInput;
    public AppCompatEditText serverPathInput;
    public AppCompatEditText msgPortInput;
    public AppCompatEditText msgPrefixInput;
    public IPEditText serverAddressInput;
    public IPEditText msgAddressInput;

    @Override
    public void onBindSuccess() {

        // Posted on RxBus as type 3 with empty text, before the toast and finish() that end this
        // screen.
        RxBus.getInstance().post(new EventMessage(3, ""));

        showToast("配置成功");
        finish();
    }

    @Override
    public void initData() {

        // On gaining focus the cursor moves to the end of the text, so typing appends to a loaded
        // value rather than inserting at the tap point; the three listeners below do the same for
        // their fields.
        serverPortInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    serverPortInput.setSelection(
                            serverPortInput.getText().toString().length());
                }
            }
        });

        serverPathInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    serverPathInput.setSelection(
                            serverPathInput.getText().toString().length());
                }
            }
        });

        msgPortInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    msgPortInput.setSelection(
                            msgPortInput.getText().toString().length());
                }
            }
        });

        msgPrefixInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    msgPrefixInput.setSelection(
                            msgPrefixInput.getText().toString().length());
                }
            }
        });

        // Called after the listeners are attached; the saved values arrive through showServerInfo.
        presenter.loadServerInfo();

        findViewById(R.id.btnSave).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The API address is checked first, with the hint string handed to validateIp; a
                // false result ends the save with nothing sent.
                if (!serverAddressInput.validateIp(getString(R.string.serverAddressHint))) {
                    return;
                }
                String serverPort = serverPortInput.getText().toString();
                // Each remaining field is required: an empty one shows a hint toast and returns
                // before any later field is read.
                if (TextUtils.isEmpty(serverPort)) {
                    showToast(getString(R.string.serverMsgPortHint));
                    return;
                }
                String path = serverPathInput.getText().toString();
                if (TextUtils.isEmpty(path)) {
                    showToast(getString(R.string.serverPathHint));
                    return;
                }
                String msgPort = msgPortInput.getText().toString();
                if (TextUtils.isEmpty(msgPort)) {
                    showToast(getString(R.string.serverMsgPortHint));
                    return;
                }
                String prefix = msgPrefixInput.getText().toString();
                if (TextUtils.isEmpty(prefix)) {
                    showToast(getString(R.string.serverMsgPrefixHint));
                    return;
                }
                String serverIp = serverAddressInput.getIP();
                String msgIp = msgAddressInput.getIP();
                // A blank message address reuses the API server address, so one host can serve
                // both without typing its address twice.
                if (TextUtils.isEmpty(msgIp)) {
                    msgIp = serverIp;
                }
                int apiPort;
                int messagePort;
                // Both parses share one catch, so text such as "80a" or a number beyond int range
                // in either port shows the port hint and sends nothing.
                try {
                    apiPort = Integer.parseInt(serverPort);
                    messagePort = Integer.parseInt(msgPort);
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.serverMsgPortHint));
                    return;
                }
                // Reached only when every check has passed; a successful bind returns through
                // onBindSuccess.
                presenter.bindServer(serverIp, apiPort,
                            path, msgIp, messagePort, prefix);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_config;
    }

    @NonNull
    @Override
    public ServerPresenter createPresenter() {
        return new ServerPresenter(this);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initTitleBar(view);
        setTitle2(getString(R.string.serverConfigTitle));
        serverAddressInput = (IPEditText) view.findViewById(R.id.etServerAddress);
        serverPortInput = (AppCompatEditText) view.findViewById(R.id.etServerPort);
        serverPathInput = (AppCompatEditText) view.findViewById(R.id.etServerPath);
        msgPortInput = (AppCompatEditText) view.findViewById(R.id.etMsgPort);
        msgPrefixInput = (AppCompatEditText) view.findViewById(R.id.etMsgPrefix);
        msgAddressInput = (IPEditText) view.findViewById(R.id.etMsgAddress);
    }

    @Override
    public void showServerInfo(VoServer server) {
        // Receives the settings requested by loadServerInfo and puts each into its field.
        serverPortInput.setText(server.getApiPort());
        serverPathInput.setText(server.getApiPath());
        msgPortInput.setText(server.getMessagePort());
        msgPrefixInput.setText(server.getMessagePrefix());
        msgAddressInput.setIP(server.getMessageAddress());
        serverAddressInput.setIP(server.getApiServerAddress());
    }
}
