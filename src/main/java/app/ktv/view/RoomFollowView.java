/*
 * BaseView extension that receives songs as a Set<SongBean> rather than a list, plus loading
 * toggles.
 */
package app.ktv.view;

import com.lorrenia.quasato.general.bean.SongBean;

import java.util.Set;

import app.mvp.BaseView;

public interface RoomFollowView extends BaseView {
    void showLoading();

    void hideLoading();

    void showSongSet(Set<SongBean> data);
}
