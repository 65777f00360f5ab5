/*
 * Decodes the reply to a number-bomb status query. parseData builds a
 * KTVNumberBombGetStatusResponse, and getBaseResponse exposes its base part. handleResponseData
 * turns the nested status, when present, into a NumberBombNotifyBean kept in the public gameBean
 * field.
 */
package com.lorrenia.quasato.online.smgateway.bean.numberbomb.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVNumberBombGetStatusResponse;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class NumberBombGameGetStatusRes extends SMGatewayResponse<KTVNumberBombGetStatusResponse> {

    /**
     * Stays null unless the reply carries a status part. It is assigned only in
     * handleResponseData.
     */
    public NumberBombNotifyBean gameBean;

    public NumberBombGameGetStatusRes(byte[] bs) throws InvalidProtocolBufferException {
        super(bs);
    }

    @Override
    public String toString() {
        return super.toString() + "KTVNumberBombGetStatusResponse{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVNumberBombGetStatusResponse data) {
        return data.getBase();
    }

    @Override
    protected void handleResponseData(KTVNumberBombGetStatusResponse data) throws InvalidProtocolBufferException {
        // Without this check, getStatus would return protobuf's default empty message, and a bean
        // would be built from blank values.
        if (data.hasStatus()) {
            gameBean = new NumberBombNotifyBean().parseProto(data.getStatus());
        }
    }

    @Override
    protected KTVNumberBombGetStatusResponse parseData(byte[] bs) throws InvalidProtocolBufferException {
        return KTVNumberBombGetStatusResponse.parseFrom(bs);
    }
}
