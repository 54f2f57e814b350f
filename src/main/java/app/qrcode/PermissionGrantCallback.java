package app.qrcode;

import app.util.BitmapSaver;
import app.util.ToastUtil;

import a.g.a.a_2;

import java.util.List;

/**
 * Attached by SavePictureClickListener. It saves the listener's bitmap and toasts only on a
 * non-null result.
 */
public class PermissionGrantCallback implements a_2<List<String>> {
    public final SavePictureClickListener listener;

    public PermissionGrantCallback(SavePictureClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void a(List<String> strings) {
        if (BitmapSaver.saveBitmapToGallery(listener.bitmap,
                listener.fragment.getActivity()) != null) {
            ToastUtil.showToast("保存图片成功");

        }
    }
}
