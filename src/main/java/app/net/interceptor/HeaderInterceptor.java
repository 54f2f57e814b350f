/*
 * Adds fixed Platform, Project and Version headers to every request, plus an X-User-Agent of the
 * form android/<release>/<model>, before passing it on.
 */
package app.net.interceptor;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Platform", "1");
        builder.addHeader("Project", "sampleapp_production/api");
        builder.addHeader("Version", "v1.5.7");
        // Both values come from the device at run time, so they differ by handset and system
        // version.
        builder.addHeader("X-User-Agent", "android/" + Build.VERSION.RELEASE + "/"  + Build.MODEL);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

}
