/*
 * Reads a chorus-song change from its protobuf bytes: parseData parses a RoomChorusSongMsg, and
 * handleIncrSyncData keeps only its flag.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.RoomChorusSongMsg;

/** The chorus room's song list changed; needUpdateSongList asks the list to be loaded again. */
public class IncrSyncRoomChorusSong extends IncrSyncData<RoomChorusSongMsg> {
    public boolean needUpdateSongList;

    public IncrSyncRoomChorusSong(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(RoomChorusSongMsg in) {
        // A message that leaves the flag unset reads as false, protobuf's boolean default, so
        // nothing asks for a reload.
        needUpdateSongList = in.getNeedUpdateSongList();
    }

    @Override
    protected RoomChorusSongMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomChorusSongMsg.parseFrom(bytes);
    }
}
