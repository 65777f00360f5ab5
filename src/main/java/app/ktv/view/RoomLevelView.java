/*
 * Shows a RoomLevelBean and toggles a loading indicator.
 */
package app.ktv.view;

import com.lorrenia.quasato.ktv.bean.RoomLevelBean;

public interface RoomLevelView {
    void showLoading();

    void showRoomLevel(RoomLevelBean data);

    void hideLoading();
}
