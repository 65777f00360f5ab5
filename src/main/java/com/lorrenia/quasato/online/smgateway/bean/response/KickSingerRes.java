/*
 * Decodes a KTVKickSingerResponse and passes its base message to the SMGatewayResponse superclass.
 * The kick-singer reply stores no data of its own.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVKickSingerResponse;

public class KickSingerRes extends SMGatewayResponse<KTVKickSingerResponse> {
    public KickSingerRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Prints the superclass text with an empty KickSingerRes{} marker after it.
        return super.toString() + "KickSingerRes{" +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVKickSingerResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVKickSingerResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVKickSingerResponse.parseFrom(bytes);
    }

    /**
     * Left empty, because only the base message of this reply is used.
     */
    @Override
    protected void handleResponseData(KTVKickSingerResponse data) throws InvalidProtocolBufferException {

    }
}
