/*
 * Gateway response for a chorus application. It decodes ApplyChorusResponse from the body given to
 * the SMGatewayResponse constructor and exposes only its base block.
 */
package com.lorrenia.ktvlib.ktv.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.ApplyChorusResponse;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KtvApplyChorusRes extends SMGatewayResponse<ApplyChorusResponse> {
    public KtvApplyChorusRes(byte[] body) throws InvalidProtocolBufferException {
        super(body);
    }

    @Override
    protected void handleResponseData(ApplyChorusResponse response) throws InvalidProtocolBufferException {
    }

    @Override
    protected BaseResponse getBaseResponse(ApplyChorusResponse response) {
        return response.getBase();
    }

    @Override
    protected ApplyChorusResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes raise InvalidProtocolBufferException out of this method.
        return ApplyChorusResponse.parseFrom(data);

    }

    @Override
    public String toString() {
        // Adds an empty "KtvApplyChorusRes{}" suffix after the superclass text.
        return super.toString() + "KtvApplyChorusRes{" +
                '}';
    }
}
