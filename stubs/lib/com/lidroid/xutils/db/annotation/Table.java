// Stand-in for lidroid xUtils 2's com.lidroid.xutils.db.annotation.Table (not the library; no
// registry serves xUtils 2). The app's entity classes name their tables with it (the given SQL in
// ActionChatDb reads the table "unread_count").
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives an entity class its table name; without it {@link com.lidroid.xutils.DbUtils} uses the
 * class's full name with '.' and '$' turned into '_'.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
