/*
 * Represents the gateway reply to a KTV seat change. parseData decodes the bytes as a
 * KTVChangeSeatResponse, and malformed input raises InvalidProtocolBufferException.
 * getBaseResponse exposes that message's base block to SMGatewayResponse. toString appends a fixed
 * label after the base class's text.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVChangeSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class ChangeSeatRes extends SMGatewayResponse<KTVChangeSeatResponse> {

    public int fromSeatId;
    public int toSeatId;

    public ChangeSeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KTVChangeSeatResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVChangeSeatResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVChangeSeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVChangeSeatResponse.parseFrom(data);
    }
}
