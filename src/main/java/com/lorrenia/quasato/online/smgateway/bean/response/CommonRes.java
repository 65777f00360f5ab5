/*
 * Decodes a generic CommonMethodResponse and passes its base message to the SMGatewayResponse
 * superclass. It stores no fields of its own.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.CommonMethodResponse;

public class CommonRes extends SMGatewayResponse<CommonMethodResponse> {
    public CommonRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // The superclass text comes first, followed by an empty CommonRes{} marker, because this
        // class adds no fields.
        return super.toString() + "CommonRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(CommonMethodResponse data) {
        return data.getBase();
    }

    @Override
    protected CommonMethodResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return CommonMethodResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because only the base message of this reply is used.
     */
    @Override
    protected void handleResponseData(CommonMethodResponse data) throws InvalidProtocolBufferException {

    }
}
