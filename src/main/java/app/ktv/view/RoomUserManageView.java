/*
 * List contract with untyped rows and a hasMore flag, plus loading, retry, empty and refreshing
 * hooks.
 */
package app.ktv.view;

import java.util.List;

public interface RoomUserManageView {
    void showLoading();

    void onRetry();

    void showSongList(List<Object> data, boolean hasMore);

    void hideLoading();

    void showEmpty();

    void setRefreshing(boolean refreshing);
}
