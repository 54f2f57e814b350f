/*
 * Inspects every response body after the request runs and repairs two cases before the caller sees
 * it. A non-2xx response keeps its status but gets a JSON body with code 1002. A body whose code
 * is 1000 clears the stored access token and retries the request once with a token, refreshing it
 * through ApiClient.refreshAccessToken when none is stored. If the refresh yields nothing, the
 * body is replaced with code 1001. Reading the body consumes it, so every returned response
 * carries a body rebuilt from the string.
 */
package app.net.interceptor;

import android.text.TextUtils;

import app.net.ApiClient;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;
import com.cyvara.network.dto.BaseResponse;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {

    /**
     * Synchronized on the interceptor instance; intercept also calls it inside a lock on the
     * class, and that lock is what serializes refreshes across instances.
     */
    public final synchronized String getToken() {
        return ApiClient.refreshAccessToken();
    }

    /**
     * Access Token 是否无效
     *
     * @param responseStr 响应内容
     * @return true - 无效；false - 有效
     */
    public final boolean invalidateToken(String responseStr) {
        GsonBuilder gson = new GsonBuilder();
        gson.addDeserializationExclusionStrategy(new ExclusionStrategy() {
            //在重写的shouldSkipField方法中，判断要忽略的字段名相同，则返回ture
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Skipping data lets the code be read whatever shape data has, such as an object
                // or array, without failing to parse it as a String.
                return f.getName().equals("data");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        BaseResponse<String> wrapEntity = gson.create().fromJson(responseStr, BaseResponse.class);
        // Clearing the stored token marks it as needing a refresh; intercept relies on this empty
        // value to decide whether to call getToken.
        if (wrapEntity != null && wrapEntity.getCode() == 1000) {

            UserDao dao = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
            PoUser po = dao.getCurrentUser();
            if (TextUtils.isEmpty(po.getAccessToken())) {
                return true;
            }
            po.setAccessToken("");
            PoUser where = new PoUser();
            where.setUserId(po.getUserId());
            dao.update(po, where);
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Request oldRequest = chain.request();
        String responseStr;
        boolean success = response.isSuccessful();
        ResponseBody responseBody = response.body();
        // string() reads and consumes the body, so the original cannot be passed on and is rebuilt
        // below.
        responseStr = responseBody.string();
        MediaType mediaType = response.body().contentType();
        if (!success) {
            BaseResponse<String> bodyWrapEntity = new BaseResponse<>();
            bodyWrapEntity.setMsg("系统错误");
            bodyWrapEntity.setCode(1002);
            Gson parser = new Gson();
            String nullStr = parser.toJson(bodyWrapEntity);
            ResponseBody newResponseBody = ResponseBody.create(mediaType, nullStr);
            Response.Builder newBuilder = response.newBuilder();
            newBuilder.body(newResponseBody);
            Response newResponse = newBuilder.build();
            return newResponse;
        }

        if (invalidateToken(responseStr)) {
            // Under the lock, a non-empty stored token means another thread refreshed after this
            // response was checked. The request is then retried with that token instead of
            // refreshing again.
            synchronized (TokenInterceptor.class) {//同步块  保证不会因为多个线程的自身CPU调度而多次调用请求token方法
                String accessToken;
                UserDao dao = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
                PoUser po = dao.getCurrentUser();
                if (TextUtils.isEmpty(po.getAccessToken())) {
                    accessToken = getToken();
                    if (TextUtils.isEmpty(accessToken)) {
                        BaseResponse bodyWrapEntity = new BaseResponse<>();
                        bodyWrapEntity.setCode(1001);
                        bodyWrapEntity.setMsg("Token invalid");
                        Gson parser = new Gson();
                        responseBody = ResponseBody.create(mediaType, parser.toJson(bodyWrapEntity));
                        Response.Builder newBuilder = response.newBuilder();
                        newBuilder.body(responseBody);
                        Response newResponse = newBuilder.build();
                        return newResponse;

                    } else {
                        Request.Builder builder = oldRequest.newBuilder();
                        // The old header is removed first so the retried request carries only the
                        // new token, not the rejected one AccessTokenInterceptor added earlier in
                        // the chain.
                        builder.removeHeader("Access-Token");
                        builder.addHeader("Access-Token", accessToken);
                        Request newRequest = builder.build();
                        // The retry passes through the later interceptors again, and its response
                        // is returned without another check, so one failed retry does not loop.
                        return chain.proceed(newRequest);
                    }

                } else {
                    Request.Builder builder = oldRequest.newBuilder();
                    builder.removeHeader("Access-Token");
                    builder.addHeader("Access-Token", po.getAccessToken());
                    Request newRequest = builder.build();

                    return chain.proceed(newRequest);
                }
            }
        } else {
            responseBody = ResponseBody.create(mediaType, responseStr);
        }
        Response.Builder newBuilder = response.newBuilder();
        newBuilder.body(responseBody);
        Response newResponse = newBuilder.build();
        return newResponse;
    }

}
