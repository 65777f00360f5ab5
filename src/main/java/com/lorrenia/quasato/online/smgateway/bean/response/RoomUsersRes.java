/*
 * Turns the gateway's room users reply into app models. The shared base class parses the bytes and
 * reads the result code, then handleResponseData fills users and total.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.RoomUsersResponse;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the room's users and how many are in the room.
 */
public class RoomUsersRes extends SMGatewayResponse<RoomUsersResponse> {
    /**
     * These fields have no initializer because they are set while the super constructor runs; an
     * initializer would run afterwards and wipe them.
     */
    public List<UserInfo> users;
    public int total;

    public RoomUsersRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    protected BaseResponse getBaseResponse(RoomUsersResponse data) {
        return data.getBase();
    }

    @Override
    protected RoomUsersResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return RoomUsersResponse.parseFrom(bytes);
    }

    @Override
    protected void handleResponseData(RoomUsersResponse data) throws InvalidProtocolBufferException {
        // Each parse starts a fresh list; an empty reply gives an empty list and total 0.
        users = new ArrayList<>();
        for (com.lorrenia.quasato.online.proto.UserInfo user : data.getUsersList()) {
            users.add(new UserInfo().parseProto(user));
        }
        total = data.getTotal();
    }
}
