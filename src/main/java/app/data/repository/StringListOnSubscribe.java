/*
 * Wraps a fixed list as an RxJava source that emits it once and then completes, on every
 * subscription.
 */
package app.data.repository;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class StringListOnSubscribe implements ObservableOnSubscribe<List<String>> {
    /**
     * Declared as a raw List. subscribe emits this same reference each time, so later changes to
     * the list show up in later emissions.
     */
    public final List items;

    // source is the enclosing instance; only the list is kept
    public StringListOnSubscribe(final io.reactivex.functions.Function<List<String>, io.reactivex.Observable<List<String>>> source, List items) {
        this.items = items;
    }

    @Override
    public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
        emitter.onNext(items);
        emitter.onComplete();
    }
}
