// Stand-in for the list library's annotations.
package com.mindorks.placeholderview.annotations.infinite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The load-more item's method, called when that item comes into view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LoadMore {
}
