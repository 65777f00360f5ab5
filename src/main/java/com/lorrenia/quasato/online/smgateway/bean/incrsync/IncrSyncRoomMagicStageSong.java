/*
 * Reads a magic-stage song change: parseData parses a RoomMagicStageSongMsg, and
 * handleIncrSyncData copies its single flag, the same shape as the chorus-song event with another
 * message type.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.RoomMagicStageSongMsg;

/** The magic stage's song list changed; needUpdateSongList asks the list to be loaded again. */
public class IncrSyncRoomMagicStageSong extends IncrSyncData<RoomMagicStageSongMsg> {
    public boolean needUpdateSongList;

    public IncrSyncRoomMagicStageSong(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(RoomMagicStageSongMsg in) {
        // Left unset, the flag reads as false, protobuf's default, so no reload is asked.
        needUpdateSongList = in.getNeedUpdateSongList();
    }

    @Override
    protected RoomMagicStageSongMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomMagicStageSongMsg.parseFrom(bytes);
    }
}
