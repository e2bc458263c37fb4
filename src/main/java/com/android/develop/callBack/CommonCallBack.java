/*
 * A one-method generic callback, so a lambda can implement it for any result type.
 */
package com.android.develop.callBack;

public interface CommonCallBack<T> {

    void callBack(T t);
}
