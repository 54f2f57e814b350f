/*
 * Dialog that renders an invitation code as a QR image plus text. A long press on the image opens
 * a bottom sheet offering to save that image or cancel. newInstance validates the code and stores
 * it both on the field and in the arguments Bundle. onCreate reads it back from the arguments, so
 * a recreated fragment still has it before onCreateView builds the bitmap. The sheet's save button
 * is handled by SavePictureClickListener, which receives this fragment, the same bitmap and the
 * sheet dialog.
 */
package app.qrcode;

import app.util.QrCodeUtil;
import app.util.ScreenUtil;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.cyvara.nova.cn.R;

public class QrCodeDialogFragment extends DialogFragment {
    /**
     * Bundle key shared by newInstance, which writes the code, and onCreate, which reads it.
     */
    private static final String ARG_INVITATION_CODE = "invitation_code";

    public String invitationCode;

    public static QrCodeDialogFragment newInstance(String code) {
        // A null or empty code throws IllegalArgumentException, so no dialog is built without one.
        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("服务代码不能为空");
        }
        QrCodeDialogFragment fragment = new QrCodeDialogFragment();
        fragment.invitationCode = code;
        // Unlike the field alone, the arguments survive recreation of the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_INVITATION_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    public final void showSaveDialog(Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null root; the sheet's size and position come from the window attributes
        // set below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_save_picture, null, false);
        builder.setView(view);

        // show() creates the dialog window, so getWindow can be configured only after this call.
        AlertDialog dialog = builder.show();
        Window dialogWindow = dialog.getWindow();
        //改变位置
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Full screen width, height wrapping the content, and bottom gravity together make a sheet
        // along the bottom edge.
        params.width = ScreenUtil.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // ARGB color with alpha 0x7f (127 of 255) over black, a half-transparent dark background.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));

        TextView tvSavePic = view.findViewById(R.id.tvSavePic);


        // The listener keeps the dialog so it can dismiss the sheet after a save attempt.
        tvSavePic.setOnClickListener(new SavePictureClickListener(this, bitmap, dialog));

        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 lets DialogFragment pick its default theme for STYLE_NO_TITLE.
        setStyle(STYLE_NO_TITLE, 0);
        // Without arguments, invitationCode keeps whatever the field already holds.
        if (getArguments() != null) {
            invitationCode = getArguments().getString(ARG_INVITATION_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_qrcode, container, false);
        AppCompatImageView ivQRCode = view.findViewById(R.id.ivQRCode);
        AppCompatTextView tvInvitationCode = view.findViewById(R.id.tvInvitationCode);

        // The side is 75% of the screen width, truncated to int: a 1080 px wide screen gives 810.
        // The bitmap is built once per onCreateView and reused both for display and for saving.
        Bitmap bitmap = QrCodeUtil.createQrCode(invitationCode, (int) (ScreenUtil.getScreenWidth() * 0.75), 1);
        ivQRCode.setImageBitmap(bitmap);
        tvInvitationCode.setText(invitationCode);
        ivQRCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog(bitmap);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog exists, so getDialog() is available; the window is centered,
        // unlike the bottom-aligned save sheet.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the dialog_qrcode layout's own drawing
        // visible.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
    }

}
