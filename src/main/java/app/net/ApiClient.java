/*
 * Holds the app's single Retrofit instance, built once when the class loads, and a blocking call
 * that swaps the stored refresh token for a new access token. Every request made through createApi
 * passes the interceptors in the order they are added: common headers, then the stored access
 * token, then TokenInterceptor's response check and retry, then the server-address rewrite, then
 * logging. TokenInterceptor calls refreshAccessToken when the server rejects the token. The result
 * is written back to the current user row so the next request picks it up.
 */
package app.net;

import android.text.TextUtils;

import app.net.interceptor.AccessTokenInterceptor;
import app.net.interceptor.HeaderInterceptor;
import app.net.interceptor.IpV4FirstDns;
import app.net.interceptor.ServerAddressInterceptor;
import app.net.interceptor.TokenInterceptor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cyvara.db.DBHelper;
import com.cyvara.db.dao.UserDao;
import com.cyvara.db.po.PoUser;
import com.cyvara.network.dto.BaseResponse;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Public and mutable; createApi reads it on every call, so replacing it changes the client
     * used by later calls.
     */
    public static Retrofit retrofit;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order they are added.
        // ServerAddressInterceptor therefore rewrites the URL after TokenInterceptor, and a
        // request retried by TokenInterceptor is rewritten as well.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new AccessTokenInterceptor());
        builder.addInterceptor(new TokenInterceptor());
        builder.dns(new IpV4FirstDns());
        builder.addInterceptor(new ServerAddressInterceptor());
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but makes it log nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();

        retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example:80/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiService createApi() {
        return retrofit.create(ApiService.class);
    }

    /**
     * 使用 Refresh Token 刷新 Access Token
     *
     * @return 新的 Token，失败时为空字符串
     */
    public static String refreshAccessToken() {
        // A separate client with only the header and server-address interceptors, so this refresh
        // request never reaches TokenInterceptor and cannot start a nested refresh.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.addInterceptor(new HeaderInterceptor());
        builder.dns(new IpV4FirstDns());
        builder.addInterceptor(new ServerAddressInterceptor());
        OkHttpClient client = builder.build();

        UserDao dao = DBHelper.getInstance().getDataHelper(UserDao.class, PoUser.class);
        PoUser storedUser = dao.getCurrentUser();
        String refreshToken = storedUser == null ? null : storedUser.getRefreshToken();
        // Without a stored user or refresh token there is nothing to exchange, so no request is
        // sent.
        if (TextUtils.isEmpty(refreshToken)) {
            return "";
        }

        Request.Builder requestBuilder = new Request.Builder();
        String url = "http://api.example:80/sampleapp/api/getToken";
        requestBuilder.url(url);
        requestBuilder.header("Refresh-Token", refreshToken);
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        String responseStr = "";
        try {
            // Runs synchronously on the calling thread; a network failure leaves responseStr
            // empty, and the method returns an empty result.
            Response response = call.execute();
            responseStr = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(responseStr)) {
            return "";
        }

        Type type = new TypeToken<BaseResponse<String>>() {
        }.getType();
        Gson gson = new Gson();
        BaseResponse<String> bodyWrapEntity;
        try {
            bodyWrapEntity = gson.fromJson(responseStr, type);
        } catch (JsonParseException e) {
            // e.g. an error page instead of JSON
            return "";
        }
        // Code 0 means the body's data is the new access token; it is stored on the current user's
        // row, matched by user id.
        if (bodyWrapEntity.getCode() == 0) {
            String accessToken = bodyWrapEntity.getData() == null ? "" : bodyWrapEntity.getData();
            if (accessToken.isEmpty()) {
                return "";
            }
            if (dao.getCurrentUser() != null) {
                PoUser update = new PoUser();
                update.setAccessToken(accessToken);
                PoUser where = new PoUser();
                where.setUserId(dao.getCurrentUser().getUserId());
                dao.update(update, where);
                return accessToken;
            }
            return "";
        } else {
            // Any other code clears the stored refresh token, so later calls return early at the
            // empty-token check until a new one is saved.
            PoUser currentUser = dao.getCurrentUser();
            PoUser update = new PoUser();
            update.setUserId(currentUser.getUserId());
            currentUser.setRefreshToken("");
            dao.update(currentUser, update);
            return "";
        }
    }

}
