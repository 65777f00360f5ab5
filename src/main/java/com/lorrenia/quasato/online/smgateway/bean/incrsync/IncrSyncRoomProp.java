/*
 * Reads a prop use from the RoomGiftMsg that gifts also use, through IncrSyncRoomGift's helpers:
 * toPlayModel builds the play and parseStyle the chat style. Results sit behind getters, and no
 * starlight is kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.live.model.GiftPlayModel;
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean;
import com.lorrenia.quasato.online.proto.RoomGiftMsg;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

/** A prop used in the room: played like a gift; a prop message without its sender has no user. */
public class IncrSyncRoomProp extends IncrSyncData<RoomGiftMsg> {
    private UserInfo fromUserInfo;
    private GiftPlayModel playGift;
    private LiveChatMsgStyleBean.StyleData msgStyleData;

    public IncrSyncRoomProp(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    public UserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public GiftPlayModel getPlayGift() {
        return playGift;
    }

    public LiveChatMsgStyleBean.StyleData getMsgStyleData() {
        return msgStyleData;
    }

    @Override
    protected void handleIncrSyncData(RoomGiftMsg in) {
        // Stays null for a missing sender, unlike the gift event's blank UserInfo.
        fromUserInfo = in.hasFromUser() ? new UserInfo().parseProto(in.getFromUser()) : null;
        UserInfo to = in.hasToUser() ? new UserInfo().parseProto(in.getToUser()) : new UserInfo();
        // toUserModel dereferences the sender, so a blank UserInfo stands in for a missing one;
        // the play then carries an empty sender even though getFromUserInfo returns null.
        playGift = IncrSyncRoomGift.toPlayModel(in, fromUserInfo != null ? fromUserInfo : new UserInfo(), to);
        msgStyleData = IncrSyncRoomGift.parseStyle(in.getMsgStyle());
    }

    @Override
    protected RoomGiftMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomGiftMsg.parseFrom(bytes);
    }
}
