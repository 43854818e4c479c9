// Stand-in for lidroid xUtils 2's com.lidroid.xutils.db.sqlite.Selector (not the library; no
// registry serves xUtils 2). Written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class: conditions, order and row limit, run by
 * {@link com.lidroid.xutils.DbUtils}'s find and count methods.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<>();
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        return where(WhereBuilder.b(columnName, op, value));
    }

    public Selector and(String columnName, String op, Object value) {
        // When no condition is set yet, this starts a new clause. The xUtils Selector instead
        // calls and on its current WhereBuilder, so there where must come first.
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b(columnName, op, value);
        } else {
            whereBuilder.and(columnName, op, value);
        }
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add('`' + columnName + (desc ? "` DESC" : "` ASC"));
        return this;
    }

    /** At most this many rows; 0 (the default) means no limit. */
    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The conditions, or null when there are none. */
    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    /** The ORDER BY list without the keywords, empty when unordered. */
    public String getOrderBy() {
        return String.join(", ", orderBy);
    }

    public int getLimit() {
        return limit;
    }
}
