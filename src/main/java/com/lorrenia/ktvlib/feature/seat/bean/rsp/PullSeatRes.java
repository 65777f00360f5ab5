/*
 * Represents the gateway reply to pulling a user onto a KTV seat. parseData decodes the bytes as a
 * KTVPullSeatResponse, and malformed input raises InvalidProtocolBufferException. getBaseResponse
 * hands the embedded base block to SMGatewayResponse. toString appends a fixed label to the base
 * text.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVPullSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class PullSeatRes extends SMGatewayResponse<KTVPullSeatResponse> {

    public long uid;
    public int seatId;

    public PullSeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected void handleResponseData(KTVPullSeatResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVPullSeatResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVPullSeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVPullSeatResponse.parseFrom(data);
    }
}
