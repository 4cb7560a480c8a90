// Stand-in for play-services-tasks (not served): tasks made from a value, an exception, a cancel or
// a call, and a blocking wait for one.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class Tasks {

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.finish(result, null, false);
        return task;
    }

    public static <T> Task<T> forException(Exception exception) {
        Task<T> task = new Task<>();
        task.finish(null, exception, false);
        return task;
    }

    public static <T> Task<T> forCanceled() {
        Task<T> task = new Task<>();
        task.finish(null, null, true);
        return task;
    }

    /** Runs the call on the main thread. */
    public static <T> Task<T> call(Callable<T> callable) {
        Task<T> task = new Task<>();
        Task.MAIN_THREAD.execute(() -> {
            try {
                task.finish(callable.call(), null, false);
            } catch (Exception e) {
                task.finish(null, e, false);
            }
        });
        return task;
    }

    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        task.await();
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
