/*
 * Represents the gateway reply to holding a queue seat. The bytes are decoded by the generated
 * KTVQueueSeatHoldResponse parser, which throws InvalidProtocolBufferException on malformed data.
 * getBaseResponse gives the message's base block to SMGatewayResponse. No other reply field is
 * kept.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVQueueSeatHoldResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class QueueSeatHoldRes extends SMGatewayResponse<KTVQueueSeatHoldResponse> {

    public QueueSeatHoldRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KTVQueueSeatHoldResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVQueueSeatHoldResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVQueueSeatHoldResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVQueueSeatHoldResponse.parseFrom(data);
    }
}
