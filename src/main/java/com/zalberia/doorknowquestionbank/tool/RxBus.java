/*
 * Process-wide event bus: senders push objects into one shared serialized PublishSubject, and
 * subscribers select items by class, or by an integer code carried with the payload in an Event.
 * Subscribers get only items sent after they subscribe.
 */
package com.zalberia.doorknowquestionbank.tool;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于RxJava的事件总线，可使用在任何地方
 *
 */
public class RxBus{
    /**
     * Serialization lets send be called from several threads at once.
     */
    private static Subject<Object> bus = PublishSubject.create().toSerialized();

    public static void send( Object o) {
        bus.onNext(o);
    }
    public static void send(int code, Object o) {
        bus.onNext(new Event(code, o));
    }
    /**
     * 注册一个发送对象的观察者
     */
    public static Observable<Object> observable() {
        return bus;
    }

    /**
     * 注册一个指定类型的观察者
     */
    public static <T> Observable<T> observable(Class<T> type) {
        return bus.ofType(type);
    }
    /**
     * Example: send(3, "x") reaches observable(3, String.class) but not observable(3,
     * Integer.class) or observable(4, String.class).
     */
    public static <T> Observable<T> observable(int code, final Class<T> type) {
        return bus.ofType(Event.class)
                .filter(event -> event.getCode() == code && type.isInstance(event.getData()))
                .map(Event::getData)
                .cast(type);
    }
    public static boolean hasSubscribers() {
        return bus.hasObservers();
    }

    /**
     * Completes the shared subject for every subscriber, so later sends are no longer delivered.
     */
    public static void unregister() {
        bus.onComplete();
    }
}
