/*
 * Each test logs in or builds a response, then runs a use case through AppRule.run against the
 * test backend in server.Main. The result comes back as a three-slot array, which the asserts read
 * as [0] the data, [1] the error message and [2] the error code. The stored user and readings are
 * checked through DBHelper. The tests take a server out of play by stopping it, expiring its
 * tokens or clearing the shadow ConnectivityManager's active network.
 */
package app.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.common.BaseUseCase;
import app.data.query.DeptListQuery;
import app.data.query.GlucoseTrendUseCase;
import app.data.query.RoleListRequest;
import app.data.query.TrendRequest;
import app.data.query.UserInfoLoader;
import app.data.query.UserInfoWithPermissionLoader;
import app.net.callback.ApiCallback;
import app.rx.ResponseTransformers;
import app.ui.base.BaseView;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.AddGlucoseDao;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoAddGlucose;
import com.cyvara.db.po.PoUser;
import com.cyvara.domain.vo.VoTrend;
import com.cyvara.network.dto.BaseResponse;
import com.cyvara.testing.AppRule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules every job rests on: the answer codes of BaseResponse, the token refresh, and the
 * offline path of AppRepository; against the backend stand-in that the tb_server row points at.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * The TypeToken keeps the generic BaseResponse<Object> type for Gson. The asserts read out
     * straight after this returns, so they rely on the just-compose-subscribe chain filling the
     * slots before subscribe returns.
     */
    static Object[] unwrap(String json) {
        BaseResponse<Object> response = new Gson().fromJson(json, new TypeToken<BaseResponse<Object>>() {
        }.getType());
        final Object[] out = new Object[3];
        Observable.just(response).compose(ResponseTransformers.unwrapResponse()).subscribe(AppRule.answer(out));
        return out;
    }

    /**
     * Reads the stored row again on each call, so a PoUser taken earlier keeps its old tokens and
     * can be compared with the new ones.
     */
    PoUser currentUser() {
        return DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
    }

    @Test
    public void answerCodes() throws Exception {
        // Code 0 is success and the data field is emitted. With no data field, as in the next
        // line, the msg text is emitted in slot 0 instead.
        assertEquals("ok", unwrap("{\"code\":0,\"msg\":\"success\",\"data\":\"ok\"}")[0]);
        assertEquals("success", unwrap("{\"code\":0,\"msg\":\"success\"}")[0]);
        assertEquals(3000, unwrap("{\"code\":3000,\"msg\":\"账号或密码错误\"}")[2]);
        assertEquals("账号或密码错误", unwrap("{\"code\":3000,\"msg\":\"账号或密码错误\"}")[1]);
        // 999 and 1000 keep their own codes in slot 2. 1005 comes out as code -1 with the message
        // 未知错误, so a code with no mapping of its own is not passed through.
        assertEquals(999, unwrap("{\"code\":999,\"msg\":\"x\"}")[2]);
        assertEquals(1000, unwrap("{\"code\":1000,\"msg\":\"x\"}")[2]);
        assertEquals("未知错误", unwrap("{\"code\":1005,\"msg\":\"x\"}")[1]);
        assertEquals(-1, unwrap("{\"code\":1005,\"msg\":\"x\"}")[2]);

        // the stand-in answers a wrong password with 3000 and its message
        Object[] wrong = AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "bad"));
        assertEquals(3000, wrong[2]);
        assertEquals("账号或密码错误", wrong[1]);

        // ApiCallback: 1001 and 999 send the user to login, the other codes show their message
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy records every BaseView call as the method name plus its first argument.
        // The navigations and toasts can then be compared in order as one string.
        BaseView view = (BaseView) Proxy.newProxyInstance(BaseView.class.getClassLoader(), new Class[]{BaseView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        ApiCallback<String> callback = new ApiCallback<String>(view) {
            @Override
            public void handleResult(String data) {
            }
        };
        callback.onFailure("a", 1001);
        callback.onFailure("b", 999);
        callback.onFailure("c", 3000);
        assertEquals("[navigateToLogin, navigateToLogin, showToast:c]", calls.toString());
    }

    @Test
    public void expiredAccessTokenIsRefreshedThenLoginIsAsked() throws Exception {
        // Logging in first stores the access and refresh tokens that the later requests carry.
        assertEquals("admin", ((com.cyvara.domain.vo.VoUserInfo) AppRule.run(new UserInfoLoader(),
                new UserInfoLoader.UserLoginParams("admin", "123456"))[0]).getHisId());
        PoUser before = currentUser();

        // 1000: the token is renewed with the Refresh-Token header and the request is sent once more
        server.Main.expireAccessTokens();
        Object[] again = AppRule.run(new UserInfoWithPermissionLoader(), new BaseUseCase.NoneParamRequest());
        assertEquals("admin", ((com.cyvara.domain.vo.VoUserInfo) again[0]).getHisId());
        // The access token changes while the refresh token stays the same, so the refresh replaced
        // only the access token before the retried request succeeded.
        assertNotEquals(before.getAccessToken(), currentUser().getAccessToken());
        assertEquals(before.getRefreshToken(), currentUser().getRefreshToken());

        // a refresh token the server does not know: 1001, and the stored one is dropped
        PoUser stale = currentUser();
        // The where object carries only the userId to pick the row, so this update gives the
        // stored user a refresh token the server does not know.
        stale.setRefreshToken("revoked");
        PoUser where = new PoUser();
        where.setUserId(stale.getUserId());
        DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).update(stale, where);
        server.Main.expireAccessTokens();
        Object[] refused = AppRule.run(new UserInfoWithPermissionLoader(), new BaseUseCase.NoneParamRequest());
        // A rejected refresh ends in code 1001 rather than a retry, and the next line shows that
        // the stored refresh token has been emptied.
        assertEquals(1001, refused[2]);
        assertEquals("", currentUser().getRefreshToken());
    }

    @Test
    public void offlineAnswersFromLocalOrFailsWithMinus2() throws Exception {
        AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "123456"));
        // The department count is taken while online, so the offline query below can be checked
        // against it.
        int depts = ((List<?>) AppRule.run(new DeptListQuery(), new DeptListQuery.DeptListRequest(1))[0]).size();
        assertTrue(depts > 0);

        // Stopping the server and setting no active network makes the app see itself as offline.
        // An equal count below means the list came from the local copy and not from the backend.
        server.Main.stop();
        ConnectivityManager cm = (ConnectivityManager) rule.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(depts, ((List<?>) AppRule.run(new DeptListQuery(), new DeptListQuery.DeptListRequest(1))[0]).size());

        // The role list has no local answer here: it fails with code -2 and the networkUnavailable
        // string from the data module.
        Object[] roles = AppRule.run(new RoleListRequest(), new BaseUseCase.NoneParamRequest());
        assertEquals(-2, roles[2]);
        assertEquals(rule.app.getString(com.cyvara.data.R.string.networkUnavailable), roles[1]);
    }

    /** An upload deletes only the readings it sent: one stored while it was in flight stays for the next upload. */
    @Test
    public void uploadKeepsReadingsStoredWhileItWasInFlight() {
        AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "123456"));
        AddGlucoseDao readings = DBHelper.getInstance().getDataHelper(AddGlucoseDao.class, PoAddGlucose.class);
        // sent is queried between the two inserts, so it holds only the reading with createTime
        // 1000. The one with 2000 plays a reading stored while the upload was in flight.
        readings.insert(new PoAddGlucose(null, "p2001", null, 6.5f, 1, "", "早餐前", 0, 1, "2026-12-17 07:30:00", "", "", "01", "王建国", 0, 1000L));
        List<PoAddGlucose> sent = readings.query(null);
        readings.insert(new PoAddGlucose(null, "p2001", null, 7.2f, 1, "", "午餐后", 0, 1, "2026-12-17 13:30:00", "", "", "01", "王建国", 0, 2000L));

        // blockingFirst waits for the upload to finish before the table is read. The two empty
        // lists send nothing besides the readings.
        AppRepository.getInstance().uploadLocalData(sent, new ArrayList<>(), new ArrayList<>()).blockingFirst();
        List<PoAddGlucose> left = readings.query(null);
        assertEquals(1, left.size());
        assertEquals(Long.valueOf(2000L), left.get(0).createTime);
    }

    @Test
    public void trendDaysRunInDateOrderAcrossTheNewYear() {
        AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "123456"));
        // Records 0 and 7 are copied as templates and appended for each day, the 2026 day first.
        // Insertion order is therefore the opposite of date order, and the sort has to come from
        // the code.
        List<JsonObject> records = server.Main.store().table("records");
        for (String[] day : new String[][]{{"2026-01-01 08:00:00", "7.1"}, {"2025-12-31 08:00:00", "6.4"}}) {
            for (JsonObject r : new JsonObject[]{records.get(0).deepCopy(), records.get(7).deepCopy()}) {
                r.addProperty("measureTime", day[0]);
                r.addProperty("value", Float.parseFloat(day[1]));
                records.add(r);
            }
        }
        // The same date range runs through both the inpatient TrendRequest and the outpatient
        // GlucoseTrendUseCase, so each path must sort across the year change.
        VoTrend inpatient = (VoTrend) AppRule.run(new TrendRequest(),
                new TrendRequest.TrendParams("p2001", "2025-12-30", "2026-01-02"))[0];
        VoTrend outpatient = (VoTrend) AppRule.run(new GlucoseTrendUseCase(),
                new GlucoseTrendUseCase.GlucoseTrendParams("o5001", "2025-12-30", "2026-01-02"))[0];
        for (VoTrend trend : new VoTrend[]{inpatient, outpatient}) {
            // 12-31 must come before 01-01. Sorting on the MM-dd text alone would put 01-01 first,
            // so the order has to follow the full date.
            assertEquals("12-31 01-01", trend.getGlucoes().get(0).date + " " + trend.getGlucoes().get(1).date);
        }
    }
}
