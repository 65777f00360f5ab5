package pk;

import callback.CommonResCallback;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes;
import propsdb.PropsDbModel;

/**
 * A live room's PK as its PK view and countdown read it: both sides (this room's anchor on the left, the
 * peer on the right), the PK's id and status, and the actions a side may take. A viewer's logic gives the
 * data; the actions only a PK's anchors take are not the viewer's.
 */
public interface PkLogic {
    long getPeerUserId();

    long getOwnUserId();

    long getPeerLiveId();

    UserInfo getSelfUserInfo();

    UserInfo getPeerUserInfo();

    long getAnchorLiveId();

    String getPkId();

    String getPkStatus();

    boolean supportsOnceMore();

    boolean isHost();

    boolean isPkStarted();

    void setProps(PropsDbModel propsDbModel);

    void setOnceMoreMode(boolean onceMoreMode);

    String getDebugName();

    void invitePkOnceMore(String uid, CommonResCallback<CommonRes> listener);

    void release();

    /** This room's anchor invited the PK. */
    default boolean isInviter() {
        return isHost();
    }

    /** The left side is this room's anchor, the right side the peer. */
    default long getLeftUid() {
        return getOwnUserId();
    }

    default long getRightUid() {
        return getPeerUserId();
    }

    default long getLeftLiveId() {
        return getAnchorLiveId();
    }

    default long getRightLiveId() {
        return getPeerLiveId();
    }

    default UserInfo getLeftUserInfo() {
        return getSelfUserInfo();
    }

    default UserInfo getRightUserInfo() {
        return getPeerUserInfo();
    }

    default void setPkProps(PropsDbModel props) {
        setProps(props);
    }

    /** Starting a PK is an anchor's action: a viewer's logic sends nothing. */
    default void requestStartPk(String uid, CommonResCallback<CommonRes> callback) {
    }

    /** The result's effect and its count are the PK's anchors', not a viewer's. */
    default boolean isShowResultEffect() {
        return false;
    }

    default boolean isNeedCountStat() {
        return false;
    }

    /** The PK's data, for a report. */
    default String getPkDataRecord() {
        return getDebugName() + " pkId=" + getPkId() + " status=" + getPkStatus();
    }
}
