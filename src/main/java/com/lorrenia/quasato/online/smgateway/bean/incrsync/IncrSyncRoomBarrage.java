/*
 * Turns a barrage's protobuf bytes into its sender and text: parseData parses a RoomBarrageMsg,
 * and handleIncrSyncData copies both into the public fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.RoomBarrageMsg;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

/** A barrage (flying comment) sent in the room. */
public class IncrSyncRoomBarrage extends IncrSyncData<RoomBarrageMsg> {
    public UserInfo fromUser;
    public String content;

    public IncrSyncRoomBarrage(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(RoomBarrageMsg in) {
        // Without the hasFromUser check the getter would yield a default message; here a missing
        // sender leaves fromUser null, which readers must check.
        fromUser = in.hasFromUser() ? new UserInfo().parseProto(in.getFromUser()) : null;
        content = in.getContent();
    }

    @Override
    protected RoomBarrageMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomBarrageMsg.parseFrom(bytes);
    }
}
