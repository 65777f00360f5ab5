package com.lorrenia.quasato.online.smgateway.bean.incrsync;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * One incremental room change the gateway syncs: its bytes are parsed into the message T, and the
 * subclass copies out what it needs. GatewayHelper builds each registered type from its bytes.
 */
public abstract class IncrSyncData<T> {

    protected IncrSyncData() {
    }

    public IncrSyncData(byte[] bytes) throws InvalidProtocolBufferException {
        handleIncrSyncData(parseData(bytes == null ? new byte[0] : bytes));
    }

    protected abstract T parseData(byte[] bytes) throws InvalidProtocolBufferException;

    protected abstract void handleIncrSyncData(T data) throws InvalidProtocolBufferException;
}
