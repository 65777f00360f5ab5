/*
 * Generic callbacks for loading one result of type T, covering start, success, end, error with
 * code and message, and empty.
 */
package app.ktv.view;

public interface DataLoadView<T> {
    void onLoadStart();

    void onLoadSuccess(T result);

    void onLoadEnd();

    void onLoadError(int code, String message);

    void onLoadEmpty();
}
