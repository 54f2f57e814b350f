/*
 * Runs the measure screen's two requests through use cases created in prepare and passes the
 * results to the BelravanMeasureView. Both failure paths still tell the view something.
 */
package app.belravan.measure2;

import app.net.callback.ApiCallback;
import app.net.observer.ResultObserver;
import app.data.query.BelravanMeasureUseCase;
import app.data.query.BelravanTypeUseCase;

import com.cyvara.db.po.PoBelravanType;
import com.cyvara.domain.vo.VoBelravanMeasureCommon;

public class BelravanMeasurePresenterImpl extends BelravanMeasurePresenter {

    public BelravanMeasureUseCase measureModel;
    public BelravanTypeUseCase typeModel;

    public BelravanMeasurePresenterImpl(BelravanMeasureView view) {
        super(view);
    }

    @Override
    public void loadMeasures(String date, int showType, String type, String searchKey, int pageNum) {
        // The date string is widened to a whole-day range, from 00:00:00 to 23:59:59. The third
        // argument goes into the params as the type field.
        String beginTime = date + " 00:00:00";
        String endTime = date + " 23:59:59";
        measureModel.execute(new BelravanMeasureUseCase.BelravanMeasureParams(beginTime, endTime, type,
                        showType, searchKey, pageNum),
                new ApiCallback<VoBelravanMeasureCommon>(view) {
                    @Override
                    public void handleResult(VoBelravanMeasureCommon data) {
                        // The measure page and the report page from one response are handed to the
                        // view together.
                        view.showData(data.getList(), data.getReport());
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // The default failure handling runs first, and then the view is told that
                        // the page failed.
                        super.onFailure(msg, code);
                        view.onPageError();
                    }
                });
    }

    @Override
    public void loadBelravanTypes() {
        typeModel.execute(new BelravanTypeUseCase.BelravanTypeParams(1), new ResultObserver<PoBelravanType>() {
            @Override
            public void onResult(PoBelravanType data) {
                view.showTypeConfig(data.getType(), data.getShowType());
            }

            @Override
            public void onFailure(String msg, int code) {
                // On failure the view still gets a configuration, with 0 for both values.
                view.showTypeConfig(0, 0);
            }
        });
    }

    /**
     * Both use cases exist only after this runs, so both load methods depend on it.
     */
    @Override
    public void prepare() {
        measureModel = new BelravanMeasureUseCase();
        typeModel = new BelravanTypeUseCase();
        tasks.add(measureModel);
        tasks.add(typeModel);
    }

    @Override
    public void afterLoad() {
        super.afterLoad();
        // Runs after the base class's own afterLoad step.
        loadTimeTypesCached(1, 1, true);
    }
}
