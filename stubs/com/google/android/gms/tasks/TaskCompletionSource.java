// Stand-in for play-services-tasks (not served): completes its task from outside.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {

    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        if (!task.finish(result, null, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(T result) {
        return task.finish(result, null, false);
    }

    public boolean trySetException(Exception exception) {
        return task.finish(null, exception, false);
    }
}
