/*
 * Decodes a KTVModifyQueueResponse and gives its base message to the SMGatewayResponse superclass.
 * The modify-queue reply adds no fields in this class.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVModifyQueueResponse;

public class ModifyQueueRes extends SMGatewayResponse<KTVModifyQueueResponse> {
    public ModifyQueueRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Prints the superclass text with an empty ModifyQueueRes{} marker after it.
        return super.toString() + "ModifyQueueRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVModifyQueueResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVModifyQueueResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVModifyQueueResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because only the base message of this reply is used.
     */
    @Override
    protected void handleResponseData(KTVModifyQueueResponse data) throws InvalidProtocolBufferException {

    }
}
