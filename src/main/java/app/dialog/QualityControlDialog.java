/*
 * A non-cancelable, nearly full-width quality-control lock dialog kept as one shared instance. One
 * button navigates to the "/device/quality" route and closes the dialog. Taps on the hint text
 * count toward an unlock, which clears the tap history, closes the dialog and posts event code 19
 * with data "unlock" on RxBus. show() does nothing while the fragment is added, resumed or
 * visible.
 */
package app.dialog;

import app.event2.RxBus;
import app.event.EventMessage;
import app.util.ScreenUtil;
import app.util.ToastUtil;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvara.common.R;

public class QualityControlDialog extends DialogFragment {
    /**
     * Holds the last eight tap times in uptime milliseconds, oldest first. It is allocated on the
     * first tap and reset to null after an unlock, so the next sequence starts from all zeros.
     */
    public long[] clickTimestamps = null;

    /**
     * 质控弹窗只有一个：BaseActivity 经 newInstance() 取到同一个实例，据此判断它是否已显示并关闭它
     */
    public static QualityControlDialog instance;

    /**
     * The first call creates the dialog. Every later call returns that same object for as long as
     * the static field is non-null.
     */
    public static QualityControlDialog newInstance() {
        if (instance == null) {
            instance = new QualityControlDialog();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lock_quality_control, container, false);

        view.findViewById(R.id.tvImmediateQualityControl).setOnClickListener(v -> {
            ARouter.getInstance().build("/device/quality").navigation();
            dismiss();
        });

        view.findViewById(R.id.tvQualityHint).setOnClickListener(v -> handleUnlockClicks());
        return view;
    }

    // Eight clicks within one second (or eight clicks in total) close the dialog and post the unlock event (code 19)
    public final void handleUnlockClicks() {

        if (clickTimestamps == null) {
            clickTimestamps = new long[8];
        }
        // Shifts every timestamp one slot left, dropping the oldest, then puts the newest tap in
        // the last slot.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        // Compares now with the oldest of the eight stored taps. Example: taps at 5000, 5100, ...,
        // 5700 give 5700 - 5000 = 700, which is at most 1000, so the dialog unlocks.
        if (SystemClock.uptimeMillis() - clickTimestamps[0] <= 1000) {
            clickTimestamps = null;
            dismiss();
            RxBus.getInstance().post(new EventMessage<>(19, "unlock"));
        } else {
            // Counts the slots still at zero, meaning taps not yet made out of eight. After three
            // taps five slots are zero, so the toast shows 5.
            int zeroNum = 0;
            for (long clickTimestamp : clickTimestamps) {
                if (clickTimestamp == 0) {
                    zeroNum++;
                }
            }
            if (zeroNum != 0) {
                ToastUtil.showToast("点" + zeroNum + "次关闭质控弹窗");
            } else {
                clickTimestamps = null;
                dismiss();
                RxBus.getInstance().post(new EventMessage<>(19, "unlock"));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Worked example: 1080 * 0.95 = 1026.0, which becomes 1026 pixels wide.
        params.width = (int) (ScreenUtil.getScreenWidth() * 0.95);//设置宽度为屏幕的0.95
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        //设置背景色
        window.setBackgroundDrawableResource(R.color.transparent);

        // Enforced on every start, so back presses and outside touches never close this dialog.
        setCancelable(false);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Prevents a second show of the shared instance while it is already attached or on screen.
        if (!isAdded() && !isResumed() && !isVisible()) {
            super.show(manager, tag);
        }
    }
}
