/*
 * Home screen for a signed-in user. It loads the profile through HomePresenter, shows the name,
 * avatar and unread-message text, and places a home fragment chosen by the profile's permission
 * type into the content container. Results come back through the HomeView callbacks, so each
 * presenter request made here is answered in a show or on method. The isFirstResume and
 * hasFragment flags together decide whether onResume reloads the profile. Logout asks for
 * confirmation and loads sync status, and onSyncSuccess stops push and Bluetooth and routes to
 * login.
 */
package com.cyvara.vivachekdoctor.home;

import app.dialog.MessageDialog;
import app.dialog.PrivacyDialog;
import app.event.EventMessage;
import app.home.HomeAllFragment;
import app.home.HomeFiveTabFragment;
import app.home.HomeFourFragment;
import app.home.HomePresenter;
import app.home.HomeSixFragment;
import app.home.HomeThreeFragment;
import app.home.HomeView;
import app.push.MessagePushManager;
import app.util.AppManager;
import app.util.LocationUtil;
import app.util.SpHelper;
import app.work.reminder.ReminderScheduler;

import com.alibaba.android.arouter.launcher.ARouter;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.base.BaseApplication;
import com.cyvara.common.base.ICommonService;
import com.cyvara.common.view.CircleImageView;
import com.cyvara.domain.vo.HomePermission;
import com.cyvara.domain.vo.VoPermission;
import com.cyvara.domain.vo.VoUserInfo;
import com.cyvara.network.dto.QCLock;
import com.cyvara.nova.cn.R;
import com.cyvara.vivachekdoctor.MySwipeRefreshLayout;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * 首页
 */
@Route(path = "/home/home")
public class MainActivity extends BaseActivity<HomePresenter> implements HomeView, CancelAdapt {
    /**
     * Set in initView, and also handed to HomeAllFragment for type 6, so that fragment shares the
     * same pull-to-refresh view.
     */
    public MySwipeRefreshLayout refreshLayout;
    public CircleImageView avatarView;
    public AppCompatTextView nameView;
    public AppCompatTextView messageView;
    public View redPointView;
    /**
     * Cleared on the first onResume, so the profile load that initData already started is not
     * repeated on that resume.
     */
    public boolean isFirstResume = true;
    /**
     * Becomes true once any fragment is committed, and from then on onResume stops reloading the
     * profile.
     */
    public boolean hasFragment = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @NonNull
    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(MainActivity.this);
    }

    @Override
    public void initData() {
        // Push messaging starts here, and handleEvent code 3 or onSyncSuccess later stops it.
        MessagePushManager.startMq();
        // 后台轮询服务（住院患者、测量任务、血糖、临时检测），由 CommonServiceImpl.init 启动；
        // ARouter 只在首次创建时调用 init，所以每次进入首页都再调用一次（重新登录后轮询继续）
        ((ICommonService) ARouter.getInstance().build("/backgroundService/belravan").navigation()).init(this);
        findViewById(R.id.ivMessage).setOnClickListener(view -> {
            ARouter.getInstance().build("/message/home").navigation();
        });
        avatarView.setOnClickListener(view -> {
            ARouter.getInstance().build("/user/info").navigation();
        });
        messageView.setOnClickListener(view -> {
            ARouter.getInstance().build("/message/home").navigation();
        });

        // The right title icon is the logout button; setRightImage in initView gives it the logout
        // drawable.
        rightImageView.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(getString(R.string.doYouReallyWant2Quit));
            builder.setPositiveButton(getString(R.string.confirm), (dialogInterface, i) -> {
                // The confirm button does not log out directly; it asks the presenter for sync
                // status, and onSyncSuccess performs the logout.
                presenter.loadSyncStatus();
            });
            builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });
        // A pull-to-refresh reloads only the profile; showUserInfo or showUserInfoError then stops
        // the spinner.
        refreshLayout.setOnRefreshListener(() -> presenter.loadUserInfo());

        // First profile load; its result arrives in showUserInfo, which picks the home fragment.
        presenter.loadUserInfo();
        presenter.loadTimeTypes(-1, -1, 0);
        presenter.reportCrash();
        //检测定位服务开关
        if (!LocationUtil.isLocationEnabled(MainActivity.this)){
            MessageDialog.Builder builder = new MessageDialog.Builder();
            builder.setTitle(getString(R.string.openLocationServiceHint));
            builder.setConfirmText(getString(R.string.confirm));
            // An empty cancel text together with setCancelable(false) leaves the confirm button as
            // the only way to close the dialog.
            builder.setCancelText("");
            builder.setCancelable(false);
            builder.setConfirmListener(dialog -> {
                dialog.dismiss();
                //打开定位设置
                LocationUtil.openLocationSettings(BaseApplication.getInstance());
            });
            // The dialog opens settings with the application context rather than this activity.
            builder.build().show(getSupportFragmentManager(), "MainActivity");
        }
    }

    /**
     * Left empty, so calls to it do nothing here; the base check runs only through the explicit
     * super call in showQcLock.
     */
    @Override
    public void checkQualityControl() {

    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initTitleBar(view);
        setRightImage(R.drawable.logout);
        setTitleText(getString(R.string.homeTitle));
        backImageView.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.srl);
        avatarView = findViewById(R.id.civAvatar);
        nameView = findViewById(R.id.tvName);
        messageView = findViewById(R.id.tvMessage);
        redPointView = findViewById(R.id.redPoint);
    }

    public final void enableRefresh() {
        refreshLayout.setEnabled(true);
    }

    @Override
    public void handleEvent(EventMessage event) {
        super.handleEvent(event);
        // Code 4 refreshes the unread messages, which come back through showUnreadBadge.
        if (event.getCode() == 4) {
            presenter.loadMessages();
        } else if (event.getCode() == 3) {//重试消息推送
            // Stopping before starting makes the retry a full restart of the push connection
            // instead of a second one alongside the first.
            MessagePushManager.stopMq();
            MessagePushManager.startMq();
        }
    }

    @Override
    public void showUnreadBadge(int unreadMessageCount, boolean hasImportant) {
        // The red dot depends only on hasImportant, not on the count, so it can show while the
        // text reads as empty.
        redPointView.setVisibility(hasImportant ? View.VISIBLE : View.GONE);
        // A count of 0 or below uses the empty-message text; a count of 3 is formatted into the
        // hasMessage string as 3.
        if (unreadMessageCount <= 0) {
            messageView.setText(getString(R.string.emptyMessage));
        } else {
            messageView.setText(String.format(getString(R.string.hasMessage), unreadMessageCount));
        }
    }

    public final void switchFragment(Fragment target) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();//开启一个事务
        // replace removes any fragment already in the container, so repeated profile loads do not
        // stack fragments.
        fragmentTransaction.replace(R.id.flContent, target);//替换容器内的Fragment
        fragmentTransaction.commit();//提交事务
        // The flag is set right after commit is queued, before the transaction has run.
        hasFragment = true;
    }

    public void dispatchPermission(HomePermission homePermission) {
        // A null or empty permission list returns before the refresh view is enabled and before
        // any fragment is placed, so hasFragment stays false.
        if (homePermission == null || homePermission.getPermission() == null || homePermission.getPermission().isEmpty())
            return;
        // Runs for any non-empty list, even when the type matches no branch; for such a type no
        // fragment is placed and later resumes keep reloading the profile.
        enableRefresh();
        // Types 2 and 3 both end up in HomeThreeFragment; every other type listed has its own
        // fragment.
        if (homePermission.getType() == 6) {
            applyPermissionsType6(homePermission.getPermission());
        } else if (homePermission.getType() == 7) {
            applyPermissionsType7(homePermission.getPermission());
        } else if (homePermission.getType() == 5) {
            applyPermissionsType5(homePermission.getPermission());
        } else if (homePermission.getType() == 4) {
            applyPermissionsType4(homePermission.getPermission());
        } else if (homePermission.getType() == 3) {
            applyPermissionsType3(homePermission.getPermission());
        } else if (homePermission.getType() == 2) {
            applyPermissionsType2(homePermission.getPermission());
        }
    }

    @Override
    public void showUserInfo(VoUserInfo voUserInfo) {
        // Stopped first, so the spinner ends even if a later line in this method throws.
        refreshLayout.setRefreshing(false);
        //姓名部门
        SpannableString spannableString = new SpannableString(voUserInfo.getName() + "(" + voUserInfo.getDeptName() + ")");
        // The second argument false makes the size in pixels, taken from the d14 dimension.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.d14), false);
        // The span begins after the name, so only the bracketed department is resized; with a
        // 3-character name and a 4-character department the text is 9 long and the span covers
        // indices 3 to 9.
        spannableString.setSpan(absoluteSizeSpan, voUserInfo.getName().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        nameView.setText(spannableString);
        //头像
        if (voUserInfo.getType() == 2) {//护士
            avatarView.setImageResource(R.drawable.ic_nurse);
        } else {//医生
            avatarView.setImageResource(R.drawable.ic_doctor);
        }
        //分发权限
        dispatchPermission(voUserInfo.getHomePermission());
        // Reminders are rescheduled on every profile load, including pull-to-refresh and resume
        // reloads.
        ReminderScheduler.scheduleAll(voUserInfo.getNextRemderList());
    }

    @Override
    public void showUserInfoError() {
        // On failure only the spinner stops; the current fragment and header stay as they were.
        refreshLayout.setRefreshing(false);
    }

    public final void applyPermissionsType7(List<VoPermission> permissions) {
        switchFragment(HomeSixFragment.newInstance(permissions));
    }

    public final void applyPermissionsType6(List<VoPermission> permissions) {
        switchFragment(HomeAllFragment.newInstance(refreshLayout, permissions));
    }

    public final void applyPermissionsType5(List<VoPermission> permissions) {
        switchFragment(HomeFiveTabFragment.newInstance(permissions));
    }

    public final void applyPermissionsType4(List<VoPermission> permissions) {
        switchFragment(HomeFourFragment.newInstance(permissions));
    }

    public final void applyPermissionsType3(List<VoPermission> permissions) {
        switchFragment(HomeThreeFragment.newInstance(permissions));
    }

    public final void applyPermissionsType2(List<VoPermission> permissions) {
        switchFragment(HomeThreeFragment.newInstance(permissions));
    }

    @Override
    public void showQcLock(QCLock qcLock) {
        // The lock value is not read here; receiving it only triggers the base class
        // quality-control check.
        super.checkQualityControl();
    }

    @Override
    public void showDeviceSn(String sn) {
        //获取质控锁
        presenter.queryQcLock(sn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload the profile only while no fragment has been placed yet, for example
        // after an empty permission list.
        if (!isFirstResume) {
            if (!hasFragment) {
                presenter.loadUserInfo();
            }
        } else {
            isFirstResume = false;
        }
        // The Bluetooth service, message reload and glucose-device check run on every resume, the
        // first one included.
        BaseApplication.getInstance().startBleService();
        presenter.loadMessages();
        presenter.checkGlucoseDevice();

        // The privacy dialog is shown on resume, unless one is already showing, until agreement
        // is stored. Disagreeing stores false and finishes all activities.
        if (!SpHelper.getInstance().getBoolean("agreePrivacy")
                && getSupportFragmentManager().findFragmentByTag(PrivacyDialog.class.getSimpleName()) == null){
            // The dialog is tagged with its class name, which is the same tag the
            // findFragmentByTag check above looks for.
            PrivacyDialog.newInstance(new PrivacyDialog.PrivacyListener() {
                @Override
                public void onDisagree() {
                    // A stored false keeps the check above failing, so the dialog returns on the
                    // next launch.
                    SpHelper.getInstance().putBoolean("agreePrivacy",false);
                    AppManager.getInstance().finishAllActivities();
                }

                @Override
                public void onAgree() {
                    SpHelper.getInstance().putBoolean("agreePrivacy",true);
                }

                @Override
                public void onPrivacyLinkClick() {
                    // An empty URL is passed together with the privacy flag, so the settings
                    // screen is told to show privacy content.
                    ARouter.getInstance().build("/setting/features")
                            .withString("mUrl","").withBoolean("mIsPrivacy",true)
                            .navigation();
                }
            }).show(getSupportFragmentManager(), PrivacyDialog.class.getSimpleName());
        }
    }


    @Override
    public void onSyncSuccess() {
        // Push and Bluetooth are stopped before routing away, so they do not keep running for the
        // user who logged out.
        MessagePushManager.stopMq();
        BaseApplication.getInstance().stopBleService();
        //跳至登录界面
        navigateToLogin();
        // Finishing removes the home screen, so back from login does not return to it.
        finish();
    }
}
