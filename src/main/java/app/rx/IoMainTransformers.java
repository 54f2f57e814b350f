/*
 * Supplies a transformer that subscribes on the RxJava io scheduler and delivers results on the
 * Android main thread.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IoMainTransformers {

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return new ObservableTransformer<T, T>() {

            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Disposal also runs on the io scheduler, so that work stays off the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * A shorter name for ioToMainTransformer; each call returns a new transformer.
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return ioToMainTransformer();
    }

}
