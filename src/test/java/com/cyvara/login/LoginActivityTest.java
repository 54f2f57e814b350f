/*
 * Drives the login screen through one Robolectric test under AppRule. A blank account is refused
 * with a toast, and a wrong password is refused after the server replies, leaving no current user.
 * The right password, sent from the keyboard's done action, starts MainActivity, finishes the
 * login screen and stores the user, both tokens and the permission rows in the local database. A
 * second launch then checks that the account name of that login is filled in. The later checks
 * depend on the database state that the earlier successful login left.
 */
package com.cyvara.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoPermission;
import com.cyvara.db.po.PoUser;
import com.cyvara.testing.AppRule;
import com.cyvara.vivachekdoctor.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login: the account check, the server's refusal, and a login that opens home. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void emptyAccountRefusedWrongPasswordStaysRightOneOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mPasswordInput.setText("123456");
        login.mLoginButton.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        login.mAccountInput.setText("nurse4");
        login.mPasswordInput.setText("654321");
        login.mLoginButton.performClick();
        // The refusal toast arrives only after the server replies, so the lambda yields null until
        // that toast text shows, and its non-null result ends the wait.
        AppRule.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null);
        assertFalse(login.isFinishing());
        // A refused login must leave the user table without a current user.
        assertNull(DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser());

        // the keyboard's done key logs in as the button does
        login.mPasswordInput.setText("123456");
        login.mPasswordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // getNextStartedActivity yields null until some activity is started, so the wait lasts
        // until the login result launches home.
        assertEquals(MainActivity.class.getName(), AppRule.waitFor(() ->
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(login.isFinishing());
        PoUser user = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
        assertEquals("u1005", user.getUserId());
        assertFalse(user.getAccessToken().isEmpty());
        assertFalse(user.getRefreshToken().isEmpty());
        // query(null) must return at least one row, which shows the login also saved the account's
        // permission list.
        assertFalse(DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class).query(null).isEmpty());

        // next time the account of the last login is filled in
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account is filled in after setup returns, so the test waits for non-empty text
        // before comparing it.
        AppRule.waitFor(() -> again.mAccountInput.length() > 0 ? Boolean.TRUE : null);
        assertEquals("nurse4", again.mAccountInput.getText().toString());
    }
}
