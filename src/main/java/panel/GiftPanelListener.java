package panel;

import com.lorrenia.quasato.user.model.BaseUserModel;

/**
 * What the gift panel's sends are made for: the work, the receiver and the page they come from.
 * A presenter without a sub-receiver, singer, room, page, scene, channel or combo sequence keeps
 * the defaults.
 */
public interface GiftPanelListener {
    String getWorkId();

    long getToUserId();

    BaseUserModel getToUser();

    int getSourceType();

    default long getToSubUserId() {
        return 0L;
    }

    default long getSingingId() {
        return 0L;
    }

    default long getRoomOwnerId() {
        return 0L;
    }

    default int getGiftPage() {
        return 0;
    }

    default String getSendScene() {
        return "";
    }

    default String getChannel() {
        return "";
    }

    default String getComboSeq() {
        return "";
    }
}
