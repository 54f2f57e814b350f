/*
 * Redirects each request to the server stored in the first row of the server table, replacing the
 * host, leading path segments and port where they differ from the URL. With no stored row the
 * request goes out unchanged.
 */
package app.net.interceptor;

import android.text.TextUtils;

import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.ServerDao;
import com.cyvara.db.po.PoServer;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

public class ServerAddressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ServerDao dao = DBHelper.getInstance().getCommonHelper(ServerDao.class, PoServer.class);
        List list = dao.query(null);
        if (list == null || list.isEmpty()) {
            return chain.proceed(request);
        }
        final HttpUrl url = request.url();
        HttpUrl.Builder urlBuilder = url.newBuilder();
        PoServer server = (PoServer) list.get(0);
        if (server != null) {
            if (!TextUtils.isEmpty(server.getApiServerAddress()) && !url.host().equals(server.getApiServerAddress())) {
                urlBuilder.host(server.getApiServerAddress());
            }
            // Only the first path segment is compared. A multi-part path overwrites segments from
            // index 0 onward and keeps the rest, so apiPath demo/api on /sampleapp/api/getToken
            // gives /demo/api/getToken.
            if (!TextUtils.isEmpty(server.getApiPath()) && !server.getApiPath().equals((url.pathSegments().get(0)))) {
                String path = server.getApiPath();
                if (path.contains("/")) {
                    String pList[] = path.split("/");
                    for (int j = 0; j < pList.length; j++) {
                        urlBuilder.setPathSegment(j, pList[j]);
                    }
                } else {
                    urlBuilder.setPathSegment(0, path);
                }
            }
            if (url.port() != server.getApiPort()) {
                urlBuilder.port(server.getApiPort().intValue());
            }
            // The URL is rebuilt even when nothing differs, so once a row exists every request is
            // replaced by a rebuilt copy.
            Request.Builder builder = chain.request().newBuilder();
            builder.url(urlBuilder.build());
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        }

        return chain.proceed(request);
    }
}
