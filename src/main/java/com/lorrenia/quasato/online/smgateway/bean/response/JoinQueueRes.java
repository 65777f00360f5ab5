/*
 * Decodes a KTVJoinQueueResponse and hands its base message to the superclass. The join-queue
 * reply keeps no further data in this class.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVJoinQueueResponse;

public class JoinQueueRes extends SMGatewayResponse<KTVJoinQueueResponse> {
    public JoinQueueRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Shows the superclass text and then an empty JoinQueueRes{} marker.
        return super.toString() + "JoinQueueRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVJoinQueueResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVJoinQueueResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVJoinQueueResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because only the base message of this reply is used.
     */
    @Override
    protected void handleResponseData(KTVJoinQueueResponse data) throws InvalidProtocolBufferException {

    }
}
