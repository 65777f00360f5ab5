/*
 * Parses the reply to a voice channel token request. The base class reads code and msg, then the
 * token message, if present, is converted into the streaming engine's model.
 */
package com.lorrenia.quasato.online.smgateway.bean.token;

import com.google.protobuf.InvalidProtocolBufferException;
import com.jalbetec.model.StreamTokenInfo;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetRTCTokenResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;
import com.lorrenia.quasato.online.utils.StreamTokenConverter;

/** The gateway's answer to a room's voice channel token request: the stream token to join with. */
public class KtvGetRTCTokenResponse extends SMGatewayResponse<KTVGetRTCTokenResponse> {

    /**
     * Null when the reply has no token info; it has no initializer, so the value set during the
     * super constructor stays.
     */
    public StreamTokenInfo streamTokenInfo;

    public KtvGetRTCTokenResponse(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected BaseResponse getBaseResponse(KTVGetRTCTokenResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVGetRTCTokenResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVGetRTCTokenResponse.parseFrom(bytes);
    }

    @Override
    protected void handleResponseData(KTVGetRTCTokenResponse data) {
        if (data.hasTokenInfo()) {
            // Copies the token, channel and expiry time.
            this.streamTokenInfo = StreamTokenConverter.toStreamTokenInfo(data.getTokenInfo());
        }
    }
}
