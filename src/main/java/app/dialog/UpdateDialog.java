/*
 * Shows an update prompt with a title and text. Confirm checks that filePath names an existing
 * file and, when an MD5 is given, compares it with the file's hash. Only if both checks pass is
 * the file handed to ApkInstaller, and the dialog closes in every case. With forceUpdate the
 * cancel button and its divider are hidden, the confirm button gets a tinted background, and back
 * or outside taps cannot close it. All values come from newInstance fields and are not stored in
 * the arguments.
 */
package app.dialog;

import app.util.ApkInstaller;
import app.util.LogUtil;
import app.util.ScreenUtil;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import com.cyvara.common.R;
import com.cyvara.common.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UpdateDialog extends DialogFragment {

    public boolean forceUpdate = false;
    public String title, filePath, content, md5;

    public AppCompatTextView titleView;
    public AppCompatTextView confirmView;
    public AppCompatTextView cancelView;
    public AppCompatTextView contentView;

    public static UpdateDialog newInstance(String title, boolean forceUpdate, String apkUrl, String md5, String content) {
        UpdateDialog dialog = new UpdateDialog();
        // The apkUrl argument is used as a local file path when confirm is tapped.
        dialog.filePath = apkUrl;
        dialog.md5 = md5;
        dialog.title = title;
        dialog.forceUpdate = forceUpdate;
        dialog.content = content;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_update, container, false);
        titleView = rootView.findViewById(R.id.tvTitle);
        confirmView = rootView.findViewById(R.id.tvConfirm);
        cancelView = rootView.findViewById(R.id.tvCancel);
        contentView = rootView.findViewById(R.id.tvContent);

        titleView.setText(title);
        if (forceUpdate) {
            cancelView.setVisibility(View.GONE);
            rootView.findViewById(R.id.line1).setVisibility(View.GONE);

            Drawable bottomRadius = ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.layer_bottom_radius);
            if (bottomRadius != null) {
                // mutate() gives this view its own drawable state, so the tint does not change
                // other users of the same resource.
                Drawable drawable = DrawableCompat.wrap(bottomRadius.mutate());
                DrawableCompat.setTint(drawable, ContextCompat.getColor(BaseApplication.getInstance(), R.color.colorPrimary));
                confirmView.setBackgroundDrawable(drawable);
            }
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or blank md5 skips the hash check. The comparison ignores case, and
                // fileMd5 returns null on a read error, which never matches, so the file is not
                // installed.
                File file = new File(filePath);
                if (!file.isFile()) {
                    LogUtil.logDebug("路径不对 : " + filePath);
                } else if (md5 != null && !md5.trim().isEmpty()
                        && !md5.trim().equalsIgnoreCase(fileMd5(file))) {
                    LogUtil.logDebug("MD5不一致 : " + filePath);
                } else {
                    ApkInstaller.install(BaseApplication.getInstance(), file);
                }
                // Runs on every path, so a failed check closes the dialog with only a debug log.
                dismiss();
            }
        });
        contentView.setText(content);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.95);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
        // Only a forced update blocks back and outside taps.
        if (forceUpdate) setCancelable(false);
    }

    /**
     * Reads the file in 8192-byte chunks into an MD5 digest and writes the 16-byte result as 32
     * lowercase hex digits. Returns null when the file cannot be read or MD5 is unavailable.
     */
    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The 0xF masks undo sign extension of the byte. For example, b = -1 (0xFF) gives
                // (b >> 4) & 0xF = 15 and b & 0xF = 15, which writes "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
