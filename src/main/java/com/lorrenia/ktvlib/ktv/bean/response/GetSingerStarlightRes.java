/*
 * Wraps a KTVGetSingStatisticResponse received through the SM gateway, with the raw body passed to
 * the SMGatewayResponse constructor. parseData decodes the protobuf bytes, getBaseResponse exposes
 * the common base block, and handleResponseData copies seven gold, starlight and singing-id
 * counters into public fields.
 */
package com.lorrenia.ktvlib.ktv.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetSingStatisticResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

/**
 * 获取星光币
 */
public class GetSingerStarlightRes extends SMGatewayResponse<KTVGetSingStatisticResponse> {

    /**
     * Each field stays at its Java default of 0 until handleResponseData fills it. The chorus_
     * fields hold the chorus counterparts of the solo values.
     */
    public int chorus_room_creator_gold;
    public int chorus_singer_gold;
    public int chorus_starlight;
    public int room_creator_gold;
    public int singer_gold;
    public long singing_id;
    public int starlight;

    public GetSingerStarlightRes(byte[] body) throws InvalidProtocolBufferException {
        super(body);
    }

    @Override
    protected void handleResponseData(KTVGetSingStatisticResponse response) throws InvalidProtocolBufferException {

        singer_gold = response.getSingerGold();

        room_creator_gold = response.getRoomCreatorGold();

        starlight = response.getStarlight();

        singing_id = response.getSingingId();

        chorus_singer_gold = response.getChorusSingerGold();

        chorus_room_creator_gold = response.getChorusRoomCreatorGold();

        chorus_starlight = response.getChorusStarlight();
    }

    @Override
    protected BaseResponse getBaseResponse(KTVGetSingStatisticResponse response) {
        return response.getBase();
    }

    @Override
    protected KTVGetSingStatisticResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which propagates to
        // the caller.
        return KTVGetSingStatisticResponse.parseFrom(bytes);
    }
}
