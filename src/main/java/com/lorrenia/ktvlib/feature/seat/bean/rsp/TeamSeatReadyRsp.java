/*
 * Represents the gateway reply to a team seat ready request. parseData decodes the bytes as a
 * KtvSeatReadyResp and throws InvalidProtocolBufferException on malformed input. getBaseResponse
 * hands the message's base block to SMGatewayResponse.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KtvSeatReadyResp;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class TeamSeatReadyRsp extends SMGatewayResponse<KtvSeatReadyResp> {

    public TeamSeatReadyRsp(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KtvSeatReadyResp data) throws InvalidProtocolBufferException {

    }

    @Override
    protected BaseResponse getBaseResponse(KtvSeatReadyResp data) {
        return data.getBase();
    }

    @Override
    protected KtvSeatReadyResp parseData(byte[] data) throws InvalidProtocolBufferException {
        return KtvSeatReadyResp.parseFrom(data);
    }
}
