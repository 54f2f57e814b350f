package app.devicemanager.qualitycontrol;

import android.content.DialogInterface;

import com.cyvara.db.po.PoGlucoseDevice;
import com.cyvara.devicemanager.quality_control.QualityControlActivity;

public class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    public final QualityControlActivity activity;
    public final PoGlucoseDevice device;

    public ConfirmDeleteClickListener(QualityControlActivity activity, PoGlucoseDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog first. Then the activity starts the test animation, connects to the
        // device by its MAC and sets test status 1.
        dialog.dismiss();
        QualityControlActivity.playTestButtonAnimation(activity);
        QualityControlActivity.showMessage(activity, device.getMac());
        QualityControlActivity.setTestStatus(activity, 1);
    }
}
