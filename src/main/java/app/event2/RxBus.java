/*
 * Process-wide publish/subscribe bus on one shared PublishProcessor; a subscriber sees only events
 * posted after it subscribes, filtered by class.
 */
package app.event2;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 事件总线：post 发送事件，observe 按类型订阅
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets post run from several threads at once without breaking the one-at-a-time
     * onNext rule.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 订阅某一类型的事件；订阅者处理不及时的事件先缓存
     */
    public <T> Flowable<T> observe(Class<T> eventType) {
        // ofType also passes subclasses of eventType.
        return bus.ofType(eventType).onBackpressureBuffer();
    }
}
