/*
 * Generic callback: onSuccess carries typed data, and onFailed carries a message and an integer
 * code.
 */
package app.callback;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailed(String msg, int code);
}
