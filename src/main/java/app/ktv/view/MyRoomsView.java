/*
 * Room listing contract: untyped rows, a count, a @Nullable MyRoomsBean, search results and groups
 * keyed by string, plus empty and loading states.
 */
package app.ktv.view;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.ktv.bean.MyRoomsBean;

import java.util.List;
import java.util.Map;

public interface MyRoomsView {
    void showRoomList(List<Object> data);

    void setRoomCount(int count);

    void showMyRooms(@Nullable MyRoomsBean myRoomsBean);

    void showRoomSearch(String toast, boolean expand);

    void showRoomGroups(String toast, Map<String, List<Object>> groups);

    void showRoomEmpty();

    void showLoading();

    void hideLoading();
}
