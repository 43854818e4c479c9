// Stand-in for lidroid xUtils 2's com.lidroid.xutils.db.annotation.Id (not the library; no
// registry serves xUtils 2). The app's entity classes mark their key field with it.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that is the table's primary key (instead of a field named "id"); column names
 * its column (default: the field's name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}
