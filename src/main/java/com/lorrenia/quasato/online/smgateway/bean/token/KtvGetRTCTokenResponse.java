package com.lorrenia.quasato.online.smgateway.bean.token;

import com.google.protobuf.InvalidProtocolBufferException;
import com.jalbetec.model.StreamTokenInfo;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.GetRTCTokenResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;
import com.lorrenia.quasato.online.utils.StreamTokenConverter;

/** A room's voice stream token, asked for again when the one from the join is no longer valid. */
public class KtvGetRTCTokenResponse extends SMGatewayResponse<GetRTCTokenResponse> {
    public StreamTokenInfo streamTokenInfo;

    public KtvGetRTCTokenResponse(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected BaseResponse getBaseResponse(GetRTCTokenResponse data) {
        return data.getBase();
    }

    @Override
    protected GetRTCTokenResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return GetRTCTokenResponse.parseFrom(bytes);
    }

    @Override
    protected void handleResponseData(GetRTCTokenResponse data) {
        if (data.hasTokenInfo()) {
            streamTokenInfo = StreamTokenConverter.toStreamTokenInfo(data.getTokenInfo());
        }
    }
}
