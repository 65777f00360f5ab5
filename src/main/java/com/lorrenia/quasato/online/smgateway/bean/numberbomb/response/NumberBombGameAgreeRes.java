/*
 * Decodes the reply to a number-bomb agree request. parseData turns the raw bytes into a
 * KTVNumberBombAgreeResponse, and getBaseResponse hands the superclass the message's base part.
 * handleResponseData copies nothing, so the class keeps no fields of its own.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombAgreeResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameAgreeRes extends SMGatewayResponse<KTVNumberBombAgreeResponse> {

    public NumberBombGameAgreeRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombAgreeResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "KTVNumberBombAgreeResponse{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombAgreeResponse data) {
        return data.getBase();
    }

    /**
     * parseFrom throws InvalidProtocolBufferException when the bytes are not a valid message, and
     * the constructor declares the same exception.
     */
    @Override
    protected KTVNumberBombAgreeResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombAgreeResponse.parseFrom(bs);
    }
}
