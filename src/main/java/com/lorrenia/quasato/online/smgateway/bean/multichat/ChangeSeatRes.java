/*
 * Wraps the reply to a change-seat request, decoded with the same KTVJoinSeatResponse message as
 * the join reply; getBaseResponse exposes its base status to SMGatewayResponse.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVJoinSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class ChangeSeatRes extends SMGatewayResponse<KTVJoinSeatResponse> {


    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVJoinSeatResponse vendor) {
        return vendor.getBase();
    }

    @Override
    protected KTVJoinSeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVJoinSeatResponse.parseFrom(data);
    }

    @Override
    protected void handleResponseData(KTVJoinSeatResponse data) throws InvalidProtocolBufferException {

    }
    public int fromSeatId, toSeatId;
    public ChangeSeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }
}
