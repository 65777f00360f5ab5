/*
 * Turns a KTV gateway reply about a singer's stream into plain public fields. parseData decodes
 * the raw bytes into the protobuf message. getBaseResponse exposes that message's base section to
 * SMGatewayResponse. handleResponseData copies the stream info, the stream type, both room modes
 * and, when present, the singer. These three overrides are the hooks the SMGatewayResponse base
 * declares, and the constructor hands the bytes straight to it.
 */
package com.lorrenia.ktvlib.roommode.ktv.bean.res;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetSingerStreamInfoResponse;
import com.lorrenia.quasato.online.smgateway.bean.Singer;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

public class GetSingerStreamInfoRes extends SMGatewayResponse<KTVGetSingerStreamInfoResponse> {

    public String streamInfo;
    public int streamType;
    public int roomMode;
    public int subRoomMode;
    public Singer singer;

    public GetSingerStreamInfoRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected KTVGetSingerStreamInfoResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes raise InvalidProtocolBufferException here instead of producing a partial
        // message.
        return KTVGetSingerStreamInfoResponse.parseFrom(data);
    }

    @Override
    protected BaseResponse getBaseResponse(KTVGetSingerStreamInfoResponse response) {
        return response.getBase();
    }

    @Override
    protected void handleResponseData(KTVGetSingerStreamInfoResponse response) throws InvalidProtocolBufferException {
        // Protobuf scalar getters return defaults for unset fields, so these are "" or 0 rather
        // than null when the server omits them.
        streamInfo = response.getStreamInfo();
        streamType = response.getStreamType();
        roomMode = response.getRoomMode();
        subRoomMode = response.getSubRoomMode();
        // Singer is a message field with presence. When it is absent, singer stays null rather
        // than holding an empty Singer, so readers must null-check it.
        if (response.hasSinger()) {
            singer = new Singer();
            singer.parseProto(response.getSinger());
        }
    }

    @Override
    public String toString() {
        return "GetSingerStreamInfoRes{" +
                "streamInfo='" + streamInfo + '\'' +
                ", streamType=" + streamType +
                ", roomMode=" + roomMode +
                ", subRoomMode=" + subRoomMode +
                '}';
    }
}
