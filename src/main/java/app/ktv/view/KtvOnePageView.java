/*
 * Single-page list contract taking List<Object> rows, with empty, retry, refresh and
 * refreshing-state hooks; RoomView extends it.
 */
package app.ktv.view;

import java.util.List;

public interface KtvOnePageView {
    void showEmptyView();

    void showList(List<Object> data);

    void hideRetry();

    void onRefresh();

    void setRefreshing(boolean refresh);
}
