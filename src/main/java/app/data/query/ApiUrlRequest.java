/*
 * Builds a URL string from the value emitted by dataSource.clearCache(). It appends fixed
 * Platform, Project and Version query parameters and, when a current user is stored locally, that
 * user's access token.
 */
package app.data.query;

import app.common.BaseUseCase;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import io.reactivex.Observable;

public class ApiUrlRequest extends BaseUseCase<String, BaseUseCase.RequestParams> {

    @Override
    public Observable<String> buildObservable(RequestParams params) {
        // The emitted string is used as the base, so it must not already contain a query part, or
        // a second "?" is added.
        return dataSource.clearCache().map(s -> {
            StringBuilder builder = new StringBuilder();
            builder.append(s).append("?");
            //平台设置
            builder.append("Platform=").append("1").append("&");
            //项目
            builder.append("Project=").append("examplecloud_production/api").append("&");
            //版本
            builder.append("Version=").append("v1.5.7").append("&");
            //token
            PoUser currentUser = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class).getCurrentUser();
            // Without a stored user, the result ends with the "&" left by the Version parameter
            // and has no token.
            if (currentUser != null) {
                builder.append("Access-Token=" + currentUser.getAccessToken());
            }
            return builder.toString();
        });
    }
}
