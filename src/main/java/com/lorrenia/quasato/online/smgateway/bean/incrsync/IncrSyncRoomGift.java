package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.live.model.GiftInfoModel;
import com.lorrenia.live.model.GiftPlayModel;
import com.lorrenia.livelib.bean.LiveChatMsgStyleBean;
import com.lorrenia.quasato.online.proto.RoomGiftMsg;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.user.model.BaseUserModel;

/**
 * A gift sent in the room: its sender and receiver, the play the gift views show, the starlight
 * the batch brought and the chat line's style.
 */
public class IncrSyncRoomGift extends IncrSyncData<RoomGiftMsg> {
    public UserInfo fromUser;
    public UserInfo toUser;
    public GiftPlayModel playGift;
    public int batchStarlight;
    public LiveChatMsgStyleBean.StyleData msgStyleData;

    public IncrSyncRoomGift(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(RoomGiftMsg in) {
        fromUser = in.hasFromUser() ? new UserInfo().parseProto(in.getFromUser()) : new UserInfo();
        toUser = in.hasToUser() ? new UserInfo().parseProto(in.getToUser()) : new UserInfo();
        playGift = toPlayModel(in, fromUser, toUser);
        batchStarlight = in.getBatchStarlight();
        msgStyleData = parseStyle(in.getMsgStyle());
    }

    @Override
    protected RoomGiftMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomGiftMsg.parseFrom(bytes);
    }

    /** The play of a gift or prop message, as the gift panels build it when they send one. */
    static GiftPlayModel toPlayModel(RoomGiftMsg in, UserInfo from, UserInfo to) {
        GiftInfoModel gift = new GiftInfoModel();
        gift.gift_id = (int) in.getGiftId();
        gift.giftName = in.getGiftName();
        gift.gold = in.getGiftPrice();
        gift.setIconUrl(in.getGiftIcon());
        GiftPlayModel play = new GiftPlayModel();
        play.gift = gift;
        play.count = in.getCount();
        play.fromUser = toUserModel(from);
        play.toUser = toUserModel(to);
        play.toUserId = to.uid;
        return play;
    }

    static BaseUserModel toUserModel(UserInfo user) {
        BaseUserModel model = new BaseUserModel();
        model.userID = String.valueOf(user.uid);
        model.stageName = user.nickName;
        model.avatar = user.profile_image;
        return model;
    }

    /** The style message is JSON; none, or one that doesn't read, leaves the default style. */
    static LiveChatMsgStyleBean.StyleData parseStyle(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            return new Gson().fromJson(json, LiveChatMsgStyleBean.StyleData.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "IncrSyncRoomGift{fromUser=" + fromUser.uid + ", toUser=" + toUser.uid
                + ", playGift=" + playGift + ", batchStarlight=" + batchStarlight + '}';
    }
}
