/*
 * Wraps a JSON string as an OkHttp request body typed application/json, encoded as UTF-8.
 */
package app.net;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 封装OkHttp请求Body体
 */

public class JsonBody {
    public static RequestBody toJsonBody(String content) {
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), content);
    }
}
