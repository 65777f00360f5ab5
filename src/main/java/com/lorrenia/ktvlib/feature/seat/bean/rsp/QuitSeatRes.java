/*
 * Represents the gateway reply to leaving a KTV seat. parseData decodes the bytes as a
 * KTVQuitSeatResponse, and malformed data raises InvalidProtocolBufferException. getBaseResponse
 * returns the embedded base block to SMGatewayResponse. toString appends a fixed label after the
 * base text.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVQuitSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class QuitSeatRes extends SMGatewayResponse<KTVQuitSeatResponse> {

    public QuitSeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KTVQuitSeatResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVQuitSeatResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVQuitSeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVQuitSeatResponse.parseFrom(data);
    }
}
