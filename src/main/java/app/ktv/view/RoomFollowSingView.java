/*
 * Song list contract taking SongBean lists, with empty, retry-hide, refresh trigger and refreshing
 * state.
 */
package app.ktv.view;

import com.lorrenia.quasato.general.bean.SongBean;

import java.util.List;

public interface RoomFollowSingView {
    void hideRetry();

    void showSongList(List<SongBean> data);

    void showEmpty();

    void setRefreshing(boolean state);

    void onRefresh();
}
