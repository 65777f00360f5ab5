/*
 * Turns a get-seats reply into client objects. After parseData decodes the bytes,
 * handleResponseData rebuilds the regular seat list, the game seat list and a uid-keyed intimacy
 * map from the message, and getBaseResponse exposes the base status to SMGatewayResponse. Each
 * call replaces all three fields with new collections, so entries from an earlier reply are not
 * mixed in.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.GameSeatItem;
import com.lorrenia.quasato.online.proto.IntimacyRelation;
import com.lorrenia.quasato.online.proto.KTVGetSeatResponse;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetSeatRes extends SMGatewayResponse<KTVGetSeatResponse> {
    public List<SeatItem> seatItems;
    public List<SeatItemGame> seatItemGames;
    public Map<String, SeatIntimacyRelation> intimacyRelationMap;

    @Override
    public String toString() {
        return super.toString() + "GetSeatRes{" +
                "seatItems=" + seatItems +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVGetSeatResponse vendor) {
        return vendor.getBase();
    }

    @Override
    protected void handleResponseData(KTVGetSeatResponse data) throws InvalidProtocolBufferException {
        // Generated protobuf list getters return an empty list rather than null, so a reply with
        // no seats yields an empty seatItems, not null.
        this.seatItems = new ArrayList<>();
        List<com.lorrenia.quasato.online.proto.SeatItem> itemList = data.getItemsList();
        if (itemList != null) {
            for (com.lorrenia.quasato.online.proto.SeatItem item : itemList) {
                SeatItem seatItem = SeatItem.parseProto(item);
                seatItems.add(seatItem);
            }
        }

        this.seatItemGames = new ArrayList<>();
        List<GameSeatItem> gameList = data.getGameItemsList();
        if (gameList != null) {
            for (GameSeatItem item : gameList) {
                SeatItemGame seatItemGame = SeatItemGame.Companion.parseProto(item);
                seatItemGames.add(seatItemGame);
            }
        }

        // The result map is empty, not null, when the reply has no relations; each protobuf entry
        // is converted and stored under the same uid string.
        Map<String, IntimacyRelation> intimacyRelationMap1 = data.getRelationMap();
        Map<String, SeatIntimacyRelation> map = new HashMap<>();
        if (intimacyRelationMap1 != null && intimacyRelationMap1.size() > 0) {
            Iterator<String> iterator = intimacyRelationMap1.keySet().iterator();
            while (iterator.hasNext()) {
                String uid = iterator.next();
                IntimacyRelation intimacyRelation = intimacyRelationMap1.get(uid);
                // A key whose value is null is skipped rather than stored with a null value.
                if (intimacyRelation != null) {
                    SeatIntimacyRelation seatIntimacyRelation = new SeatIntimacyRelation().parseProto(intimacyRelation);
                    map.put(uid, seatIntimacyRelation);
                }
            }

        }
        this.intimacyRelationMap = map;
    }

    @Override
    protected KTVGetSeatResponse parseData(byte[] data) throws InvalidProtocolBufferException {
        return KTVGetSeatResponse.parseFrom(data);
    }

    public GetSeatRes(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }
}
