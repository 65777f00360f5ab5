/*
 * Copies the four scalar fields of a KTVGetSingerStreamInfoResponse into public fields after
 * decoding the bytes, and passes the base message to the superclass.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetSingerStreamInfoResponse;

public class GetSingerStreamInfoRes extends SMGatewayResponse<KTVGetSingerStreamInfoResponse> {
    public String streamInfo;
    public int streamType;
    public int roomMode;
    public int subRoomMode;

    public GetSingerStreamInfoRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Unlike the sibling classes, this does not start with super.toString(), so the superclass
        // state is missing from the output.
        return "GetSingerStreamInfoRes{" +
                "streamInfo='" + streamInfo + '\'' +
                ", streamType=" + streamType +
                ", roomMode=" + roomMode +
                ", subRoomMode=" + subRoomMode +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVGetSingerStreamInfoResponse data) {
        return data.getBase();
    }

    @Override
    protected void handleResponseData(KTVGetSingerStreamInfoResponse data) throws InvalidProtocolBufferException {
        // These are scalar proto fields, so absent values arrive as the field defaults (an empty
        // string or zero), never null.
        this.streamInfo = data.getStreamInfo();
        this.streamType = data.getStreamType();
        this.roomMode = data.getRoomMode();
        this.subRoomMode = data.getSubRoomMode();
    }

    @Override
    protected KTVGetSingerStreamInfoResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVGetSingerStreamInfoResponse.parseFrom(bytes);
    }
}
