/*
 * Exercises the home screen for several staff accounts against the test server. It covers the
 * header (name, avatar, unread messages), the tab layout chosen for each account, logout, the
 * privacy dialog and its web pages, and access-token refresh. Tests log in with UserInfoLoader and
 * open MainActivity through home(), which returns only once the content frame holds a fragment.
 * tabs() and collect() read the visible layout back as one comparable string. started() takes the
 * activities home launches from Robolectric's started-activity queue. tearDown stops the push
 * connection home starts and waits until it is down.
 */
package com.cyvara.vivachekdoctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.data.query.UserInfoLoader;
import app.dialog.PrivacyDialog;
import app.home.HomeSixFragment;
import app.push.MessagePushManager;
import app.util.SpHelper;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.GlucoseDeviceDao;
import com.cyvara.db.dao.QualityControlLockDao;
import com.cyvara.db.dao.TimeTypeDao;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.db.po.PoQualityControlLock;
import com.cyvara.db.po.PoTimeType;
import com.cyvara.db.po.PoUser;
import com.cyvara.login.LoginActivity;
import com.cyvara.nova.cn.R;
import com.cyvara.setting.FeaturesActivity;
import com.cyvara.setting.SettingActivity;
import com.cyvara.testing.AppRule;
import com.cyvara.vivachekdoctor.HomeTabView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home, logout, privacy and web pages; the tab layouts and the session's expiry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts logged in as admin. Tests needing another account log in again, which replaces the
     * stored session before home opens.
     */
    @Rule
    public AppRule app = new AppRule("admin");

    @After
    public void tearDown() {
        MessagePushManager.stopMq();
        // Polls until the push client reports stopped, so a connection opened by one test's home
        // cannot leak into the next.
        AppRule.waitFor(() -> MessagePushManager.running ? null : Boolean.TRUE);
    }

    /**
     * The home fragment is added to flContent after setup returns, so this waits for a child view.
     * Without the wait, tabs() would find no fragment.
     */
    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.waitFor(() -> ((ViewGroup) home.findViewById(R.id.flContent)).getChildCount() > 0 ? Boolean.TRUE : null);
        return home;
    }

    private static Intent started() {
        // Each call removes the intent it returns from the queue, so consecutive calls see
        // consecutive starts rather than the same one.
        return AppRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void login(String account) {
        // The first element of the login result is set only when the login succeeds, which guards
        // every later step against a failed login.
        assertTrue(AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams(account, "123456"))[0] != null);
    }

    /** The home fragment and its shown tabs: "Fragment tabId=title ...". */
    private static String tabs(MainActivity home) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.flContent);
        // The string starts with the fragment class, because the class itself encodes which layout
        // was chosen.
        StringBuilder out = new StringBuilder(fragment.getClass().getSimpleName());
        collect(fragment.getView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Only tabs that are shown are written, so hidden slots such as htTab2 for nurse3 are left
        // out. Tabs are not searched further, and groups are walked depth-first in child order,
        // which fixes the order of entries.
        if (v instanceof HomeTabView && v.isShown()) {
            out.append(' ').append(v.getResources().getResourceEntryName(v.getId())).append('=')
                    .append(((HomeTabView) v).titleView.getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void homeShowsUserBadgeTabsCachesTimeTypesAndChecksTheMeter() {
        login("nurse3");
        // An unread message (isRead 0) addressed to u1004 is added before home opens, giving the
        // count of one asserted below.
        server.Main.store().table("messages").add(JsonParser.parseString(
                "{id:1,toUser:u1004,isRead:0,notifyType:6,content:血糖偏高}").getAsJsonObject());
        // A meter stored locally before home opens is the one home checks. Its QC lock is fetched
        // from the server and kept in the data database.
        PoGlucoseDevice meter = new PoGlucoseDevice();
        meter.setSn("SN2024000001");
        meter.setMac("C0:11:22:33:44:01");
        meter.setIsUpload(1);
        meter.setDevStatus(1);
        DBHelper.getInstance().getCommonHelper(GlucoseDeviceDao.class, PoGlucoseDevice.class).insert(meter);

        MainActivity home = home();
        assertEquals("赵护士(心血管内科)", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        assertEquals(R.drawable.ic_nurse, shadowOf(((ImageView) home.findViewById(R.id.civAvatar)).getDrawable()).getCreatedFromResId());
        // The red point is set only after the server's message count arrives, so its visibility is
        // polled rather than read once.
        AppRule.waitFor(() -> home.findViewById(R.id.redPoint).getVisibility() == View.VISIBLE ? Boolean.TRUE : null);
        assertEquals("您有1条未读消息", ((TextView) home.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("HomeThreeFragment htTab1=住院患者 htTab3=设备管理 htTab4=设置", tabs(home));
        // the time slots are kept for offline use, the bound meter's QC lock is fetched and kept
        AppRule.waitFor(() -> DBHelper.getInstance().getDataHelper(TimeTypeDao.class, PoTimeType.class).query(null).isEmpty() ? null : Boolean.TRUE);
        PoQualityControlLock lock = AppRule.waitFor(() -> {
            List<PoQualityControlLock> locks = DBHelper.getInstance().getDataHelper(QualityControlLockDao.class, PoQualityControlLock.class).query(null);
            return locks.isEmpty() ? null : locks.get(0);
        });
        // The kept lock's qcCycle of 2 comes from the server's record for this meter.
        assertEquals(2, (int) lock.getQcCycle());

        // In nurse3's three-tab layout htTab4 is settings, so clicking it starts SettingActivity.
        home.findViewById(R.id.htTab4).performClick();
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tabLayoutFollowsThePermissionCount() {
        // Pairs of account and expected layout. The class follows the tab count: up to three tabs
        // use HomeThreeFragment, four, five and six each have their own fragment, and seven or
        // more use HomeAllFragment.
        String[][] expected = {
                {"nurse2", "HomeThreeFragment htTab1=住院患者 htTab3=住院测量"},
                {"doctor3", "HomeThreeFragment htTab1=住院患者 htTab2=住院测量 htTab3=测量任务"},
                // more than one of device manager, staff, settings: the other three places
                {"nurse3", "HomeThreeFragment htTab1=住院患者 htTab3=设备管理 htTab4=设置"},
                {"nurse4", "HomeFourFragment htTab1=住院患者 htTab2=住院测量 htTab3=测量任务 htTab4=暂测"},
                {"nurse5", "HomeFiveTabFragment htTab1=住院患者 htTab2=住院测量 htTab3=测量任务 htTab4=暂测 htTab5=设置"},
                {"nurse6", "HomeSixFragment htTab1=住院患者 htTab2=住院测量 htTab3=测量任务 htTab4=暂测 htTab5=设备管理 htTab6=设置"},
                // seven and more: grouped by kind; staff goes with the outpatients
                {"doctor7", "HomeAllFragment htOutPatient=门诊患者 htOutMeasure=门诊测量 htPersonnelManager=人员管理"
                        + " htMzPatient=民政患者 htMzMeasure=民政测量 htPhysical=体检 htSetting=设置"},
                {"admin", "HomeAllFragment htBelravanPatient=住院患者 htBelravanMeasure=住院测量 htBelravanMeasureTask=测量任务"
                        + " htBelravanInterimTest=暂测 htOutPatient=门诊患者 htOutMeasure=门诊测量 htPersonnelManager=人员管理"
                        + " htMzPatient=民政患者 htMzMeasure=民政测量 htPhysical=体检 htDeviceManager=设备管理 htSetting=设置"}};
        // Each pass logs in again and builds a fresh home. The account name is the assertion
        // message, so a failure names the account.
        for (String[] account : expected) {
            login(account[0]);
            assertEquals(account[0], account[1], tabs(home()));
        }
        // nurse6 works with the analysis model: her task tab opens the analysis task list
        login("nurse6");
        HomeSixFragment six = (HomeSixFragment) home().getSupportFragmentManager().findFragmentById(R.id.flContent);
        // Index 2 is the third tab, the task tab, and its route is the analysis task list for this
        // account.
        assertEquals("/belravan/analysisMeasureTask", six.permissions.get(2).getRoutePath());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        MainActivity home = home();
        // Waits for home's push client to be running, so the check after logout shows that logout
        // stopped it.
        AppRule.waitFor(() -> MessagePushManager.running ? Boolean.TRUE : null);
        home.findViewById(R.id.ivRight).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout removes the current user from the local database, so getCurrentUser returns null.
        assertNull(DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser());
        AppRule.waitFor(() -> MessagePushManager.running ? null : Boolean.TRUE);
    }

    @Test
    public void privacyAskedUntilAgreedAndWebPagesOpen() {
        MainActivity home = home();
        // Until the user agrees, home shows the privacy dialog under the tag "PrivacyDialog".
        PrivacyDialog privacy = (PrivacyDialog) home.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        TextView link = privacy.getView().findViewById(R.id.tvAutoLink);
        // The link text carries clickable spans, and the first one opens the privacy policy page
        // in FeaturesActivity.
        ClickableSpan[] spans = ((android.text.Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        Intent page = started();
        // The started intent is used to build FeaturesActivity by hand, so its title and loaded
        // address can be checked.
        FeaturesActivity features = Robolectric.buildActivity(FeaturesActivity.class, page).setup().get();
        assertEquals("隐私政策", ((TextView) features.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(shadowOf(features.webView).getLastLoadedUrl().endsWith("/privacy_policy.html"));

        // a home that the system recreates brings the dialog back with working buttons
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // A recreated activity restores the dialog, but not at once, so the lookup is polled
        // before its buttons are used.
        privacy = AppRule.waitFor(() -> (PrivacyDialog) recreated.getSupportFragmentManager().findFragmentByTag("PrivacyDialog"));
        privacy.getView().findViewById(R.id.tvAgree).performClick();
        // Agreeing stores agreePrivacy in preferences, and a new home then opens with no dialog.
        assertTrue(SpHelper.getInstance().getBoolean("agreePrivacy"));
        assertNull(home().getSupportFragmentManager().findFragmentByTag("PrivacyDialog"));

        // settings' features page: its address comes from the server
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The features address is fetched from the server, so the click waits until featuresUrl is
        // set.
        AppRule.waitFor(() -> setting.featuresUrl);
        setting.findViewById(R.id.tvFeatures).performClick();
        features = Robolectric.buildActivity(FeaturesActivity.class, started()).setup().get();
        String url = shadowOf(features.webView).getLastLoadedUrl();
        // The address points at the test server's port and carries Platform=1 as its first query
        // parameter.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.Main.port() + "/examplesvc/api/instruction.html?Platform=1&"));
        assertEquals("功能介绍", ((TextView) features.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndAnUnknownSessionGoesToLogin() throws Exception {
        MainActivity home = home();
        UserDao users = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
        String token = users.getCurrentUser().getAccessToken();
        // Access tokens are expired on the server and admin's name is changed, so only a request
        // that succeeded after refresh shows the new name.
        server.Main.expireAccessTokens();
        for (JsonObject staff : server.Main.store().table("staff")) {
            if (staff.get("userId").getAsString().equals("u1001")) {
                staff.addProperty("name", "管理员甲");
            }
        }
        // code 1000: the token is refreshed with the refresh token and the request sent again
        home.presenter.loadUserInfo();
        // The name is polled because the refresh and the resent request both complete
        // asynchronously.
        AppRule.waitFor(() -> ((TextView) home.findViewById(R.id.tvName)).getText().toString().startsWith("管理员甲") ? Boolean.TRUE : null);
        String refreshed = users.getCurrentUser().getAccessToken();
        assertFalse(refreshed.isEmpty());
        assertNotEquals(token, refreshed);
        // No activity was started, so the successful refresh did not send the user to login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the server forgot the session (restarted): the refresh fails with 1001 and login opens
        server.Main.start(server.Main.port(), null, null, 0);
        home.presenter.loadUserInfo();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
