/*
 * Deletes an item by code: CodeParams.typeCode is passed to dataSource.deleteItem, and that call's
 * Observable is returned unchanged.
 */
package app.data.query;

import app.common.BaseUseCase;

import io.reactivex.Observable;

public class CodeRequest extends BaseUseCase<String, CodeRequest.CodeParams> {

    @Override
    public Observable<String> buildObservable(CodeParams params) {
        return dataSource.deleteItem(params.typeCode);
    }

    public static class CodeParams extends RequestParams {

        public int typeCode;

        public CodeParams(int typeCode) {
            this.typeCode = typeCode;
        }
    }

}
