/*
 * Decodes the reply to a number-bomb sign-up request. parseData builds a
 * KTVNumberBombSignUpResponse, and getBaseResponse returns its base part. handleResponseData
 * copies nothing, so the class adds no state.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombSignUpResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameSignUpRes extends SMGatewayResponse<KTVNumberBombSignUpResponse> {

    public NumberBombGameSignUpRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombSignUpResponse data) throws InvalidProtocolBufferException {

    }

    /**
     * Prints the class name NumberBombGameSignUpRes rather than the protobuf message name used by
     * most sibling classes.
     */
    @Override
    public String toString() {
        return super.toString() + "NumberBombGameSignUpRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombSignUpResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVNumberBombSignUpResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombSignUpResponse.parseFrom(bs);
    }
}
