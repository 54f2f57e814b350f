/*
 * Loads the full list of interim records through a use case created in prepare() and hands the
 * list to the view unchanged.
 */
package app.belravan.interim;

import app.net.callback.ApiCallback;
import app.common.BaseUseCase;
import app.data.query.InterimRecordUseCase;

import com.cyvara.db.po.PoInterimRecord;

import java.util.List;

public class InterimRecordPresenterImpl extends InterimRecordPresenter {
    public InterimRecordUseCase recordRepo;

    public InterimRecordPresenterImpl(InterimRecordView view) {
        super(view);
    }

    @Override
    public void prepare() {
        // Only assigns recordRepo; no entry is added to tasks.
        recordRepo = new InterimRecordUseCase();
    }

    @Override
    public void loadRecords() {
        // The request carries no parameters, so every call asks for the same list. A failure gets
        // only the ApiCallback default handling.
        recordRepo.execute(new BaseUseCase.RequestParams(), new ApiCallback<List<PoInterimRecord>>(view) {
            @Override
            public void handleResult(List<PoInterimRecord> poInterimRecords) {
                view.showRecords(poInterimRecords);
            }
        });
    }
}
