package com.melveren.networklibrary;

/**
 * Response wrapper of the resource API: the payload sits under "data".
 */
public class CommonResult<T> {
    /**
     * Filled by Gson; null when the response has no data key.
     */
    private T data;

    public T getData() {
        return data;
    }
}
