/*
 * Click handler for the save button in the QR save sheet, holding the fragment, bitmap and sheet
 * dialog it works on.
 */
package app.qrcode;

import app.util.BitmapSaver;
import app.util.ToastUtil;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Saves the QR bitmap to the gallery. When the check on Permission.Group.STORAGE fails, it shows a toast and starts a
 * request instead.
 */
public class SavePictureClickListener implements View.OnClickListener {
    public final QrCodeDialogFragment fragment;
    public final Bitmap bitmap;
    public final AlertDialog dialog;

    public SavePictureClickListener(QrCodeDialogFragment fragment, Bitmap bitmap, AlertDialog dialog) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // With storage permission already held, the save runs at once, and the toast appears only
        // on a non-null result.
        if (AndPermission.hasPermissions(fragment.getContext(), Permission.Group.STORAGE)) {
            if (BitmapSaver.saveBitmapToGallery(bitmap, fragment.getActivity()) != null) {
                ToastUtil.showToast("保存图片成功");
            }

        } else {
            ToastUtil.showToast("没有读写权限无法保存图片");
            // The request runs asynchronously; its outcome arrives later through the two callbacks
            // registered below, and each attempts the save with this listener's bitmap and
            // fragment.
            PermissionRequest request = AndPermission.with(fragment.getContext()).runtime().permission(Permission.Group.STORAGE);
            request.onGranted(new PermissionDenyCallback(this));
            request.onDenied(new PermissionGrantCallback(this));
            request.start();
        }
        // Dismissal happens on both paths, right after start() and before any permission result;
        // the callbacks read only bitmap and fragment, not dialog.
        dialog.dismiss();

    }
}
