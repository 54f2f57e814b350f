/*
 * Shows one shared, non-cancelable popup that gathers measurement notifications. showNotify
 * formats the record time and values into a message, then uses the static instance in one of three
 * ways. It creates and shows the instance on the top activity, or shows it again if it is no
 * longer attached, or adds the new text to a dialog that is already attached. onCreateView copies
 * the "content" argument into the text view, and onStart sizes the window to 95% of the screen
 * width.
 */
package app.dialog;

import app.permission.DateUtils;
import app.util.AppManager;
import app.util.ScreenUtil;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.cyvara.common.R;
import com.cyvara.common.base.BaseActivity;
import com.cyvara.common.base.BaseApplication;

public class NotifyMeasureDialog extends DialogFragment {

    public AppCompatTextView cancelView;
    public AppCompatTextView contentText;

    /**
     * Shared across all showNotify calls and never cleared here, so after a dismiss the same
     * object is shown again through the isAdded branch.
     */
    public static NotifyMeasureDialog instance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_nofify_measure, container, false);

        contentText = rootView.findViewById(R.id.tvContent);
        cancelView = rootView.findViewById(R.id.tvCancel);

        // Requires the arguments Bundle, which showNotify always sets before showing.
        String notifyContent = getArguments().getString("content");
        contentText.setText(notifyContent);

        cancelView.setOnClickListener(v -> dismiss());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.95);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
        setCancelable(false);
    }

    public static void showNotify(String recordTime, String data, String unit) {
        // Keeps only hour and minute of a "yyyy-MM-dd HH:mm:ss" timestamp for the message.
        String notifyTime = DateUtils.convertDateFormat(recordTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        String notifyContent = String.format(BaseApplication.getInstance().getString(R.string.notifyContent), notifyTime, data, unit);
        if (instance == null) {
            Activity topActivity = AppManager.getInstance().getTopActivity();
            if (topActivity == null) return;
            instance = new NotifyMeasureDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", notifyContent);
            instance.setArguments(bundle);
            // The top activity must be a BaseActivity, or the cast throws ClassCastException;
            // showNow commits the transaction at once rather than queuing it.
            instance.showNow(((BaseActivity) topActivity).getSupportFragmentManager(), "NotifyMeasureDialog");
        } else {
            if (!instance.isAdded()) {
                Activity topActivity = AppManager.getInstance().getTopActivity();
                if (topActivity == null) return;
                instance.getArguments().putString("content", notifyContent);
                // Drops the text view of the earlier display so it is not reused; onCreateView
                // assigns the new one while showNow runs.
                instance.contentText = null;
                instance.showNow(((BaseActivity) topActivity).getSupportFragmentManager(), "NotifyMeasureDialog");
            } else if (instance.contentText == null) {
                Bundle args = instance.getArguments();
                args.putString("content", args.getString("content") + notifyContent);
            } else {
                // The view is live, so the message is appended straight to the visible text.
                instance.contentText.append(notifyContent);
            }
        }
    }
}
