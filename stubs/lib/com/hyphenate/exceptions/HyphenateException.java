// Stand-in for Easemob (Hyphenate) IM's HyphenateException: the served SDK needs its native library,
// which can't load on the JVM host (README).
package com.hyphenate.exceptions;

/**
 * Holds only a message here; the SDK's HyphenateException also carries an error code, read with
 * getErrorCode().
 */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
