/*
 * Emits DataRepository.getEmptyData() as a String; the params argument is never read.
 */
package app.data.query;

import app.common.BaseUseCase;

public class OfflineEmptyLoader extends BaseUseCase<String, BaseUseCase.RequestParams> {

    @Override
    public io.reactivex.Observable<String> load(RequestParams params) {
        return DataRepository.getEmptyData();
    }
}
