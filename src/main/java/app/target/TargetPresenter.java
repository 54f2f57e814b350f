/*
 * Declares the two requests a target screen makes, both by user id: load a patient's targets, and
 * save an edited list.
 */
package app.target;

import app.base.BasePresenter;

import com.cyvara.network.dto.PatientTarget;

import java.util.List;

public abstract class TargetPresenter extends BasePresenter<TargetView> {

    public TargetPresenter(TargetView view) {
        super(view);
    }

    public abstract void loadTargets(String userId);

    public abstract void saveTargets(String userId,List<PatientTarget> targets);
}
