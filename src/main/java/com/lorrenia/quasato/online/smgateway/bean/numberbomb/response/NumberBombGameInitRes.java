/*
 * Decodes the reply to a number-bomb init request into a KTVNumberBombInitResponse and exposes its
 * base part to the superclass. handleResponseData reads nothing else, so no extra fields are kept.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombInitResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameInitRes extends SMGatewayResponse<KTVNumberBombInitResponse> {

    public NumberBombGameInitRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombInitResponse data) throws InvalidProtocolBufferException {

    }

    /**
     * Unlike most sibling classes, this prints the class name NumberBombGameInitRes rather than
     * the protobuf message name.
     */
    @Override
    public String toString() {
        return super.toString() + "NumberBombGameInitRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombInitResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVNumberBombInitResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombInitResponse.parseFrom(bs);
    }
}
