package vn.lansaria.tse.utils;

/**
 * The outcome of an operation that may finish on another thread.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
