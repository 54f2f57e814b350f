/*
 * Fetches a QCLock by its string lock id and emits the server object as is.
 */
package app.data.query;

import com.cyvara.network.dto.QCLock;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class QCLockQuery extends BaseUseCase<QCLock, QCLockQuery.QCLockRequest> {

    public static class QCLockRequest extends RequestParams {

        public String lockId;

        public QCLockRequest(String lockId) {
            this.lockId = lockId;
        }
    }


    @Override
    public Observable<QCLock> fetch(QCLockRequest request) {
        // lockId is passed unchanged, with no checks and no local lookup.
        return ApiService.getQCLock(request.lockId);
    }
}
