/*
 * Shows a non-cancelable consent dialog: a text with a clickable, colored span plus agree and
 * disagree buttons. Every action goes to a PrivacyListener. The listener lives only in a field set
 * by newInstance and is not saved with the fragment's state. A recreated instance therefore
 * reaches onCreate without one and closes itself. The window takes 90% of the screen width and is
 * centered.
 */
package app.dialog;

import app.util.ScreenUtil;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.cyvara.common.R;

public class PrivacyDialog extends DialogFragment {

    /**
     * Set only through newInstance; stays null on an instance the system rebuilds from saved
     * state.
     */
    public PrivacyListener listener = null;

    public static PrivacyDialog newInstance(PrivacyListener listener) {
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Restored by the system without its listener: closed, so the host shows a working one.
        if (listener == null) {
            // Allows state loss because this runs during creation, where a normal dismiss could
            // throw after state is saved.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_privacy, container, false);
        TextView autoLinkView = rootView.findViewById(R.id.tvAutoLink);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.privacyLink));
        // Colors characters 14 through 21 (end index 22 is exclusive) of the privacyLink string.
        // The string must be at least 22 characters long, or setSpan throws
        // IndexOutOfBoundsException. The clickable span below covers the same range.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 14, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Makes the tap highlight transparent so the link area keeps no colored background
                // after a click.
                if (widget instanceof AppCompatTextView) {
                    ((AppCompatTextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                if (listener != null) {
                    listener.onPrivacyLinkClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline and paints the span in the primary color,
                // overriding the standard link look.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
                ds.setColor(color);
            }
        }, 14, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        autoLinkView.setText(ssb);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        autoLinkView.setMovementMethod(LinkMovementMethod.getInstance());
        rootView.findViewById(R.id.tvAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing and the dialog stays open, since back and
                // outside taps cannot close it.
                if (listener != null) {
                    listener.onAgree();
                    dismiss();
                }
            }
        });
        rootView.findViewById(R.id.tvDisagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                    dismiss();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        // The only ways out are the two buttons or the listener check in onCreate.
        setCancelable(false);
    }

    /**
     * Callbacks from the dialog: accept, decline, or a tap on the link text.
     */
    public interface PrivacyListener {

        void onAgree();

        void onDisagree();

        void onPrivacyLinkClick();
    }
}
