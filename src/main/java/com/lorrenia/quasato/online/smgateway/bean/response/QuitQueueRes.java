/*
 * Wraps the quit-queue reply. It decodes KTVQuitQueueResponse from bytes and exposes its base
 * message to the superclass, with no extra fields.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVQuitQueueResponse;

public class QuitQueueRes extends SMGatewayResponse<KTVQuitQueueResponse> {
    public QuitQueueRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Prints the superclass text followed by an empty QuitQueueRes{} marker.
        return super.toString() + "QuitQueueRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVQuitQueueResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVQuitQueueResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVQuitQueueResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because nothing beyond the base message is read from this reply.
     */
    @Override
    protected void handleResponseData(KTVQuitQueueResponse data) throws InvalidProtocolBufferException {

    }
}
