/*
 * Emits the locally stored interim records from dataSource.getLocalInterimRecords; the base
 * RequestParams argument is accepted but not read.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

import com.cyvara.db.po.PoInterimRecord;

import java.util.List;

public class InterimRecordUseCase extends BaseUseCase<List<PoInterimRecord>,BaseUseCase.RequestParams> {

    public InterimRecordUseCase() {
    }

    @Override
    public Observable<List<PoInterimRecord>> execute(RequestParams requestParam) {
        return dataSource.getLocalInterimRecords();
    }
}
