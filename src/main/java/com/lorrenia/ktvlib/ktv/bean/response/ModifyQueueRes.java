/*
 * Gateway response for a queue change. It decodes KTVModifyQueueResponse from the body given to
 * the SMGatewayResponse constructor and exposes only its base block.
 */
package com.lorrenia.ktvlib.ktv.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVModifyQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class ModifyQueueRes extends SMGatewayResponse<KTVModifyQueueResponse> {
    public ModifyQueueRes(byte[] body) throws InvalidProtocolBufferException {
        super(body);
    }

    @Override
    protected void handleResponseData(KTVModifyQueueResponse response) throws InvalidProtocolBufferException {
    }

    @Override
    protected BaseResponse getBaseResponse(KTVModifyQueueResponse response) {
        return response.getBase();
    }

    @Override
    protected KTVModifyQueueResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes raise InvalidProtocolBufferException out of this method.
        return KTVModifyQueueResponse.parseFrom(data);

    }

    @Override
    public String toString() {
        // Appends an empty "ModifyQueueRes{}" marker to the superclass string.
        return super.toString() + "ModifyQueueRes{" +
                '}';
    }
}
