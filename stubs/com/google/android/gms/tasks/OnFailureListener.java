// Stand-in for play-services-tasks (not served): called with a task's failure.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
