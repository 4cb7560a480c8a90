/*
 * Stand-in for Huawei's task API (HMS Core, not served): a task that is already complete, with
 * either a result or a failure, and hands it to each listener as it is added.
 */
package com.huawei.hmf.tasks;

public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (failure == null) {
            // Runs at once on the calling thread; HMS calls listeners asynchronously, on the main
            // thread.
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
