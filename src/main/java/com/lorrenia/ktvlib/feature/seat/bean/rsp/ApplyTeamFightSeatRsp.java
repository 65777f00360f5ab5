/*
 * Holds the gateway reply to a team-fight seat application. parseData decodes the bytes with the
 * generated KtvTeamFightSeatApplyResp parser, which throws InvalidProtocolBufferException on
 * malformed data. getBaseResponse returns the message's base block to SMGatewayResponse. Nothing
 * else from the message is stored here.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyResp;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class ApplyTeamFightSeatRsp extends SMGatewayResponse<KtvTeamFightSeatApplyResp> {

    public ApplyTeamFightSeatRsp(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KtvTeamFightSeatApplyResp data) throws InvalidProtocolBufferException {

    }

    @Override
    protected BaseResponse getBaseResponse(KtvTeamFightSeatApplyResp data) {
        return data.getBase();
    }

    @Override
    protected KtvTeamFightSeatApplyResp parseData(byte[] data) throws InvalidProtocolBufferException {
        return KtvTeamFightSeatApplyResp.parseFrom(data);
    }
}
