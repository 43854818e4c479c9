// Stand-in for lidroid xUtils 2's com.lidroid.xutils.db.sqlite.SqlInfo (not the library; no
// registry serves xUtils 2). Written from the app's calls.
package com.lidroid.xutils.db.sqlite;

/**
 * A SQL statement with its '?' values, run by {@link com.lidroid.xutils.DbUtils#execQuery}.
 */
public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }
}
