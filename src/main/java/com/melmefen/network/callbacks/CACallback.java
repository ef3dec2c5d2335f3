/*
 * Result callback pair: onSuccess receives the value, onError an Error.
 */
package com.melmefen.network.callbacks;

public interface CACallback<T> {
    void onSuccess(T response);
    void onError(Error error);
}
