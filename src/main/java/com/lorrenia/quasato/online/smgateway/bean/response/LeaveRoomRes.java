/*
 * Wraps the leave-room reply. It decodes KTVLeaveRoomResponse from bytes and hands its base
 * message to the superclass, without keeping any fields of its own.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVLeaveRoomResponse;

public class LeaveRoomRes extends SMGatewayResponse<KTVLeaveRoomResponse> {

    public LeaveRoomRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }


    @Override
    public String toString() {
        // Shows the superclass text and then an empty LeaveRoomRes{} marker.
        return super.toString() + "LeaveRoomRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVLeaveRoomResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVLeaveRoomResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVLeaveRoomResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because nothing beyond the base message is read from this reply.
     */
    @Override
    protected void handleResponseData(KTVLeaveRoomResponse data) throws InvalidProtocolBufferException {

    }
}
