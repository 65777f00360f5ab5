package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.RoomGameKtvMsg;
import com.lorrenia.quasato.online.proto.GameSeatSyncType;

/** A game room's seats changed (join, quit, kick), or its game status (gameRoomStatus: the status number the game is told). */
public class IncrSyncRoomGameKtv extends IncrSyncData<RoomGameKtvMsg> {
    public GameSeatSyncType type;
    public Boolean isGameUpdateMsg;
    public int gameRoomStatus;

    public IncrSyncRoomGameKtv(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected void handleIncrSyncData(RoomGameKtvMsg in) {
        type = in.getType();
        isGameUpdateMsg = in.getIsGameUpdateMsg();
        gameRoomStatus = in.getGameRoomStatus().getRoomStatus();
    }

    @Override
    protected RoomGameKtvMsg parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomGameKtvMsg.parseFrom(bytes);
    }
}
