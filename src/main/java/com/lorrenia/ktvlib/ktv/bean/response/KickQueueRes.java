/*
 * Gateway response for a kick-from-queue request. It parses KTVKickQueueResponse bytes and exposes
 * the base block, with the raw body passed to the SMGatewayResponse constructor.
 */
package com.lorrenia.ktvlib.ktv.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVKickQueueResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KickQueueRes extends SMGatewayResponse<KTVKickQueueResponse> {
    public KickQueueRes(byte[] body) throws InvalidProtocolBufferException {
        super(body);
    }

    @Override
    protected void handleResponseData(KTVKickQueueResponse response) throws InvalidProtocolBufferException {
    }

    @Override
    protected BaseResponse getBaseResponse(KTVKickQueueResponse response) {
        return response.getBase();
    }

    @Override
    protected KTVKickQueueResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVKickQueueResponse.parseFrom(data);

    }

    @Override
    public String toString() {
        // Appends an empty "KickQueueRes{}" marker to the superclass text.
        return super.toString() + "KickQueueRes{" +
                '}';
    }
}
