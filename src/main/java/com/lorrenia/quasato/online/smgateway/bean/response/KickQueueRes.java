/*
 * Decodes a KTVKickQueueResponse and gives its base message to the SMGatewayResponse superclass.
 * The kick-queue reply adds no fields here.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVKickQueueResponse;

public class KickQueueRes extends SMGatewayResponse<KTVKickQueueResponse>{
    public KickQueueRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Prints the superclass text with an empty KickQueueRes{} marker after it.
        return super.toString() + "KickQueueRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVKickQueueResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVKickQueueResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVKickQueueResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because only the base message of this reply is used.
     */
    @Override
    protected void handleResponseData(KTVKickQueueResponse data) throws InvalidProtocolBufferException {

    }
}
