package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;

/**
 * A gateway reply: the bytes are parsed into the method's message T, its base result is read into
 * code and msg, and the subclass copies out what it needs.
 */
public abstract class SMGatewayResponse<T> {
    public int code;
    public String msg;

    public SMGatewayResponse(byte[] bytes) throws InvalidProtocolBufferException {
        T data = parseData(bytes == null ? new byte[0] : bytes);
        BaseResponse base = getBaseResponse(data);
        if (base != null) {
            code = base.getCode();
            msg = base.getMsg();
        }
        handleResponseData(data);
        log2File();
    }

    /** Writes the parsed reply to the file log, for the replies that keep one. */
    protected void log2File() {
    }

    public boolean isSuccess() {
        return code == 0;
    }

    protected abstract BaseResponse getBaseResponse(T data);

    protected abstract T parseData(byte[] bytes) throws InvalidProtocolBufferException;

    protected abstract void handleResponseData(T data) throws InvalidProtocolBufferException;

    @Override
    public String toString() {
        return "SMGatewayResponse{code=" + code + ", msg='" + msg + "'}";
    }
}
