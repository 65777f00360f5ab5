/*
 * Callbacks for an untyped List<Object> display, with empty, loading, refreshing and retry hooks.
 */
package app.ktv.view;

import java.util.List;

public interface KtvMicOwnerOpView {
    void showList(List<Object> data);

    void showEmpty();

    void hideLoading();

    void setRefreshing(boolean state);

    void onRetry();
}
