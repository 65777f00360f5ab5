/*
 * Represents the gateway reply to changing the number of seats in a multi-seat room. parseData
 * decodes the bytes as a KTVMultiSeatChangeNumberResponse and throws
 * InvalidProtocolBufferException on malformed data. getBaseResponse returns that message's base
 * block to SMGatewayResponse. No payload fields are kept on this object.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVMultiSeatChangeNumberResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class MultiSeatChangeConfigRes extends SMGatewayResponse<KTVMultiSeatChangeNumberResponse> {

    public MultiSeatChangeConfigRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KTVMultiSeatChangeNumberResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVMultiSeatChangeNumberResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVMultiSeatChangeNumberResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVMultiSeatChangeNumberResponse.parseFrom(data);
    }
}
