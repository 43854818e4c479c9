// Stand-in for lidroid xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder (not the library; no
// registry serves xUtils 2). Written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause of "column op ?" terms joined by AND; the values are kept apart and bound as
 * parameters. A null value with "=" / "!=" becomes IS NULL / IS NOT NULL.
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('`').append(columnName).append("` ");
        if (value == null && "=".equals(op)) {
            sql.append("IS NULL");
        } else if (value == null && ("!=".equals(op) || "<>".equals(op))) {
            sql.append("IS NOT NULL");
        } else {
            sql.append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    /** The clause without the WHERE keyword. */
    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
