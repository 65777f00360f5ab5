/*
 * Decodes the reply to a number-bomb start request into a KTVNumberBombStartResponse through
 * parseData. getBaseResponse hands its base part to the superclass, and handleResponseData keeps
 * nothing else.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombStartResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameStartRes extends SMGatewayResponse<KTVNumberBombStartResponse> {

    public NumberBombGameStartRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombStartResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "KTVNumberBombStartResponse{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombStartResponse data) {
        return data.getBase();
    }

    /**
     * Malformed input makes parseFrom throw InvalidProtocolBufferException, and the constructor
     * declares that exception too.
     */
    @Override
    protected KTVNumberBombStartResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombStartResponse.parseFrom(bs);
    }
}
