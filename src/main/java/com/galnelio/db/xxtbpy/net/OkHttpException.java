package com.galnelio.db.xxtbpy.net;

/**
 * Thrown by OkHttp when a request cannot be built, e.g. the url is not a valid http(s) url. It is
 * not an IOException, so callers can catch the two apart.
 */
public class OkHttpException extends Exception {
    public OkHttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
