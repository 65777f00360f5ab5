/*
 * Holds the gateway reply to a team-fight seat application handling request. parseData decodes the
 * raw bytes as a KtvTeamFightSeatApplyHandleResp and throws InvalidProtocolBufferException on
 * malformed input. getBaseResponse hands the message's embedded base block to SMGatewayResponse.
 * No payload fields are copied into this object.
 */
package com.lorrenia.ktvlib.feature.seat.bean.req;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyHandleResp;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class TeamSeatApplyOptRsp extends SMGatewayResponse<KtvTeamFightSeatApplyHandleResp> {

    public TeamSeatApplyOptRsp(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KtvTeamFightSeatApplyHandleResp data) throws InvalidProtocolBufferException {

    }

    @Override
    protected BaseResponse getBaseResponse(KtvTeamFightSeatApplyHandleResp data) {
        return data.getBase();
    }

    @Override
    protected KtvTeamFightSeatApplyHandleResp parseData(byte[] data) throws InvalidProtocolBufferException {
        return KtvTeamFightSeatApplyHandleResp.parseFrom(data);
    }

}
