/*
 * Deletes by id: DictNameParams.typeId is passed to dataSource.deleteById, and that call's
 * Observable is returned unchanged.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

public class DictNameRequest extends BaseUseCase<String, DictNameRequest.DictNameParams> {

    @Override
    public Observable<String> buildObservable(DictNameParams params) {
        return dataSource.deleteById(params.typeId);
    }

    public static class DictNameParams extends RequestParams {

        public int typeId;

        public DictNameParams(int typeId) {
            this.typeId = typeId;
        }
    }

}
