/*
 * Paged list callbacks for KTVBlockerBean items, with separate error and empty states, page
 * tracking and a refreshing flag.
 */
package app.ktv.view;

import com.lorrenia.quasato.ktv.bean.KTVBlockerBean;

import java.util.List;

public interface KtvBlockerListView {
    void showBlockerList(List<KTVBlockerBean> data);

    void showError();

    void setPage(int page);

    void setRefreshing(boolean refreshing);

    void showEmpty();
}
