/*
 * Loads department patients one page at a time, one patient's info, and the department type
 * setting. Each load uses its own use case, which prepare() creates and registers in tasks.
 * Results go to the matching PatientListView methods. None of these loads are declared by the
 * abstract presenter, so callers need this concrete type.
 */
package app.belravan.patient;

import app.net.callback.ApiCallback;
import app.net.observer.ResultObserver;
import app.data.query.BelravanTypeUseCase;
import app.data.query.PatientInfoLoader;
import app.data.query.PatientPageUseCase;

import com.cyvara.db.po.PoBelravanType;
import com.cyvara.domain.vo.Page;
import com.cyvara.domain.vo.VoPatient;
import com.cyvara.domain.vo.VoPatientInfo;

public class PatientListPresenterImpl extends PatientListPresenter {
    public PatientPageUseCase patientRepo;
    public BelravanTypeUseCase belravanTypeRepo;
    public PatientInfoLoader patientInfoRepo;

    public PatientListPresenterImpl(PatientListView view) {
        super(view);
    }

    public void loadPatients(int pageNo, String iptNo, int flag, String content) {
        // pageNo moves to the end of the params, giving (iptNo, flag, content, pageNo). Each call
        // requests a single page.
        patientRepo.execute(new PatientPageUseCase.PatientPageParams(iptNo, flag, content, pageNo), new ApiCallback<Page<VoPatient>>(view) {
            @Override
            public void handleResult(Page<VoPatient> page) {
                view.showPatients(page);
            }

            @Override
            public void onFailure(String msg, int code) {
                // Runs the default failure handling, then signals the page error to the view.
                super.onFailure(msg, code);
                view.onPageError();
            }
        });
    }

    public void loadPatientInfo(String startDate, int flag, String patientId) {
        // There is no failure override, so a failed load gets only the default handling.
        patientInfoRepo.execute(new PatientInfoLoader.PatientInfoParams(startDate, flag, patientId), new ApiCallback<VoPatientInfo>(view) {
            @Override
            public void handleResult(VoPatientInfo vo) {
                view.showPatientInfo(vo);
            }
        });
    }

    @Override
    public void prepare() {
        patientRepo = new PatientPageUseCase();
        belravanTypeRepo = new BelravanTypeUseCase();
        patientInfoRepo = new PatientInfoLoader();

        tasks.add(patientRepo);
        tasks.add(belravanTypeRepo);
        tasks.add(patientInfoRepo);
    }

    public void loadBelravanTypes() {
        // Uses a plain ResultObserver instead of a view-bound ApiCallback. A failure therefore
        // skips the default handling and only sends the fallback pair.
        belravanTypeRepo.execute(new BelravanTypeUseCase.BelravanTypeParams(0), new ResultObserver<PoBelravanType>() {
            @Override
            public void onResult(PoBelravanType type) {
                view.showBelravanTypes(type.getType(), type.getShowType());
            }

            @Override
            public void onFailure(String msg, int code) {
                view.showBelravanTypes(0, 0);
            }
        });
    }
}
