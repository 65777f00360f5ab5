/*
 * Decodes the reply to a number-bomb number selection into a KTVNumberBombSelectResponse.
 * getBaseResponse exposes its base part to SMGatewayResponse. handleResponseData is empty, so no
 * data beyond the base is kept on this object.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombSelectResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameSelectNumRes extends SMGatewayResponse<KTVNumberBombSelectResponse> {

    public NumberBombGameSelectNumRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombSelectResponse data) throws InvalidProtocolBufferException {

    }

    /**
     * The output is the superclass text followed by the message type name and empty braces, since
     * the class stores no fields.
     */
    @Override
    public String toString() {
        return super.toString() + "KTVNumberBombSelectResponse{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombSelectResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVNumberBombSelectResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombSelectResponse.parseFrom(bs);
    }
}
