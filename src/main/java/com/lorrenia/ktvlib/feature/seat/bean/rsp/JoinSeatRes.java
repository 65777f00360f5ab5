/*
 * Represents the gateway reply to joining a KTV seat. parseData decodes the bytes as a
 * KTVJoinSeatResponse, and getBaseResponse passes its base block to SMGatewayResponse.
 * handleResponseData copies the assigned seat id into the public seatId field, which toString also
 * prints.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVJoinSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class JoinSeatRes extends SMGatewayResponse<KTVJoinSeatResponse> {

    public int seatId;

    public JoinSeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    public String toString() {
        return super.toString() + "JoinSeatRes{" +
                "seatId=" + seatId +
                "}";
    }

    @Override
    protected BaseResponse getBaseResponse(KTVJoinSeatResponse data) {
        return data.getBase();
    }

    @Override
    protected void handleResponseData(KTVJoinSeatResponse data) throws InvalidProtocolBufferException {
        // Protobuf returns 0 for an unset int field, so a reply without a seat id leaves seatId at
        // 0.
        seatId = data.getSeatId();
    }

    @Override
    protected KTVJoinSeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVJoinSeatResponse.parseFrom(data);
    }
}
