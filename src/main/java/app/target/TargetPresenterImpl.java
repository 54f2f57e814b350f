/*
 * Runs target loading and saving through two loaders that prepare creates and adds to the
 * inherited tasks, so both stay null until prepare has run. A loaded VoPatientTarget is split into
 * its target list and editor flag for showTargets. A save reports success only, and its result
 * string is unused. Either kind of failure shows the returned message as a toast.
 */
package app.target;

import app.data.query.PatientTargetLoader;
import app.data.query.PatientTargetWithEditorLoader;
import app.net.observer.ResultObserver;

import com.cyvara.domain.vo.VoPatientTarget;
import com.cyvara.network.dto.PatientTarget;

import java.util.List;

public class TargetPresenterImpl extends TargetPresenter {

    public PatientTargetWithEditorLoader loadRequest;

    public PatientTargetLoader saveRequest;

    public TargetPresenterImpl(TargetView view) {
        super(view);
    }

    @Override
    public void prepare() {
        loadRequest = new PatientTargetWithEditorLoader();
        saveRequest = new PatientTargetLoader();
        tasks.add(loadRequest);
        tasks.add(saveRequest);
    }

    @Override
    public void loadTargets(String userId){
        loadRequest.execute(new PatientTargetWithEditorLoader.PatientTargetParams(userId), new ResultObserver<VoPatientTarget>() {
            @Override
            public void onResult(VoPatientTarget target) {
                // The editor flag from the response decides whether the view's rows are editable.
                view.showTargets(target.getTargets(), target.isEditor());
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }
        });
    }

    @Override
    public void saveTargets(String userId, List<PatientTarget> targets) {
        saveRequest.execute(new PatientTargetLoader.PatientTargetParams(userId, targets), new ResultObserver<String>() {
            @Override
            public void onResult(String result) {
                view.onSaveSuccess();
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showToast(msg);
            }
        });
    }
}
