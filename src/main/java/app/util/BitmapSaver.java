/*
 * Writes a bitmap as a full-quality JPEG into a novaCache folder under the app's files directory,
 * naming it by the current time. It then inserts the image into the MediaStore and asks the media
 * scanner to index the file. It returns the written file, or null when external storage is not
 * mounted or any step throws.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * @ClassName BitmapSaver
 */
public class BitmapSaver {


    /**
     * @param bmp
     * @param context
     * @Description 保存图片到相册 , 返回保存的文件对象
     */
    public static File saveBitmapToGallery(Bitmap bmp, Context context) {

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File appDir = null;
        try {
            String fileName = System.currentTimeMillis() + ".jpg";
            String saveDir = context.getFilesDir().getAbsolutePath() + "/novaCache";

            String path = File.separator + saveDir;
            //调用cacheDir()获得的路径path为/data/data/[包名]/cache，调用getFilesDir()获得的路径path为/data/data/[包名]/files
            appDir = new File(path);
            if (!appDir.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, the
                // FileOutputStream below throws and the method returns null.
                appDir.mkdirs();
            }

            File file = new File(appDir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws; that
                // exception then reaches the outer catch and the method returns null.
                bos.close();
            }

            // insertImage builds its own gallery entry from the file's content, while the scan
            // below targets the private file itself.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            // From API 19 the scan goes through MediaScannerConnection; older versions broadcast a
            // scan intent instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] paths = new String[]{file.getAbsolutePath()};
                MediaScannerConnection.scanFile(context, paths, null, null);
            } else {
                Intent intent;
                if (file.isDirectory()) {
                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                    intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                    intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                } else {
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                }
                context.sendBroadcast(intent);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
