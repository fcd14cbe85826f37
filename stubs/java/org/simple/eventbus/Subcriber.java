/* Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: a small working
 * event bus written from this app's calls. Marks a subscriber method of one parameter. */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {
    /** Events posted without a tag carry EventBus.DEFAULT_TAG. */
    String tag() default EventBus.DEFAULT_TAG;
}
