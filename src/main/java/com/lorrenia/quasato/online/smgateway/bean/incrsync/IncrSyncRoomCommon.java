/*
 * Reads a generic room message: parseData parses a RoomCommonMsg, and handleIncrSyncData copies
 * its numeric type and its content string without interpreting the content.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.RoomCommonMsg;

/** A room message of a type the client reads from its content. */
public class IncrSyncRoomCommon extends IncrSyncData<RoomCommonMsg> {
    public int type;
    public String content;

    public IncrSyncRoomCommon(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(RoomCommonMsg in) {
        // Unset fields read as protobuf defaults: type 0 and an empty content, never null.
        type = in.getType();
        content = in.getContent();
    }

    @Override
    protected RoomCommonMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomCommonMsg.parseFrom(bytes);
    }
}
