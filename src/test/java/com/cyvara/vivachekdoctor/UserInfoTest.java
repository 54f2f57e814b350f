/*
 * Drives the user info screen and the password change screen as admin, opening both through
 * ARouter paths. The info page shows the name and opens a QR dialog with the invitation code. The
 * change screen checks length and matching locally before anything reaches the test server. A
 * successful change makes the server end the session, so both screens finish and login opens. A
 * wrong old password only shows a toast. Blanking the stored tokens sends the user to login, and
 * the server's password stays unchanged.
 */
package com.cyvara.vivachekdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.data.query.UserInfoLoader;
import app.qrcode.QrCodeDialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;
import com.cyvara.login.LoginActivity;
import com.cyvara.nova.cn.R;
import com.cyvara.testing.AppRule;
import com.cyvara.vivachekdoctor.modify.ModifyPasswordActivity;
import com.cyvara.vivachekdoctor.user.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** User info with its QR dialog, and the password change it opens. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Each test starts logged in as admin, whose password on the test server is 123456 until it is
     * changed.
     */
    @Rule
    public AppRule app = new AppRule("admin");

    @Test
    public void userInfoShowsTheQrCodeAndChangesThePassword() {
        ARouter.getInstance().build("/user/info").navigation();
        UserInfoActivity info = AppRule.next(UserInfoActivity.class);
        assertEquals("管理员", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        info.findViewById(R.id.tvQrCode).performClick();
        // The dialog is committed under its simple class name as tag, and the commit is not
        // immediate, so the lookup is polled.
        QrCodeDialogFragment qr = AppRule.waitFor(() -> (QrCodeDialogFragment) info.getSupportFragmentManager()
                .findFragmentByTag(QrCodeDialogFragment.class.getSimpleName()));
        // The fragment's view exists only once the dialog has been created, so the invitation code
        // cannot be read before this wait.
        AppRule.waitFor(() -> qr.getView());
        assertEquals("CY1001", ((TextView) qr.getView().findViewById(R.id.tvInvitationCode)).getText().toString());

        info.findViewById(R.id.tvModifyPassword).performClick();
        ModifyPasswordActivity modify = AppRule.next(ModifyPasswordActivity.class);
        modify.originPasswordField.setText("123456");
        // "abc12" has 5 characters, one below the 6-character minimum, so the screen refuses it
        // with a toast and sends nothing.
        modify.newPasswordField.setText("abc12");
        modify.confirmPasswordField.setText("abc12");
        modify.rightTextView.performClick();
        assertEquals("密码长度必须在6到20位之间", ShadowToast.getTextOfLatestToast());
        // "abc123" has 6 characters, which passes the length check, so this click sends the change
        // to the server.
        modify.newPasswordField.setText("abc123");
        modify.confirmPasswordField.setText("abc123");
        modify.rightTextView.performClick();

        // the server ends the session: everything closes and login opens
        AppRule.next(LoginActivity.class);
        assertTrue(modify.isFinishing() && info.isFinishing());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // The second element of AppRule.run's result is the error message. The old password now
        // fails, and the new one logs in with null.
        assertEquals("账号或密码错误", AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "123456"))[1]);
        assertEquals(null, AppRule.run(new UserInfoLoader(), new UserInfoLoader.UserLoginParams("admin", "abc123"))[1]);
    }

    @Test
    public void wrongOldPasswordIsRefusedAndALostSessionGoesToLogin() {
        ARouter.getInstance().build("/user/modifyPassword").navigation();
        ModifyPasswordActivity modify = AppRule.next(ModifyPasswordActivity.class);
        modify.originPasswordField.setText("654321");
        modify.newPasswordField.setText("abc123");
        // The confirmation differs in its last character, and this mismatch is caught before the
        // wrong old password is ever sent.
        modify.confirmPasswordField.setText("abc124");
        modify.rightTextView.performClick();
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        modify.confirmPasswordField.setText("abc123");
        modify.rightTextView.performClick();
        // The wrong-old-password reply arrives from the server asynchronously, so the toast is
        // polled. The screen stays open for another try.
        AppRule.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertFalse(modify.isFinishing());

        // the session is gone (no tokens left): the screen closes and login opens
        UserDao dao = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class);
        PoUser user = dao.getCurrentUser();
        // The where object holds only the user id, so the update touches just the current user's
        // row.
        PoUser where = new PoUser();
        where.setUserId(user.getUserId());
        // Empty access and refresh tokens leave the request no session to use, so the server's
        // refusal sends the app to login.
        user.setAccessToken("");
        user.setRefreshToken("");
        dao.update(user, where);
        modify.originPasswordField.setText("123456");
        modify.rightTextView.performClick();
        AppRule.next(LoginActivity.class);
        assertTrue(modify.isFinishing());
        // The stored password is still 123456, so the request made without a session changed
        // nothing on the server.
        assertEquals("123456", server.Main.store().find("staff", "hisId", "admin").get("password").getAsString());
    }
}
