/*
 * Represents the gateway reply to modifying a KTV seat. The raw bytes are decoded as a
 * KTVModifySeatResponse, and bad input raises InvalidProtocolBufferException. getBaseResponse
 * hands the embedded base block to SMGatewayResponse. toString appends a fixed label to the base
 * class's text.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVModifySeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class ModifySeatRes extends SMGatewayResponse<KTVModifySeatResponse> {

    public int state;
    public int seatId;

    public ModifySeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KTVModifySeatResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVModifySeatResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVModifySeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVModifySeatResponse.parseFrom(data);
    }
}
