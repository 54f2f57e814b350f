/*
 * Receives loaded targets with a flag for whether editing is allowed, and notice of a successful
 * save.
 */
package app.target;

import app.ui.base.BaseView;

import com.cyvara.network.dto.PatientTarget;

import java.util.List;

public interface TargetView extends BaseView {

    void showTargets(List<PatientTarget> targets,boolean isEditor);

    void onSaveSuccess();
}
