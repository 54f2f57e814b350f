/*
 * Loads measurement tasks and the department type setting for a MeasureTaskView. Both task loads
 * share one MeasureTaskLoader. They differ only in which params constructor they call and which
 * view method receives the list. The load methods need prepare() to have run, because prepare()
 * creates both loaders and registers them in tasks.
 */
package app.belravan.measure;

import app.net.callback.ApiCallback;
import app.data.query.BelravanTypeUseCase;
import app.data.query.MeasureTaskLoader;

import com.cyvara.db.po.PoBelravanType;
import com.cyvara.network.dto.MeasureTask;

import java.util.List;

public class MeasureTaskPresenterImpl extends MeasureTaskPresenter {

    public BelravanTypeUseCase belravanTypeRepo;
    /**
     * Shared by loadTasksByType and loadTasksByPeriod.
     */
    public MeasureTaskLoader measureTaskRepo;

    public MeasureTaskPresenterImpl(MeasureTaskView view) {
        super(view);
    }

    @Override
    public void loadTasksByType(String iptNo, int arg, String startTime, String endTime) {
        // The params order here is (iptNo, arg, startTime, endTime), and the result goes to
        // showTasksByType.
        measureTaskRepo.execute(new MeasureTaskLoader.MeasureTaskParams(iptNo, arg, startTime, endTime), new ApiCallback<List<MeasureTask>>(view) {
            @Override
            public void handleResult(List<MeasureTask> tasks) {
                view.showTasksByType(tasks);
            }
        });
    }

    @Override
    public void loadTasksByPeriod(String startTime, String endTime, int arg, String content) {
        // Same loader, but this params constructor takes (startTime, endTime, arg, content), a
        // different order, and the list goes to showTasksByPeriod.
        measureTaskRepo.execute(new MeasureTaskLoader.MeasureTaskParams(startTime, endTime, arg, content), new ApiCallback<List<MeasureTask>>(view) {
            @Override
            public void handleResult(List<MeasureTask> tasks) {
                view.showTasksByPeriod(tasks);
            }
        });
    }


    @Override
    public void prepare() {
        belravanTypeRepo = new BelravanTypeUseCase();
        measureTaskRepo = new MeasureTaskLoader();

        tasks.add(belravanTypeRepo);
        tasks.add(measureTaskRepo);
    }

    @Override
    public void loadBelravanTypes() {
        // Fetched with BelravanTypeParams(2), while the patient list uses 0, so the two screens can
        // get different answers.
        belravanTypeRepo.execute(new BelravanTypeUseCase.BelravanTypeParams(2), new ApiCallback<PoBelravanType>(view) {
            @Override
            public void handleResult(PoBelravanType belravanType) {
                view.showBelravanTypes(belravanType.getType(), belravanType.getShowType());
            }

            @Override
            public void onFailure(String msg, int code) {
                // The default failure handling runs first. The fixed pair is then sent, so the
                // view gets a showBelravanTypes call on success and on failure.
                super.onFailure(msg, code);
                view.showBelravanTypes(0, 1);
            }
        });
    }

}
