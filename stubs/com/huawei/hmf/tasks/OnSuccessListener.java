/*
 * Stand-in for Huawei's task API (HMS Core, not served): called with a task's result.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
