/*
 * Submits a quality-control solution through a QualityControlSolutionQuery and reports the saved
 * index back to the view once a result arrives.
 */
package app.quality.task;

import app.net.callback.ApiCallback;
import app.data.query.QualityControlSolutionQuery;

import com.cyvara.domain.vo.VoQualityControlSolution;

/**
 * @class QualityPresenter
 * @description 质量控制，质控实现类
 */
public class QualityPresenter extends QualityTask {

    public QualityControlSolutionQuery qualityController;

    public QualityPresenter(QualityCallback view) {
        super(view);
    }

    @Override
    public void submitSolution(VoQualityControlSolution solution, int index) {
        QualityControlSolutionQuery.QualityControlSolutionRequest solutionRequest = new QualityControlSolutionQuery.QualityControlSolutionRequest(solution);
        // qualityController stays null until prepare has run, so prepare must come before any
        // submit. The index is passed through unchanged so the view can tell which solution was
        // saved.
        qualityController.execute(solutionRequest, new ApiCallback<String>(view) {
            @Override
            public void handleResult(String solutionResponse) {
                view.onSolutionSaved(index);
            }
        });

    }

    @Override
    public void prepare() {
        qualityController = new QualityControlSolutionQuery();
        tasks.add(qualityController);
    }
}
