package com.cyvara.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;

/**
 * The device's camera and display for the scanner (Robolectric opens and configures a camera but
 * shows it nothing, and never reports a preview surface): one back camera whose preview frames
 * (NV21) show the QR code a run set with {@link #show}, centred on a white card; and SurfaceViews
 * whose surface is reported when layout gives them a size, as the window system does. Only the
 * library's own camera, decoder and capture code run on top. A test turns them on with
 * {@code @Config(shadows = {CameraHost.Lens.class, CameraHost.Screen.class})}.
 */
public class CameraHost {
    private static String code;
    /** The run that set the code: a new test starts with the camera seeing nothing. */
    private static Application shownIn;

    /** What the camera sees from now on: this text as a QR code, or nothing for null. */
    public static void show(String text) {
        code = text;
        shownIn = RuntimeEnvironment.getApplication();
    }

    static byte[] frame(int width, int height) throws WriterException {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0x80);
        Arrays.fill(nv21, 0, width * height, (byte) 0xFF);
        int side = Math.min(width, height) / 2;
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected static int getNumberOfCameras() {
            return 1;
        }

        @Implementation
        protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 0;
        }

        /** The next frame goes to the callback on the camera's thread, as a camera delivers it. */
        @Override
        @Implementation
        protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
            super.setOneShotPreviewCallback(callback);
            if (callback == null || code == null || shownIn != RuntimeEnvironment.getApplication()) {
                return;
            }
            Camera.Size size = getParameters().getPreviewSize();
            new Handler(Looper.myLooper()).postDelayed(() -> {
                try {
                    callback.onPreviewFrame(frame(size.width, size.height), camera);
                } catch (WriterException e) {
                    throw new IllegalStateException(e);
                }
            }, 30);
        }
    }

    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            boolean changed = reflector(SurfaceViewReflector.class, view).setFrame(left, top, right, bottom);
            if (changed && right > left && bottom > top) {
                new Handler(Looper.getMainLooper()).post(() ->
                        getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, right - left, bottom - top));
            }
            return changed;
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
