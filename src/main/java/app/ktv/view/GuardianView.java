/*
 * Callbacks for a paged guardian display: current page, GuardianBean data and refresh indicator
 * state.
 */
package app.ktv.view;

import com.lorrenia.quasato.ktv.bean.GuardianBean;

public interface GuardianView {
    void setPage(int page);

    void showGuardian(GuardianBean data);

    void setRefreshing(boolean refreshing);
}
