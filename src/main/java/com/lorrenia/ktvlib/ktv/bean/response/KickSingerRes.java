/*
 * Gateway response for kicking a singer. It decodes KTVKickSingerResponse from the body given to
 * the SMGatewayResponse constructor and exposes only its base block.
 */
package com.lorrenia.ktvlib.ktv.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVKickSingerResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class KickSingerRes extends SMGatewayResponse<KTVKickSingerResponse> {
    public KickSingerRes(byte[] body) throws InvalidProtocolBufferException {
        super(body);
    }

    @Override
    protected void handleResponseData(KTVKickSingerResponse response) throws InvalidProtocolBufferException {
    }

    @Override
    protected BaseResponse getBaseResponse(KTVKickSingerResponse response) {
        return response.getBase();
    }

    @Override
    protected KTVKickSingerResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes raise InvalidProtocolBufferException out of this method.
        return KTVKickSingerResponse.parseFrom(data);

    }

    @Override
    public String toString() {
        // Only tags the superclass string with an empty "KickSingerRes{}" block.
        return super.toString() + "KickSingerRes{" +
                '}';
    }
}
