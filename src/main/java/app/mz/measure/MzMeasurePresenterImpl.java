/*
 * Loads one page of measurement records for a single day with a filter condition. prepare()
 * creates and registers the query, which loadMeasures needs even though prepare() is declared
 * below it. Success hands the page to showMeasures, while failure runs the default handling and
 * then onPageError.
 */
package app.mz.measure;

import app.data.query.MzMeasurePageQuery;
import app.net.callback.ApiCallback;

import com.cyvara.domain.vo.VoMzMeasure;
import com.cyvara.network.dto.PageResponse;

public class MzMeasurePresenterImpl extends MzMeasurePresenter {
    public MzMeasurePageQuery model;

    public MzMeasurePresenterImpl(MzMeasureView view) {
        super(view);
    }

    @Override
    public void loadMeasures(String date, int pageNum, String condition) {
        // The date string is widened to a whole-day range by appending times, so "D" becomes "D
        // 00:00:00" to "D 23:59:59"; the date must therefore arrive without a time part.
        model.execute(new MzMeasurePageQuery.MzMeasurePageRequest(pageNum, date + " 00:00:00",
                date + " 23:59:59", condition), new ApiCallback<PageResponse<VoMzMeasure>>(view) {
            @Override
            public void handleResult(PageResponse<VoMzMeasure> pageResponse) {
                view.showMeasures(pageResponse);
            }

            @Override
            public void onFailure(String msg, int code) {
                super.onFailure(msg, code);
                view.onPageError();
            }
        });
    }

    @Override
    public void prepare() {
        model = new MzMeasurePageQuery();
        tasks.add(model);
    }
}
