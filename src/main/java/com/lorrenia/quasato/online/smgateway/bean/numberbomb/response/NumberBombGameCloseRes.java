/*
 * Decodes the reply to a number-bomb close request by overriding the SMGatewayResponse hooks.
 * parseData builds a KTVNumberBombCloseResponse from the bytes, and getBaseResponse returns its
 * base part. handleResponseData has no body because nothing beyond the base is read.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombCloseResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameCloseRes extends SMGatewayResponse<KTVNumberBombCloseResponse> {

    public NumberBombGameCloseRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombCloseResponse data) throws InvalidProtocolBufferException {

    }

    /**
     * The output is the superclass text plus the message type name with empty braces, because this
     * class holds no fields to print.
     */
    @Override
    public String toString() {
        return super.toString() + "KTVNumberBombCloseResponse{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombCloseResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVNumberBombCloseResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombCloseResponse.parseFrom(bs);
    }
}
