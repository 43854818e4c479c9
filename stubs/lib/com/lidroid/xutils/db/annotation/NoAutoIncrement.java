// Stand-in for lidroid xUtils 2's com.lidroid.xutils.db.annotation.NoAutoIncrement (not the
// library; no registry serves xUtils 2). The app's entity classes put it on keys they fill.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an int/long key: the object always carries its key (e.g. a server id), so the key is stored
 * as given and never generated; saveOrUpdate replaces the row with the same key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoAutoIncrement {
}
