/*
 * Holds the gateway's reply to an apply-chorus request. The bytes are decoded as
 * ApplyChorusResponse, and its base message is handed to the SMGatewayResponse superclass. No
 * reply-specific fields are kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.ApplyChorusResponse;
import com.lorrenia.quasato.online.proto.BaseResponse;

public class ApplyChorusRes extends SMGatewayResponse<ApplyChorusResponse>{

    public ApplyChorusRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }


    @Override
    public String toString() {
        return super.toString() + "ApplyChorusRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(ApplyChorusResponse data) {
        return data.getBase();
    }

    @Override
    protected ApplyChorusResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        // Protobuf parseFrom throws InvalidProtocolBufferException on malformed bytes, and the
        // constructor passes that exception on to its caller.
        return ApplyChorusResponse.parseFrom(bytes);
    }

    /**
     * Left empty, so this class exposes nothing beyond what the superclass takes from the base
     * message.
     */
    @Override
    protected void handleResponseData(ApplyChorusResponse data) throws InvalidProtocolBufferException {

    }
}
