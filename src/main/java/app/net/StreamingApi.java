/*
 * Retrofit GET for any absolute URL; @Streaming leaves the body unbuffered, delivered through an
 * RxJava Flowable.
 */
package app.net;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载文件API
 */
public interface StreamingApi {

    @Streaming
    @GET
    Flowable<ResponseBody> downloadFile(@Url String url);
}
