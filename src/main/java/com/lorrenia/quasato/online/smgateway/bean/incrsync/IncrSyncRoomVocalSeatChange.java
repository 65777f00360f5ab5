/*
 * Decodes a vocal-seat change from incremental sync into plain fields. parseData turns the raw
 * bytes into a KtvVocalSeatMsg, and handleIncrSyncData copies the seat id, the operation type and
 * the acting and target users out of it. Both override IncrSyncData hooks, and the constructor
 * only passes the bytes up.
 */
package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.KtvVocalSeatMsg;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

public class IncrSyncRoomVocalSeatChange extends IncrSyncData<KtvVocalSeatMsg> implements Cloneable {
    public int seatId;
    public int opType;
    public UserInfo opUserInfo;
    public UserInfo targetUserInfo;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "IncrSyncRoomVocalSeatChange{" +
                "seatId=" + seatId +
                ", opType=" + opType +
                ", opUserInfo=" + opUserInfo +
                ", targetUserInfo=" + targetUserInfo +
                '}';
    }

    @Override
    protected void handleIncrSyncData(KtvVocalSeatMsg data) throws InvalidProtocolBufferException {
        this.seatId = data.getSeatId();
        // getTypeValue yields the enum's raw wire number, so an operation code that this client's
        // enum does not know still comes through.
        this.opType = data.getTypeValue();
        // A user absent from the message leaves its field as it was, which is null on a new
        // object.
        if (data.hasTargetUser()) {
            targetUserInfo = new UserInfo().parseProto(data.getTargetUser());
        }
        if (data.hasOpUser()) {
            opUserInfo = new UserInfo().parseProto(data.getOpUser());
        }
    }

    @Override
    protected KtvVocalSeatMsg parseData(byte[] data) throws InvalidProtocolBufferException {
        return KtvVocalSeatMsg.parseFrom(data);
    }

    public IncrSyncRoomVocalSeatChange(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }
}
