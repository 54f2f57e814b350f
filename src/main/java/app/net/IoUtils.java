/*
 * Closes a stream or other Closeable without throwing: null is skipped and an IOException from
 * close is only printed.
 */
package app.net;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * 关闭流，忽略 null 与关闭时的异常
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
