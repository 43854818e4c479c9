// Stand-in for lidroid xUtils 2's com.lidroid.xutils.exception.DbException (not the library; no
// registry serves xUtils 2). Written from the app's calls.
package com.lidroid.xutils.exception;

/**
 * Thrown by {@link com.lidroid.xutils.DbUtils} when a database call fails; the cause is kept.
 */
public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
