/*
 * Unwraps server BaseResponse objects into their data and turns non-zero codes into typed errors.
 * unwrapResponse flatMaps each response. Code 0 emits the data through toObservable and emitValue.
 * Other codes become BaseApiException, ClientApiException or TimeoutApiException errors. emitValue
 * wraps one value as an Observable that emits it and then completes.
 */
package app.rx;

import app.network.exception.BaseApiException;
import app.network.exception.ClientApiException;
import app.network.exception.TimeoutApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import com.cyvara.network.dto.BaseResponse;

public class ResponseTransformers {

    /**
     * An untyped wrapper over emitValue. When the data is null, unwrapResponse uses it to emit the
     * message string in place of a T.
     */
    public static Observable toObservable(Object obj) {
        return emitValue(obj);
    }

    public static <T> ObservableTransformer<BaseResponse<T>, T> unwrapResponse() {
        return new ObservableTransformer<BaseResponse<T>, T>() {

            @Override
            public ObservableSource<T> apply(Observable<BaseResponse<T>> upstream) {
                return upstream.flatMap(new Function<BaseResponse<T>, ObservableSource<T>>() {

                    @Override
                    public ObservableSource<T> apply(BaseResponse<T> response) {
                        int code = response.getCode();
                        // 0 means success: emit the data, or the message when there is no data
                        if (code == 0) {
                            T data = response.getData();
                            if (data != null) {
                                return toObservable(data);
                            } else {
                                return toObservable(response.getMsg());
                            }
                        }

                        // known server error codes that carry their own message
                        if (code == 9000
                                || code == 200000
                                || code == 3000
                                || code == 3001
                                || code == 6000
                                || code == 6001
                                || (code >= 1002 && code <= 1004)
                                || (code >= 1006 && code <= 1008)
                                || (code >= 100000 && code <= 100006)
                                || (code >= 100008 && code <= 100010)) {
                            // For example, codes 1005 and 100007 fall in none of these ranges, so
                            // they fall through to the unknown-error case below.
                            return Observable.error(new BaseApiException(response.getCode(), response.getMsg()));
                        }

                        // Codes 999 and 1001 are reported as client errors and 1000 as a timeout.
                        // The list above includes none of these three codes.
                        if (code == 999 || code == 1001) {
                            return Observable.error(new ClientApiException(response.getCode(), response.getMsg()));
                        }
                        if (code == 1000) {
                            return Observable.error(new TimeoutApiException(response.getCode(), response.getMsg()));
                        }

                        // Any other code, such as 500, becomes a BaseApiException with code -1, so
                        // the server's own code and message are not passed on.
                        return Observable.error(new BaseApiException(-1, "未知错误"));
                    }
                });
            }
        };
    }

    public static <T> Observable<T> emitValue(T value) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                // If onNext throws, the exception is printed and sent downstream as an error, so
                // onComplete is skipped.
                try {
                    emitter.onNext(value);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

}
