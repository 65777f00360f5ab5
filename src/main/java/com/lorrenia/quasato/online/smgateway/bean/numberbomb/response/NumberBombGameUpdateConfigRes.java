/*
 * Decodes the reply to a number-bomb configuration update into a KTVNumberBombConfResponse.
 * getBaseResponse exposes its base part, and handleResponseData reads no further fields, so only
 * the superclass holds response state.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombConfResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameUpdateConfigRes extends SMGatewayResponse<KTVNumberBombConfResponse> {

    public NumberBombGameUpdateConfigRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombConfResponse data) throws InvalidProtocolBufferException {

    }

    /**
     * The output is the superclass text plus the message type name with empty braces, because no
     * fields of its own exist here.
     */
    @Override
    public String toString() {
        return super.toString() + "KTVNumberBombConfResponse{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombConfResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVNumberBombConfResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombConfResponse.parseFrom(bs);
    }
}
