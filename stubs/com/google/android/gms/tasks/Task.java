// Stand-in for play-services-tasks (not served): a task that completes once, with a result, an
// exception or a cancel, and then calls its listeners and continuations (on the main thread unless
// an executor is given), as the real one does.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {

    static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;
    private final List<Runnable> onComplete = new ArrayList<>();

    Task() {
    }

    /** An already complete task; an unsuccessful one fails with a plain exception. */
    public Task(boolean successful, T result) {
        finish(result, successful ? null : new Exception("Task failed"), false);
    }

    public Task(Exception exception) {
        finish(null, exception, false);
    }

    synchronized boolean finish(T result, Exception exception, boolean canceled) {
        if (complete) {
            return false;
        }
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
        complete = true;
        notifyAll();
        for (Runnable runnable : onComplete) {
            runnable.run();
        }
        onComplete.clear();
        return true;
    }

    private synchronized void whenComplete(Executor executor, Runnable runnable) {
        Runnable run = () -> executor.execute(runnable);
        if (complete) {
            run.run();
        } else {
            onComplete.add(run);
        }
    }

    synchronized void await() throws InterruptedException {
        while (!complete) {
            wait();
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return addOnCompleteListener(MAIN_THREAD, listener);
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        whenComplete(executor, () -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        whenComplete(MAIN_THREAD, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        whenComplete(MAIN_THREAD, () -> {
            if (!isSuccessful()) {
                listener.onFailure(getException());
            }
        });
        return this;
    }

    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        Task<R> next = new Task<>();
        whenComplete(executor, () -> {
            try {
                next.follow(continuation.then(this));
            } catch (Exception e) {
                next.finish(null, e, false);
            }
        });
        return next;
    }

    public <R> Task<R> onSuccessTask(SuccessContinuation<T, R> continuation) {
        return continueWithTask(MAIN_THREAD, task -> {
            if (task.isCanceled()) {
                return Tasks.forCanceled();
            }
            if (!task.isSuccessful()) {
                return Tasks.forException(task.getException());
            }
            return continuation.then(task.getResult());
        });
    }

    private void follow(Task<T> other) {
        other.whenComplete(Runnable::run, () -> finish(other.getResult(), other.getException(), other.isCanceled()));
    }
}
