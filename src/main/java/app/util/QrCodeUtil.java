/*
 * Encodes a string as a square QR code and paints it into a bitmap, black for set modules and
 * white elsewhere. It returns null if encoding fails.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * @ClassName QrCodeUtil
 * @Description 二维码工具类
 */
public class QrCodeUtil {

    /**
     *
     * @description 生成二维码图片
     * @param url   二维码携带的信息
     * @param heightPx 二维码边长 px
     * @param padding  边距
     * @return {@link Bitmap}
     */
    public static Bitmap createQrCode(String url, int heightPx, int padding) {
        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest error correction, so the code stays readable with part of it
            // covered, at the cost of holding fewer characters; MARGIN sets the quiet-zone
            // padding.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hintMap.put(EncodeHintType.MARGIN, padding);
            // 生成QR二维码数据
            BitMatrix matrix = new QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, heightPx, heightPx, hintMap);
            // 转换成图片数组
            int[] pixels = new int[heightPx * heightPx];
            for (int y = 0; y < heightPx; y++) {
                for (int x = 0; x < heightPx; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are laid out row by row: with heightPx 200, the module at x 5, y
                        // 2 goes to index 2 * 200 + 5 = 405.
                        pixels[y * heightPx + x] = Color.BLACK;//黑色
                    } else {
                        pixels[y * heightPx + x] = Color.WHITE;//白色
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(heightPx, heightPx, Bitmap.Config.ARGB_8888);
            // The stride equals heightPx because each row of the array holds exactly one bitmap
            // row.
            bitmap.setPixels(pixels, 0, heightPx, 0, 0, heightPx, heightPx);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
