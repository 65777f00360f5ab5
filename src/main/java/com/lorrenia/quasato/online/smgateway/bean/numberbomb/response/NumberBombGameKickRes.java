/*
 * Decodes the reply to a number-bomb kick request. parseData parses the bytes into a
 * KTVNumberBombKickResponse, and getBaseResponse passes its base part up. handleResponseData
 * leaves every other field unread.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombKickResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameKickRes extends SMGatewayResponse<KTVNumberBombKickResponse> {

    public NumberBombGameKickRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    protected void handleResponseData(KTVNumberBombKickResponse data) throws InvalidProtocolBufferException {

    }

    @Override
    public String toString() {
        return super.toString() + "KTVNumberBombKickResponse{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombKickResponse data) {
        return data.getBase();
    }

    /**
     * Malformed bytes make parseFrom throw InvalidProtocolBufferException instead of returning a
     * partial message.
     */
    @Override
    protected KTVNumberBombKickResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombKickResponse.parseFrom(bs);
    }
}
