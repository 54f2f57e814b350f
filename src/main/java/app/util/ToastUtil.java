package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvara.common.base.BaseApplication;

/**
 * @ClassName ToastUtil
 */
public class ToastUtil {

    /**
     * One shared Toast is reused, so a new message replaces the shown one instead of queuing.
     */
    public static Toast toast;

    public static Toast getToast() {
        return toast;
    }

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * @param text     文字
     * @param duration 时长 {@link Toast#LENGTH_SHORT} 或 {@link Toast#LENGTH_LONG}
     * @return void
     * @description Toast提示
     */
    public static void showToastWithDuration(String text, int duration) {
        // The Toast is only created and touched on the main thread. Other threads post to the
        // application handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            prepareToast(duration);
            toast.setText(text);
            toast.show();
        } else {
            BaseApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    prepareToast(duration);
                    getToast().setText(text);
                    getToast().show();
                }
            });
        }
    }

    private static void prepareToast(int duration) {
        if (toast == null) {
            // Created once; the duration is applied again on every call.
            toast = Toast.makeText(BaseApplication.getInstance(), "", duration);
        }
        toast.setDuration(duration);
    }

}
