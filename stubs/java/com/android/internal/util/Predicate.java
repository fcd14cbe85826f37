/* Stand-in for the platform interface com.android.internal.util.Predicate, which Android removed
 * (API 30+) and Fresco 0.9.0's image pipeline still uses: the app ships it itself. */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
