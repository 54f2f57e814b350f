/*
 * Answers whether a permission id exists in the local permission table. The answer is an
 * Observable that emits a single Boolean and completes.
 */
package app.data.query;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.PermissionDao;
import com.cyvara.db.po.PoPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import app.common.BaseUseCase;

/**
 * 权限检查
 */
public class PermissionCheckQuery extends BaseUseCase<Boolean, PermissionCheckQuery.PermissionCheckRequest> {

    public static class PermissionCheckRequest extends BaseUseCase.RequestParams {

        public String permissionId;

        public PermissionCheckRequest(String permissionId) {
            this.permissionId = permissionId;
        }
    }

    @Override
    public Observable<Boolean> fetch(final PermissionCheckRequest pageInfo) {
        // Observable.create defers the DAO lookup until subscription, so the database is read on
        // whatever scheduler subscribes. An exception thrown in subscribe reaches subscribers as
        // onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                PermissionDao permissionDao = DBHelper.getInstance().getDataHelper(PermissionDao.class, PoPermission.class);
                // A PoPermission with only permissionId set serves as the query example for
                // permissionDao.query.
                PoPermission po = new PoPermission();
                po.setPermissionId(pageInfo.permissionId);
                List<PoPermission> list = permissionDao.query(po);
                // A null or empty result gives false, and one or more matching rows give true.
                emitter.onNext(list != null && !list.isEmpty());
                emitter.onComplete();
            }
        });
    }
}
