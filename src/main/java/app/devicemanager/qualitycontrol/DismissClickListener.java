package app.devicemanager.qualitycontrol;

import android.content.DialogInterface;

import com.cyvara.devicemanager.quality_control.QualityControlActivity;

/**
 * Dismisses the dialog for any button, whatever value of which is passed.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(QualityControlActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
