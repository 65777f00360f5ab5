/*
 * Parses the gateway's time reply and passes the time straight to ServerClock while the object is
 * constructed, so creating this object has that side effect.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.SyncServerTimeResponse;
import com.lorrenia.quasato.online.smgateway.ServerClock;

/**
 * The gateway's clock: its time, which also sets the app's server clock.
 */
public class SyncServerTimeRes extends SMGatewayResponse<SyncServerTimeResponse> {
    public long serverTime;

    public SyncServerTimeRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected BaseResponse getBaseResponse(SyncServerTimeResponse data) {
        return data.getBase();
    }

    @Override
    protected SyncServerTimeResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return SyncServerTimeResponse.parseFrom(bytes);
    }

    /**
     * Runs for every parsed reply whatever its code, since the base constructor calls it without
     * checking; serverTime has no initializer, so its value survives the super call.
     */
    @Override
    protected void handleResponseData(SyncServerTimeResponse data) throws InvalidProtocolBufferException {
        serverTime = data.getServerTime();
        ServerClock.sync(serverTime);
    }
}
