/*
 * Permission-request action that retries saving the listener's QR bitmap to the gallery and toasts
 * when the save returns non-null; SavePictureClickListener registers it with onGranted.
 */
package app.qrcode;

import app.util.BitmapSaver;
import app.util.ToastUtil;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class PermissionDenyCallback implements Action<List<String>> {
    public final SavePictureClickListener listener;

    public PermissionDenyCallback(SavePictureClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onAction(List<String> strings) {
        // The received permission names are ignored; the bitmap and activity come from the stored
        // listener.
        if (BitmapSaver.saveBitmapToGallery(listener.bitmap,
                listener.fragment.getActivity()) != null) {
            ToastUtil.showToast("保存图片成功");

        }
    }
}
