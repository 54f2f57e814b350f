/*
 * Subscribes a DisposableSubscriber to EventMessage on RxBus, then posts a plain string, an
 * EventMessage, disposes the subscriber and posts again. Only the middle post may arrive, so one
 * test covers both the type filter and disposal.
 */
package app.event2;

import static org.junit.Assert.assertEquals;

import app.event.EventMessage;

import io.reactivex.subscribers.DisposableSubscriber;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Events posted on the bus reach the subscribers of their type, as BaseActivity subscribes. */
public class RxBusTest {

    @Test
    public void postedEventReachesSubscriberOfItsType() {
        List<Object> received = new ArrayList<>();
        DisposableSubscriber<EventMessage> subscriber = new DisposableSubscriber<EventMessage>() {
            @Override
            public void onNext(EventMessage message) {
                // Recording code and data as one string checks both fields with a single
                // comparison.
                received.add(message.getCode() + ":" + message.getData());
            }

            @Override
            public void onError(Throwable e) {
                // Errors go into the same list, so a failing stream would change the size checked
                // below.
                received.add(e);
            }

            @Override
            public void onComplete() {
            }
        };
        RxBus.getInstance().observe(EventMessage.class).subscribe(subscriber);

        // A String is not an EventMessage, so observe(EventMessage.class) does not pass it on.
        RxBus.getInstance().post("not an event message");
        RxBus.getInstance().post(new EventMessage<>(19, "unlock"));
        subscriber.dispose();
        // Posted after dispose, so it must not reach the subscriber.
        RxBus.getInstance().post(new EventMessage<>(12, ""));

        assertEquals(1, received.size());
        assertEquals("19:unlock", received.get(0));
    }
}
