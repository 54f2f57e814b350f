/*
 * Wraps one private SharedPreferences file, named by the app_name string, behind a lazily created
 * shared instance with long and boolean getters and setters.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvara.common.R;
import com.cyvara.common.base.BaseApplication;

/**
 * @ClassName SpHelper
 * @Description SharedPreference helper class
 */
public class SpHelper {

    public static SpHelper instance;

    /**
     * Opened once in the constructor, so BaseApplication must be initialized before the first
     * getInstance call.
     */
    public final SharedPreferences preferences;

    public SpHelper() {
        preferences = BaseApplication.getInstance()
                .getSharedPreferences(BaseApplication.getInstance().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance() {
        if (instance == null) {
            instance = new SpHelper();
        }
        return instance;
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, but the new value can be read from preferences
        // at once.
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key) {
        // A missing key reads as -1 here, and a missing boolean reads as false.
        return preferences.getLong(key, -1L);
    }
}
