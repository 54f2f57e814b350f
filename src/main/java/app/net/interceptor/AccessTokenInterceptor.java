/*
 * Attaches the stored access token as an Access-Token header to outgoing requests. Login requests,
 * and requests made while no user or token is stored, pass through unchanged.
 */
package app.net.interceptor;

import android.text.TextUtils;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

public class AccessTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        final HttpUrl httpUrl = request.url();
        final List<String> segments = httpUrl.pathSegments();
        if (segments != null && !segments.isEmpty()) {
            // Only the last path segment is checked, so /any/path/login is skipped but
            // /login/extra is not.
            final String endPoint = segments.get(segments.size() - 1);
            if (endPoint.equals("login")) {//登陆获取 token不需要 token
                return chain.proceed(request);
            }
        }

        UserDao dao = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
        PoUser currentUser = dao.getCurrentUser();
        if (currentUser == null || TextUtils.isEmpty(dao.getCurrentUser().getAccessToken())) {
            return chain.proceed(request);
        }
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends, so a request that already carries Access-Token ends up with two
        // values.
        builder.addHeader("Access-Token", dao.getCurrentUser().getAccessToken());
        Request newRequest = builder.build();

        return chain.proceed(newRequest);
    }
}
