package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult (not served). The stand-in APIs finish their
 * work before returning one, so it holds the result and hands it to the callback when set.
 */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
