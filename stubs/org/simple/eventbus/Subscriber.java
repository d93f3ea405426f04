package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the AndroidEventBus library (not served by any registry): only the members the app calls.
 * Marks a one-parameter method that receives events posted with the same tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    ThreadMode mode() default ThreadMode.MAIN;

    String tag();
}
