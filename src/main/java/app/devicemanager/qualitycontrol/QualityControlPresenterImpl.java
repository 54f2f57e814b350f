/*
 * Loads control solutions and test strips for a barcode through two separate requests and passes
 * each list to the QualityControlView. The two loads don't wait on each other, so each view
 * callback can arrive in either order.
 */
package app.devicemanager.qualitycontrol;

import app.net.callback.ApiCallback;
import app.data.query.QualityControlSolutionListQuery;
import app.data.query.TestStripListRequest;

import com.cyvara.network.dto.QualityControlSolution;
import com.cyvara.network.dto.TestStrip;

import java.util.List;

public class QualityControlPresenterImpl extends QualityControlPresenter {

    public TestStripListRequest testStripModel;
    public QualityControlSolutionListQuery solutionModel;

    public QualityControlPresenterImpl(QualityControlView view) {
        super(view);
    }

    @Override
    public void prepare() {
        // Both requests are created and registered in tasks here, so the load methods need prepare
        // to have run first.
        testStripModel = new TestStripListRequest();
        solutionModel = new QualityControlSolutionListQuery();
        tasks.add(testStripModel);
        tasks.add(solutionModel);
    }

    @Override
    public void loadSolutions(String barcode) {
        solutionModel.fetch(new QualityControlSolutionListQuery.QualityControlSolutionListRequest(barcode),
                new ApiCallback<List<QualityControlSolution>>(view) {

                    @Override
                    public void handleResult(List<QualityControlSolution> solutions) {
                        ((QualityControlView) view).onSolutionsLoaded(solutions);
                    }

                });
    }

    @Override
    public void loadTestStrips(String barcode) {
        // Test strips go through execute rather than fetch. A failure in either load gets only the
        // ApiCallback's default handling.
        testStripModel.execute(new TestStripListRequest.TestStripParams(barcode), new ApiCallback<List<TestStrip>>(view) {
            @Override
            public void handleResult(List<TestStrip> testStrips) {
                ((QualityControlView)view).onTestStripsLoaded(testStrips);
            }
        });
    }

}
