/*
 * Process-wide event bus: posting pushes an object through one shared serialized subject, and each
 * subscriber receives only the events of its requested class.
 */
package com.veldatia.food.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static volatile RxBus mInstance;

    // 主题
    private final Subject bus = new SerializedSubject(PublishSubject.create());

    private Subject getBus() {
        return bus;
    }

    public static RxBus getInstance() {
        if (mInstance == null) {
            synchronized (RxBus.class) {
                if (mInstance == null) {
                    mInstance = new RxBus();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送一个新的事件
     */
    public static void post(Object o) {
        // Events posted while no one is subscribed are dropped; a publish subject delivers only to
        // current subscribers.
        if(hasObservers()){
            getInstance().getBus().onNext(o);
        }
    }

    /**
     * 根据传递的 eventType 类型返回特定类型(eventType)的 被观察者
     */
    public static <T> Observable<T> toObserverable(Class<T> eventType) {
        return getInstance().getBus().ofType(eventType);
    }

    public static boolean hasObservers() {
        return getInstance().getBus().hasObservers();
    }
}
