package com.galnelio.db.xxtbpy.net;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends requests on one shared client. Every call is asynchronous: the answer, or the failure,
 * arrives in the given callback on OkHttp's own thread.
 */
public class OkHttp {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    /**
     * One client, so every call shares its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Appends the params to the query string, url-encoded. The url may already carry a query
     * (e.g. "?token=..."), then they follow it with "&". Values that are not strings are sent as
     * JSON text.
     */
    public static void get(String url, Map<String, Object> params, Callback callback) throws IOException, OkHttpException {
        StringBuilder sb = new StringBuilder(url);
        // A null or empty map leaves the url unchanged.
        if (params != null && !params.isEmpty()) {
            // Example: "a?token=x" with {p: 1} becomes "a?token=x&p=1"; after the first param
            // every separator is "&".
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(toText(entry.getValue()), "UTF-8"));
                separator = '&';
            }
        }
        // Returns at once; network failures arrive in callback.onFailure, not as an exception
        // here.
        client.newCall(newRequest(sb.toString()).get().build()).enqueue(callback);
    }

    /**
     * Sends the params as one JSON object in the body.
     */
    public static void post(String url, Map<String, Object> params, Callback callback) throws OkHttpException {
        // The body is the whole map as one JSON object, with values nested as JSON rather than as
        // text.
        RequestBody body = RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
        client.newCall(newRequest(url).post(body).build()).enqueue(callback);
    }

    /**
     * Sends a multipart form: each param as a form field, each File of filemap as a file part
     * named by its key.
     */
    public static void post(String url, Map<String, Object> params, Map<String, Object> filemap, Callback callback) throws OkHttpException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Both maps must be non-null, and a value in filemap that is not a File throws
        // ClassCastException.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), toText(entry.getValue()));
        }
        for (Map.Entry<String, Object> entry : filemap.entrySet()) {
            File file = (File) entry.getValue();
            // The file is read only when the request is sent, so it must still exist at that
            // point.
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        client.newCall(newRequest(url).post(builder.build()).build()).enqueue(callback);
    }

    /**
     * Wraps the IllegalArgumentException from url(), so a bad url is reported as OkHttpException
     * before anything is queued.
     */
    private static Request.Builder newRequest(String url) throws OkHttpException {
        try {
            return new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            // not an http(s) url, e.g. when Config.url was never set
            throw new OkHttpException("bad url: " + url, e);
        }
    }

    private static String toText(Object value) {
        // A null value is sent as an empty string, e.g. "k=".
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        return JSON.toJSONString(value);
    }
}
