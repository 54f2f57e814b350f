/*
 * Resolves a user id as a stream. The -1 sentinel goes straight to the default-user call. Any
 * other id is looked up on the server together with the id of the current user stored in the local
 * database.
 */
package app.data.query;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import io.reactivex.Observable;

import app.common.BaseUseCase;

public class CurrentUserIdQuery extends BaseUseCase<Integer, CurrentUserIdQuery.CurrentUserIdRequest> {

    public static class CurrentUserIdRequest extends RequestParams {

        /**
         * -1 is the default kept by the no-argument constructor, and it selects the default-user
         * branch in fetch.
         */
        public int id = -1;

        public CurrentUserIdRequest() {

        }

        public CurrentUserIdRequest(int id) {
            this.id = id;
        }
    }


    @Override
    public Observable<Integer> fetch(CurrentUserIdRequest request) {
        if (request.id == -1) {
            return ApiService.getDefaultUserId();
        }
        PoUser user = DBHelper.getInstance().getCommonHelper(UserDao.class, PoUser.class).getCurrentUser();
        // With no stored current user, the stream emits -1 as a normal value rather than failing.
        if (user == null) {
            return Observable.just(-1);
        }
        return ApiService.getUserIdById(request.id, user.getUserId());
    }
}
