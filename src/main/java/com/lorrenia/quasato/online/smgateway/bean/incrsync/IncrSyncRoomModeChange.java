/*
 * Reads a room mode change: parseData parses a RoomModeChangeMsg, and handleIncrSyncData copies
 * its mode and sub mode into the two int fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.RoomModeChangeMsg;

/** The room switched to another mode (and sub mode). */
public class IncrSyncRoomModeChange extends IncrSyncData<RoomModeChangeMsg> {
    public int mode;
    public int subMode;

    public IncrSyncRoomModeChange(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(RoomModeChangeMsg in) {
        // Both are plain ints; an unset field reads as 0, so a change without a sub mode looks
        // like sub mode 0.
        mode = in.getMode();
        subMode = in.getSubMode();
    }

    @Override
    protected RoomModeChangeMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomModeChangeMsg.parseFrom(bytes);
    }
}
