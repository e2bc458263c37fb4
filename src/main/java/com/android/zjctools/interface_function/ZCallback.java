package com.android.zjctools.interface_function;

/**
 * Result callback of a long task: success with a value, an error code with a description, or
 * progress.
 */
public abstract class ZCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(int code, String desc);

    public abstract void onProgress(int progress, String desc);
}
