/*
 * A serializable RxBus event made of an int code and a payload of any type. For example,
 * QualityControlDialog posts code 19 with the string "unlock".
 */
package app.event;

import java.io.Serializable;

public class EventMessage<T> implements Serializable {

    public int code;
    public T data;

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventType{" +
                "code=" + code +
                ", t=" + data +
                '}';
    }
}
