/*
 * A message dialog with a title, content text and confirm and cancel buttons, set up through
 * chained setters or the nested Builder before it is shown. The setters only store values in
 * fields. onCreateView inflates the layout, finds the four text views and calls bindData, which
 * copies those fields into the views and wires the buttons. onStart then sizes the window, centres
 * it and applies the stored cancelable flag. Values are read only when the view is created, so
 * setters called after the dialog is showing change nothing on screen unless bindData runs again.
 */
package app.dialog;

import app.util.ScreenUtil;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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

public class MessageDialog extends DialogFragment {

    /**
     * When confirmText is empty or null, bindData leaves the confirm label with the layout's own
     * text. cancelText is always written, so an empty or null cancelText blanks the cancel label.
     */
    public String confirmText = "";
    public String cancelText = "";

    public String title;
    public String content;

    /**
     * This is read only in onStart. A change made after the dialog has started takes effect at the
     * next onStart.
     */
    public boolean cancelable;

    public CancelListener cancelListener;
    public ConfirmListener confirmListener;

    /**
     * These are null until onCreateView fills them, so bindData must not run before the view
     * exists.
     */
    public AppCompatTextView titleView;
    public AppCompatTextView confirmView;
    public AppCompatTextView contentView;
    public AppCompatTextView cancelView;

    public static MessageDialog newInstance() {
        return new MessageDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform title bar, so titleView is the only title. A theme of
        // 0 lets DialogFragment pick its default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        //获取View
        View view = inflater.inflate(R.layout.dialog_defalut, container, false);

        //初始化View
        titleView = view.findViewById(R.id.tvPrompt);
        contentView = view.findViewById(R.id.tvContent);
        confirmView = view.findViewById(R.id.tvConfirm);
        cancelView = view.findViewById(R.id.tvCancel);

        // bindData runs after all four lookups because it dereferences every one of them.
        bindData();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Worked example: on a 1080-pixel-wide screen, 1080 * 0.9 = 972.0, which is cast to a
        // width of 972 pixels. The height wraps the content.
        params.width = (int) (ScreenUtil.getScreenWidth() * 0.9);//设置宽度为屏幕的0.9
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        // When the flag is false, back presses and outside touches do not dismiss the dialog, so
        // only the two buttons close it.
        setCancelable(cancelable);
    }

    public final void bindData() {
        // A null or empty title sets the title view to GONE, so it takes no space. It does not
        // show blank text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        contentView.setText(content);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }

        cancelView.setText(cancelText);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the listener and runs even when no listener is set. A
                // listener therefore receives a dialog that is already closing.
                dismiss();

                if (null != confirmListener) {
                    confirmListener.onConfirm(MessageDialog.this);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (null != cancelListener) {
                    cancelListener.onCancel(MessageDialog.this);
                }
            }
        });
    }

    /**
     * Each setter stores one value and returns this for chaining. None of them touches the views.
     */
    public MessageDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public MessageDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public MessageDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public MessageDialog setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public MessageDialog setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * Collects the same values and copies them into a new dialog in build(). Fields left unset
     * stay null or false, so a Builder with no button texts passes null into both. The confirm
     * label then keeps its layout text and the cancel label is blanked.
     */
    public static class Builder {

        public String title;
        public String content;

        public String confirmText;
        public String cancelText;

        public ConfirmListener confirmListener;
        public CancelListener cancelListener;

        public boolean cancelable;

        public static Builder create() {
            return new Builder();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }


        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        /**
         * Delegates to setConfirmListener with no other effect.
         */
        public Builder setOnConfirmListener(ConfirmListener listener) {
            return setConfirmListener(listener);
        }

        /**
         * Delegates to setCancelable with no other effect.
         */
        public Builder setCancelable3(boolean cancelable) {
            return setCancelable(cancelable);
        }

        /**
         * Every call creates a new dialog, so one Builder can produce several dialogs. All of them
         * share the same listener objects.
         */
        public MessageDialog build() {
            MessageDialog dialog = MessageDialog.newInstance();
            dialog.setDialogCancelable(cancelable);
            dialog.setContent(content);
            dialog.setCancelText(cancelText);
            dialog.setConfirmText(confirmText);
            dialog.setConfirmListener(confirmListener);
            dialog.setCancelListener(cancelListener);
            dialog.setTitle(title);

            return dialog;
        }
    }


    /**
     * Both callbacks receive the dialog itself and are called only after it has been dismissed.
     */
    public interface ConfirmListener {
        void onConfirm(MessageDialog dialog);
    }

    public interface CancelListener {
        void onCancel(MessageDialog dialog);
    }
}
