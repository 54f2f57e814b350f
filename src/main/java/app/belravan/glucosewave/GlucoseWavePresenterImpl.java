/*
 * Loads the glucose trend through a GlucoseTrendLoader and hands the resulting list to the view's
 * showGlucoseTrend.
 */
package app.belravan.glucosewave;

import app.net.callback.ApiCallback;
import app.data.query.GlucoseTrendLoader;

import com.cyvara.domain.vo.VoGlucoseTrend;

import java.util.List;

/**
 * @Description : Glucose Wave Presenter Implements
 */
public class GlucoseWavePresenterImpl extends GlucoseWavePresenter {

    public GlucoseTrendLoader trendModel;

    public GlucoseWavePresenterImpl(GlucoseWaveView view) {
        super(view);
    }

    @Override
    public void loadGlucoseTrend(String userId, String bTime, String eTime, int mealIndex) {
        // trendModel is only created in prepare, so this call needs prepare to have run first. The
        // tab-derived index travels in the params as mealIndex.
        trendModel.execute(new GlucoseTrendLoader.GlucoseTrendParams(userId, bTime, eTime,mealIndex),
                new ApiCallback<List<VoGlucoseTrend>>(view) {
                    @Override
                    public void handleResult(List<VoGlucoseTrend> geffList) {
                        view.showGlucoseTrend(geffList);
                    }
                });
    }

    @Override
    public void prepare() {
        trendModel = new GlucoseTrendLoader();
        tasks.add(trendModel);
    }
}
