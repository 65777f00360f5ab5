/*
 * Local song list contract: untyped rows, a separate SearchHistoryBean history list, refreshing
 * and empty states, and a clear-all hook.
 */
package app.ktv.view;

import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import java.util.List;

public interface SongLocalView {
    void hideLoading();

    void showList(List<Object> data);

    void showHistoryList(List<SearchHistoryBean> data);

    void setRefreshing(boolean r);

    void showEmpty();

    void clearAll();
}
