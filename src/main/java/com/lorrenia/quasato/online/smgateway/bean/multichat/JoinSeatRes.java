/*
 * Wraps the reply to a join-seat request: parseData decodes the bytes as KTVJoinSeatResponse,
 * getBaseResponse hands its base status to SMGatewayResponse, and handleResponseData keeps the
 * seat number the reply carries.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVJoinSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class JoinSeatRes extends SMGatewayResponse<KTVJoinSeatResponse> {

    @Override
    public String toString() {
        return super.toString() + "JoinSeatRes{" +
                "seatId=" + seatId +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVJoinSeatResponse vendor) {
        return vendor.getBase();
    }

    @Override
    protected void handleResponseData(KTVJoinSeatResponse data) throws InvalidProtocolBufferException {
        // A protobuf int field that is not set reads as 0, which matches none of SeatItem's seat
        // id constants.
        seatId = data.getSeatId();
    }

    @Override
    protected KTVJoinSeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVJoinSeatResponse.parseFrom(data);
    }

    /**
     * 服务端返回的座位号
     */
    public int seatId;
    public JoinSeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }
}
