/*
 * Loads trend lists through GlucoseTrendListUseCase: prepare creates the use case and registers it
 * in the base task list, which must happen before loadTrend. Each loadTrend call packs its four
 * arguments into one parameter object and runs it, and the list it gets back goes unchanged to
 * view.showTrend.
 */
package app.dorsavo.wave;

import app.data.query.GlucoseTrendListUseCase;
import app.net.callback.ApiCallback;

import com.cyvara.domain.vo.VoGlucoseTrend;

import java.util.List;

public class GlucoseWavePresenterImpl extends GlucoseWavePresenter {
    public GlucoseTrendListUseCase service;

    public GlucoseWavePresenterImpl(GlucoseWaveView view) {
        super(view);
    }

    @Override
    public void prepare() {
        service = new GlucoseTrendListUseCase();
        tasks.add(service);
    }

    @Override
    public void loadTrend(String patientId, String startDate, String endDate, int days) {
        GlucoseTrendListUseCase.GlucoseTrendListParams params = new GlucoseTrendListUseCase.GlucoseTrendListParams(patientId, startDate, endDate, days);
        service.execute(params, new ApiCallback<List<VoGlucoseTrend>>(view) {
            @Override
            public void handleResult(List<VoGlucoseTrend> result) {
                view.showTrend(result);
            }
        });
    }
}
