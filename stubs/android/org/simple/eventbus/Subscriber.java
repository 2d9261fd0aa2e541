// Stand-in for AndroidEventBus (org.simple.eventbus): a working replacement written from the app's calls.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that EventBus calls for events posted with the same tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * No default tag here, unlike AndroidEventBus.
     */
    String tag();
}
