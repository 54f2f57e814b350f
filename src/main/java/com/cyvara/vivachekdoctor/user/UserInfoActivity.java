/*
 * Shows the logged-in user's name, HIS id, department and hospital, read from the local database,
 * and offers two entries: a password-change screen opened by route and an invite-code QR dialog.
 * initView loads the user into the field that initData then reads, so initView must run before
 * initData.
 */
package com.cyvara.vivachekdoctor.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.qrcode.QrCodeDialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.base.SimpleBaseActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;
import com.cyvara.nova.cn.R;

/**
 * 个人信息：当前登录用户，修改密码和邀请码二维码入口
 */
@Route(path = "/user/info")
public class UserInfoActivity extends SimpleBaseActivity {

    /**
     * Set in initView and read again by the QR click listener, so the dialog gets the invite code
     * held when the user taps.
     */
    public PoUser user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initTitleBar(view);
        setTitleText(getString(R.string.userInfoTitle));
        // The result is used without a null check, so this screen expects a current user row to be
        // stored before it opens.
        user = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        ((TextView) view.findViewById(R.id.tvName)).setText(user.getName());
        ((TextView) view.findViewById(R.id.tvHisId)).setText(user.getHisId());
        ((TextView) view.findViewById(R.id.tvDept)).setText(user.getDeptName());
        ((TextView) view.findViewById(R.id.tvHosName)).setText(user.getHosName());
    }

    @Override
    public void initData() {
        findViewById(R.id.tvModifyPassword).setOnClickListener(v -> ARouter.getInstance().build("/user/modifyPassword").navigation());
        // 没有邀请码时不显示二维码入口
        View qrCode = findViewById(R.id.tvQrCode);
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // entry.
        qrCode.setVisibility(TextUtils.isEmpty(user.getInviteCode()) ? View.GONE : View.VISIBLE);
        qrCode.setOnClickListener(v -> QrCodeDialogFragment.newInstance(user.getInviteCode())
                .show(getSupportFragmentManager(), QrCodeDialogFragment.class.getSimpleName()));
    }
}
