/*
 * List counterpart of DataLoadView: success delivers List<T>, and it adds refreshing state and a
 * refresh-end callback.
 */
package app.ktv.view;

import java.util.List;

public interface ListLoadView<T> {
    void onLoadStart();

    void onLoadSuccess(List<T> result);

    void onLoadEnd();

    void onLoadError(int code, String message);

    void onLoadEmpty();

    void setRefreshing(boolean state);

    void onRefreshEnd();
}
