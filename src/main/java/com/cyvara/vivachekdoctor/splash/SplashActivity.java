/*
 * Launch screen. It requests storage permission, opens the database in the cache directory whether
 * or not permission is granted, and then waits 1.5 seconds. After the wait it routes to home if
 * the stored current user has an access token, or to login otherwise, and finishes itself.
 */
package com.cyvara.vivachekdoctor.splash;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.SimpleBaseActivity;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;
import com.cyvara.nova.cn.R;

import java.util.List;

/**
 * 启动页
 */
@Route(path = "/home/splash")
public class SplashActivity extends SimpleBaseActivity {
    /**
     * Created in initData and only started from a permission callback, so the route decision
     * always comes after the database is opened.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void checkQualityControl() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View view,Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // Runs 1500 ms with a 1000 ms tick interval; onTick is empty, so only onFinish matters.
        countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The stored user is read only here, after DBHelper.init has run in one of the
                // permission callbacks.
                PoUser poUser = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
                String path;
                // A user with no saved token counts as logged out, the same as when no user is
                // stored.
                if (poUser != null && !TextUtils.isEmpty(poUser.getAccessToken())) {
                    path = "/home/home";
                } else {
                    path = "/login/login";
                }
                // The splash finishes right after routing, so back from the next screen does not
                // return here.
                ARouter.getInstance().build(path).navigation();
                finish();
            }
        };
        // The grant and deny handlers are the same, so the choice never blocks startup; it only
        // decides when the timer starts.
        PermissionRequest permissionTask = AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE");
        permissionTask.onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                DBHelper.getInstance().init(getCacheDir().getAbsolutePath() + "/cyvaraDoctor");
                countDownTimer.start();
            }
        });
        permissionTask.onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                DBHelper.getInstance().init(getCacheDir().getAbsolutePath() + "/cyvaraDoctor");
                countDownTimer.start();
            }
        });
        // Nothing happens until the permission result arrives, so the 1.5 seconds count from the
        // answer, not from launch.
        permissionTask.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from routing after this activity is gone.
        countDownTimer.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
