/*
 * A single test that builds a new database helper in the app's cache directory and checks the
 * current user read through UserDao. The table starts with no current user. After two users with
 * different ids are stored, the current user is the second one.
 */
package com.cyvara.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local database as the splash screen opens it, with the current user stored and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBHelperTest {

    @Test
    public void currentUserIsTheLastOneLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Replacing the static instance gives this test its own helper before init.
        DBHelper.sInstance = new DBHelper();
        DBHelper.getInstance().init(app.getCacheDir().getAbsolutePath() + "/cyvaraDoctor");
        UserDao users = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
        // A new database has no current user, so the result is null rather than an exception.
        assertNull(users.getCurrentUser());

        PoUser first = new PoUser();
        first.setUserId("u1");
        first.setAccessToken("token-1");
        users.insertOrReplace(first);
        PoUser second = new PoUser();
        second.setUserId("u2");
        second.setAccessToken("token-2");
        users.insertOrReplace(second);

        // Both users were stored with different ids, and the one stored last, u2 with token-2, is
        // the current user.
        PoUser current = users.getCurrentUser();
        assertEquals("u2", current.getUserId());
        assertEquals("token-2", current.getAccessToken());
    }
}
