/*
 * Keeps each registered object with its @Subscriber methods, collected once at register time. post
 * picks the methods whose tag and parameter match, runs ASYNC ones on a pool of daemon threads,
 * and runs the rest on the main thread: directly when posting from it, otherwise through a
 * main-looper Handler.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the AndroidEventBus library (not served by any registry): only the members the app calls.
 * post(event, tag) reaches every registered object's @Subscriber method whose tag is equal and whose
 * one parameter accepts the event (a primitive parameter takes its boxed type).
 */
public class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus sDefault = new EventBus();

    /** Registered objects and their subscriber methods (their own and their superclasses'). */
    private final Map<Object, List<Method>> mSubscribers = new IdentityHashMap<>();

    private final ExecutorService mAsyncExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "EventBus-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Framework and support-library classes hold no subscribers and are not scanned.
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getAnnotation(Subscriber.class) == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                // An overriding method is already taken from the subclass.
                String signature = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                if (!Modifier.isPrivate(method.getModifiers()) && !seen.add(signature)) {
                    continue;
                }
                method.setAccessible(true);
                methods.add(method);
            }
        }
        synchronized (mSubscribers) {
            mSubscribers.put(subscriber, methods);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscribers) {
            mSubscribers.remove(subscriber);
        }
    }

    public void post(final Object event, String tag) {
        List<Object> targets = new ArrayList<>();
        List<Method> methods = new ArrayList<>();
        synchronized (mSubscribers) {
            for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation.tag().equals(tag) && accepts(method.getParameterTypes()[0], event)) {
                        targets.add(entry.getKey());
                        methods.add(method);
                    }
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (int i = 0; i < targets.size(); i++) {
            final Object target = targets.get(i);
            final Method method = methods.get(i);
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    invoke(target, method, event);
                }
            };
            // Every mode other than ASYNC goes to the main thread here, whereas AndroidEventBus's
            // POST mode calls the subscriber on the posting thread.
            if (method.getAnnotation(Subscriber.class).mode() == ThreadMode.ASYNC) {
                mAsyncExecutor.execute(delivery);
            } else if (onMain) {
                delivery.run();
            } else {
                new Handler(Looper.getMainLooper()).post(delivery);
            }
        }
    }

    private void invoke(Object target, Method method, Object event) {
        synchronized (mSubscribers) {
            // Skipped when the object was unregistered before a queued delivery ran.
            if (!mSubscribers.containsKey(target)) {
                return;
            }
        }
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method, e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + method + " failed", e.getCause());
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null) {
            return !type.isPrimitive();
        }
        if (type.isPrimitive()) {
            type = boxed(type);
        }
        return type.isInstance(event);
    }

    private static Class<?> boxed(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == long.class) return Long.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        return Character.class;
    }
}
