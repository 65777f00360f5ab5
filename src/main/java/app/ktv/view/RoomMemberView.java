/*
 * Member and mic contract: member lists with a hasMore flag, invite and kick dialogs, gift
 * notices, and mic and seat state; isMicOpened reads mic state back from the view.
 */
package app.ktv.view;

import java.util.List;

public interface RoomMemberView {
    void hideMicList();

    boolean isMicOpened();

    void showLoading();

    void showInviteDialog(String toast, String msg);

    void hideLoading();

    void showKickDialog(String toast, String msg);

    void showMicEmpty();

    void showGiftNotice(long userId, String score);

    void setMicState(boolean enable, boolean enableMic);

    void showMemberList(List<Object> data, boolean hasMore);

    void setSeatState(boolean allowMic, boolean enableMic);
}
