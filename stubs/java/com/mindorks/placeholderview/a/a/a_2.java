// Stand-in for the list library's annotations, under the short names its callers use.
package com.mindorks.placeholderview.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The load-more item's method, called when that item comes into view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface a_2 {
}
