/*
 * Wraps the reply to a modify-seat request, decoded as the shared KTVJoinSeatResponse message
 * whose base status getBaseResponse hands to SMGatewayResponse.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVJoinSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class ModifySeatRes extends SMGatewayResponse<KTVJoinSeatResponse> {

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

    public int seatId;
    public int state;
    public ModifySeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }
}
