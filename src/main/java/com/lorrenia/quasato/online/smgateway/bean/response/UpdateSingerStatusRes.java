/*
 * Parses the gateway's reply to a singer status update; the shared base class reads code and msg
 * from its base field while the object is built.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusResponse;

/**
 * Reply to a singer's status update. Only the base result is kept.
 */
public class UpdateSingerStatusRes extends SMGatewayResponse<KTVUpdateSingerStatusResponse> {

    public UpdateSingerStatusRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected BaseResponse getBaseResponse(KTVUpdateSingerStatusResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVUpdateSingerStatusResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVUpdateSingerStatusResponse.parseFrom(bytes);
    }

    /**
     * Called from the base constructor for every parsed reply, before log2File; any state added
     * here is ready when the reply is logged.
     */
    @Override
    protected void handleResponseData(KTVUpdateSingerStatusResponse data) throws InvalidProtocolBufferException {

    }
}
