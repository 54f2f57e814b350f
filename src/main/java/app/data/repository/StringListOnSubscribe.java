package app.data.repository;

import b.a.p;
import b.a.q;

import java.util.List;

public class StringListOnSubscribe implements q<List<String>> {
    public final List items;

    // source is the enclosing instance; only the list is kept
    public StringListOnSubscribe(final DataRepository.ListEmitter source, List items) {
        this.items = items;
    }

    /**
     * Pushes the same list instance on every call, then completes.
     */
    @Override
    public void a(p<List<String>> emitter) throws Exception {
        emitter.onNext(items);
        emitter.onComplete();
    }
}
