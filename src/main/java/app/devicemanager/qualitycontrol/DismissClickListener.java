package app.devicemanager.qualitycontrol;

import android.content.DialogInterface;

import com.cyvara.devicemanager.quality_control.QualityControlActivity;

/**
 * Dismisses the dialog for any button, whatever value of which is passed, and forgets the chosen
 * solution batch, so a later reading does not open the result page of a test that was cancelled.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public final QualityControlActivity activity;

    public DismissClickListener(QualityControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.solutionBatchNum = null;
        dialog.dismiss();
    }

}
