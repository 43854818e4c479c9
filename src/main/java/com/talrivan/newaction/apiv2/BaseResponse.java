/*
 * Public fields with no logic: Gson sets them by name, and T is the payload type of each call.
 */
package com.talrivan.newaction.apiv2;

/**
 * Envelope of the Retrofit (v1) responses, filled by Gson: a status code, a message and the
 * payload, which may be missing on errors.
 */
public class BaseResponse<T> {
    public int code;
    public String message;
    public T data;
}
