/*
 * Result callback for SDK calls: a value on success, a message on failure.
 */
package com.android.tms.sdk;

public interface TmsToolsActionCallback<T> {
    void onSuccess(T t);
    void onFailed(String msg);
}
