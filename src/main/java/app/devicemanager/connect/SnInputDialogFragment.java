/*
 * A centred, non-cancelable dialog that asks for the last five characters of a device SN. The
 * confirm button checks the input, then passes it to the listener and dismisses. The cancel button
 * notifies the listener and dismisses. The listener is optional, and both buttons check it for
 * null. The window's size and background are set in onStart, once the dialog exists.
 */
package app.devicemanager.connect;

import app.util.ScreenUtil;
import app.util.ToastUtil;
import app.util.ViewStyleUtil;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.cyvara.devicemanager.R;

public class SnInputDialogFragment extends DialogFragment {
    /**
     * Set through setListener before showing; if it stays null, both buttons still dismiss the
     * dialog.
     */
    public SnInputListener listener = null;

    public interface SnInputListener {
        void onCancel();
        void onSnConfirmed(String sn);
    }

    public void setListener(SnInputListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_verification_sn, container, false);
        ViewStyleUtil.setBackgroundWithTint(root.findViewById(R.id.btnCancel), R.drawable.shape_bottom_left_radius, R.color.content);
        ViewStyleUtil.setBackgroundWithTint(root.findViewById(R.id.btnConfirm), R.drawable.shape_bottom_right_radius, R.color.colorPrimary);
        final AppCompatEditText snEditText = (AppCompatEditText) root.findViewById(R.id.etSn);
        AppCompatButton btnCancel = (AppCompatButton) root.findViewById(R.id.btnCancel);
        AppCompatButton btnConfirm = (AppCompatButton) root.findViewById(R.id.btnConfirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!= null){
                    listener.onCancel();
                }
                dismiss();
            }
        });


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sn = snEditText.getText().toString();
                // Empty input shows its own toast and returns early, leaving the dialog open.
                if (TextUtils.isEmpty(sn)){
                    ToastUtil.showToast("SN号不能为空");
                    return;
                }
                // Only an exact length of 5 passes: "12345" is accepted, while "1234" or "123456"
                // shows a toast and keeps the dialog open.
                if (sn.length() != 5){
                    ToastUtil.showToast("请输入SN号后5位");
                    return;
                }

                if (listener!= null){
                    listener.onSnConfirmed(sn);
                }
                dismiss();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized to 75% of the screen width, e.g. 810 px on a 1080 px screen, with
        // its height wrapping the content.
        Window window = this.getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        window.setLayout((int)(ScreenUtil.getScreenWidth() * .75), WindowManager.LayoutParams.WRAP_CONTENT);
        // Back presses and outside touches don't close the dialog, so only the two buttons dismiss
        // it.
        setCancelable(false);
    }
}
