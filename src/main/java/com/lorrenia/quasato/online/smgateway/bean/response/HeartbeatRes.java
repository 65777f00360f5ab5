/*
 * Decodes a KTVHeartBeatResponse and gives its base message to the SMGatewayResponse superclass.
 * The heartbeat reply adds no fields here.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVHeartBeatResponse;

public class HeartbeatRes extends SMGatewayResponse<KTVHeartBeatResponse> {
    public HeartbeatRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Prints the superclass text with an empty HeartbeatRes{} marker after it.
        return super.toString() + "HeartbeatRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVHeartBeatResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVHeartBeatResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVHeartBeatResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because nothing from the heartbeat reply is kept beyond the base message.
     */
    @Override
    protected void handleResponseData(KTVHeartBeatResponse data) throws InvalidProtocolBufferException {

    }
}
