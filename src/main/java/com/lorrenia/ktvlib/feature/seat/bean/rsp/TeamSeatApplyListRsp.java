/*
 * Represents the gateway reply listing pending team-fight seat applications. parseData decodes the
 * bytes as a KtvTeamFightSeatApplyListResp, and getBaseResponse hands its base block to
 * SMGatewayResponse. handleResponseData converts each protobuf entry into a TeamFightApplyInfo
 * that holds the parsed user, seat and team, keeping the reply's order.
 */
package com.lorrenia.ktvlib.feature.seat.bean.rsp;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyList;
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyListResp;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse;

import java.util.ArrayList;
import java.util.List;

public class TeamSeatApplyListRsp extends SMGatewayResponse<KtvTeamFightSeatApplyListResp> {

    /**
     * Null rather than an empty list when the reply has no entries, so callers must check for null
     * before iterating.
     */
    public List<TeamFightApplyInfo> applyList;

    public TeamSeatApplyListRsp(byte[] data) throws InvalidProtocolBufferException {
        super(data);
    }

    @Override
    protected BaseResponse getBaseResponse(KtvTeamFightSeatApplyListResp data) {
        return data.getBase();
    }

    @Override
    protected void handleResponseData(KtvTeamFightSeatApplyListResp data) throws InvalidProtocolBufferException {
        List<KtvTeamFightSeatApplyList> list = data.getListList();
        // A protobuf repeated field is never null, so an empty reply is detected with isEmpty.
        if (list.isEmpty()) {
            applyList = null;
        } else {
            applyList = new ArrayList<>();
            for (KtvTeamFightSeatApplyList it : list) {
                // A new UserInfo for each entry keeps every application's user data separate.
                UserInfo userInfo = new UserInfo();
                TeamFightApplyInfo info = new TeamFightApplyInfo(
                        userInfo.parseProto(it.getUser()), it.getSeat(), it.getTeam());
                applyList.add(info);
            }
        }
    }

    @Override
    protected KtvTeamFightSeatApplyListResp parseData(byte[] data) throws InvalidProtocolBufferException {
        return KtvTeamFightSeatApplyListResp.parseFrom(data);
    }
}
