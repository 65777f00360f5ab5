/*
 * BaseView extension for song search: sets the keyword, appends or clears SearchHistoryBean
 * history, and shows empty results or loading.
 */
package app.ktv.view;

import com.lorrenia.quasato.general.bean.SearchHistoryBean;

import app.mvp.BaseView;

public interface SongSearchView extends BaseView {
    void showSearchEmpty();

    void addHistory(SearchHistoryBean kSearchHistoryBean);

    void setKeyword(String k);

    void hideLoading();

    void clearHistory();

    void showLoading();
}
