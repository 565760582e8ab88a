// Stand-in for the list library's annotations, under the short names its callers use.
package com.mindorks.placeholderview.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field set to the view with this id in the item's layout each time the item is bound.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface h {
    int a();
}
