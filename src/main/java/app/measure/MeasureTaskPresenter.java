/*
 * Loads measure types and measurement task lists through two loaders and pushes the results into
 * the bound MeasureView. prepare creates both loaders and adds them to the inherited tasks
 * collection. It must run before any load method, because the interactor fields are null until
 * then. Both task queries share one MeasureTaskLoader. They differ only in which params
 * constructor they use and which view method receives the list.
 */
package app.measure;

import app.data.query.BelravanTypeUseCase;
import app.data.query.MeasureTaskLoader;
import app.net.callback.ApiCallback;

import com.cyvara.db.po.PoBelravanType;
import com.cyvara.network.dto.MeasureTask;

import java.util.List;

public class MeasureTaskPresenter extends MeasurePresenter {
    public BelravanTypeUseCase belravanInteractor;
    public MeasureTaskLoader taskInteractor;

    public MeasureTaskPresenter(MeasureView View) {
        super(View);
    }

    @Override
    public void loadTasksByPeriod(String date, int status, String hosNo) {
        // The period query puts an empty string in the third params slot, while the patient query
        // uses a separate three-argument constructor.
        this.taskInteractor.execute(new MeasureTaskLoader.MeasureTaskParams(date, status, "", hosNo), new ApiCallback<List<MeasureTask>>(this.view) {
            @Override
            public void handleResult(List<MeasureTask> results) {
                ((MeasureView) MeasureTaskPresenter.this.view).showTasksByPeriod(results);
            }
        });
    }

    @Override
    public void loadTasksByPatient(String patientId, String hosNo, int examType) {
        this.taskInteractor.execute(new MeasureTaskLoader.MeasureTaskParams(patientId, hosNo, examType), new ApiCallback<List<MeasureTask>>(this.view) {
            @Override
            public void handleResult(List<MeasureTask> results) {
                ((MeasureView) MeasureTaskPresenter.this.view).showTasksByPatient(results);
            }
        });
    }

    @Override
    public void prepare() {
        this.belravanInteractor = new BelravanTypeUseCase();
        this.taskInteractor = new MeasureTaskLoader();
        this.tasks.add(this.belravanInteractor);
        this.tasks.add(this.taskInteractor);
    }

    @Override
    public void loadMeasureTypes() {
        // Types are requested with the fixed argument 2. On success, intValue is called on both
        // the type and the show type, so both fields must be non-null.
        this.belravanInteractor.execute(new BelravanTypeUseCase.BelravanTypeParams(2), new ApiCallback<PoBelravanType>(this.view) {
            @Override
            public void handleResult(PoBelravanType result) {
                ((MeasureView) MeasureTaskPresenter.this.view).showMeasureTypes(result.getType().intValue(), result.getShowType().intValue());
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                // fall back to the default types when loading fails
                ((MeasureView) MeasureTaskPresenter.this.view).showMeasureTypes(0, 1);
            }
        });
    }
}
