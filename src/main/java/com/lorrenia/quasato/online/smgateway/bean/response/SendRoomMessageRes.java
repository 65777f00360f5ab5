/*
 * Parses the gateway's reply to a sent room message; the base class takes code and msg from its
 * base field while the object is built, and nothing else is copied out.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.SendRoomMessageResponse;

/**
 * Reply to a room message. Only the base result is kept.
 */
public class SendRoomMessageRes extends SMGatewayResponse<SendRoomMessageResponse> {

    public SendRoomMessageRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected BaseResponse getBaseResponse(SendRoomMessageResponse data) {
        return data.getBase();
    }

    @Override
    protected SendRoomMessageResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return SendRoomMessageResponse.parseFrom(bytes);
    }

    /**
     * Still called from the base constructor before log2File, so any state added here is ready
     * when the reply is logged.
     */
    @Override
    protected void handleResponseData(SendRoomMessageResponse data) throws InvalidProtocolBufferException {

    }
}
