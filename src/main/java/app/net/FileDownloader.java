/*
 * Downloads a file through a bare Retrofit client and copies the response stream to disk,
 * reporting progress as a Flowable of strings. downloadFile issues the request, saveResponse and
 * saveBody turn the body into a file and a length, and writeStreamToFile does the copy.
 * Subscribers receive whole-number percentages as strings, then the file's absolute path, then
 * completion, so they must tell the two kinds of item apart.
 */
package app.net;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FileDownloader {

    /**
     * Size in bytes of both the copy buffer and each read; it is public and mutable, and each loop
     * pass reads it again.
     */
    public static int bufferSize = 2 * 1024;

    public static int getBufferSize() {
        return bufferSize;
    }

    //将下载的流写入本地文件
    public static Flowable<String> writeStreamToFile(final File file, final InputStream inputStream, final long length) {
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                //文件不存在则创建
                if (!file.exists()) {
                    // Parent directories are created first because createNewFile fails when they
                    // are missing.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable("createNewFile IOException"));
                    }
                }
                //读写文件
                BufferedOutputStream outputStream = null;
                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] data = new byte[getBufferSize()];
                    long total = 0;
                    int count;
                    int progress = 0;
                    long fileLength = length;
                    while ((count = inputStream.read(data, 0, getBufferSize())) != -1) {
                        outputStream.write(data, 0, count);
                        total += count;
                        // total is a long, so total * 100 does not overflow an int for large
                        // files. With length 10000 and full 2048-byte reads the percents are 20,
                        // 40, 61, 81, then 100 for the final 1808 bytes. A length of zero or less,
                        // as when the content length is unknown, keeps every percent at 0, so none
                        // is sent.
                        int currentProgress = fileLength > 0 ? (int) ((total * 100) / fileLength) : 0;
                        // Only a changed percent is sent, so many small reads inside one percent
                        // produce a single item.
                        if (currentProgress != progress && !emitter.isCancelled()) {
                            emitter.onNext(String.valueOf(currentProgress));
                            progress = currentProgress;
                        }
                    }
                    if (!emitter.isCancelled()) {
                        emitter.onNext(file.getAbsolutePath());
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!emitter.isCancelled()) {
                        emitter.onError(e);
                    }
                } finally {
                    //关闭资源
                    IoUtils.close(inputStream);
                    IoUtils.close(outputStream);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    //将返回数据写入本地文件
    public static Flowable saveResponse(String filePath, ResponseBody body) {
        return saveBody(filePath, body);
    }

    //下载文件
    public static Flowable<String> downloadFile(final String url, final String absolutePath, final String name) {
        final String baseUrl = "http://api.example:80/";
        //retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        //使用 Retrofit 创建 StreamingApi 对象
        StreamingApi api = retrofit.create(StreamingApi.class);
        //将数据写入到本地
        return api.downloadFile(url).flatMap(new Function<ResponseBody, Publisher<String>>() {
            @Override
            public Publisher<String> apply(ResponseBody responseBody) throws Exception {
                // The target is the directory and name joined with a slash; the directory is
                // created on write if it is absent.
                return saveResponse(absolutePath + "/" + name, responseBody);
            }
        });
    }

    public static Flowable<String> saveBody(String path, ResponseBody body) {
        //文件
        File file = new File(path);

        //写入本地文件
        return writeStreamToFile(file, body.byteStream(), body.contentLength());
    }

}
