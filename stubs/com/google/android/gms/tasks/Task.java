// Stand-in for Play services' task: it already holds its result, and posts it to each success
// listener on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    /**
     * Always succeeds here, while Play services tasks can also fail or stay pending.
     */
    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
