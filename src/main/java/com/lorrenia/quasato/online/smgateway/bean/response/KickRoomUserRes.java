/*
 * Wraps the reply to a kick-room-user request. It decodes KickRoomUserResponse from bytes and
 * exposes its base message to the superclass, with no extra fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KickRoomUserResponse;

public class KickRoomUserRes extends SMGatewayResponse<KickRoomUserResponse> {

    public KickRoomUserRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Prints the superclass text followed by an empty KickRoomUserRes{} marker.
        return super.toString() + "KickRoomUserRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KickRoomUserResponse data) {
        return data.getBase();
    }

    @Override
    protected KickRoomUserResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KickRoomUserResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because nothing beyond the base message is read from this reply.
     */
    @Override
    protected void handleResponseData(KickRoomUserResponse data) throws InvalidProtocolBufferException {

    }
}
