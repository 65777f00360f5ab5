/*
 * Builds a KTVJoinRoomResponse with three role entries, two for user 7 and one for user 9, plus a
 * stream token. It checks how the JoinRoomRes byte constructor maps them.
 */
package com.lorrenia.quasato.online.smgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse;
import com.lorrenia.quasato.online.proto.RoomRoles;
import com.lorrenia.quasato.online.proto.StreamTokenInfo;
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room's join answer decodes: roles grouped by user, the stream token handed on. */
@RunWith(RobolectricTestRunner.class)
public class JoinRoomResTest {

    @Test
    public void joinAnswerGroupsRolesAndKeepsStreamToken() throws Exception {
        // User 7's two entries are not next to each other. The map is still expected to gather
        // roles 1 and 2 in the order they arrived.
        byte[] bytes = KTVJoinRoomResponse.newBuilder()
                .setKtvToken("room-token")
                .addRoomRoleList(RoomRoles.newBuilder().setUid(7).setRole(1))
                .addRoomRoleList(RoomRoles.newBuilder().setUid(9).setRole(1))
                .addRoomRoleList(RoomRoles.newBuilder().setUid(7).setRole(2))
                .setTokenInfo(StreamTokenInfo.newBuilder().setToken("st").setChannel("ch").setExpireTime(99))
                .build().toByteArray();

        JoinRoomRes res = new JoinRoomRes(bytes);

        assertEquals("room-token", res.token);
        // The map is keyed by Long, so the lookups use 7L and 9L.
        assertEquals(Arrays.asList(1, 2), res.roomRoleMap.get(7L));
        assertEquals(Arrays.asList(1), res.roomRoleMap.get(9L));
        assertEquals("ch", res.streamTokenInfo.channel);
        assertEquals(99L, res.streamTokenInfo.expireTime);
        // No magic stage config was set, so it is expected to decode to null.
        assertNull(res.magicStageConf);
    }
}
