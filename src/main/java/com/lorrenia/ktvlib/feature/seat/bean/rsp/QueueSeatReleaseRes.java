/*
 * Represents the gateway reply to releasing a queue seat. parseData decodes the raw bytes as a
 * KTVQueueSeatReleaseResponse and throws InvalidProtocolBufferException on bad input.
 * getBaseResponse passes that message's base block to SMGatewayResponse. No other fields of the
 * reply are stored.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVQueueSeatReleaseResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class QueueSeatReleaseRes extends SMGatewayResponse<KTVQueueSeatReleaseResponse> {

    public QueueSeatReleaseRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KTVQueueSeatReleaseResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVQueueSeatReleaseResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVQueueSeatReleaseResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVQueueSeatReleaseResponse.parseFrom(data);
    }
}
