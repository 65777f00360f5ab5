/*
 * Checks that, after GatewayHelper.INSTANCE.init(), the helper turns a serialized IncrSyncResponse
 * into an IncrSyncRes whose packets carry parsed data. One packet wraps a RoomSeatChangeMsg under
 * the type room_seat_change and comes back as an IncrSyncRoomSeatChange with the same fields. A
 * packet of a type with no registered class stays in the list with null data.
 */
package com.lorrenia.gateway.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.IncrSyncPacket;
import com.lorrenia.quasato.online.proto.IncrSyncResponse;
import com.lorrenia.quasato.online.proto.RoomSeatChangeMsg;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange;
import com.lorrenia.quasato.online.smgateway.bean.response.IncrSyncRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online module's registrar, loaded by the gateway helper, reads incremental syncs. */
@RunWith(RobolectricTestRunner.class)
public class GatewayRegistrarTest {

    @Test
    public void incrementalSyncPacketIsReadByItsRegisteredClass() throws Exception {
        // init must run first, because the parse below depends on the classes it registers.
        GatewayHelper.INSTANCE.init();
        RoomSeatChangeMsg seat = RoomSeatChangeMsg.newBuilder()
                .setType(1).setSeatId(3).setOpUid(42L).setOpUserName("Ann").build();
        // Version 9 for the request and versions 10 and 11 for the packets let each assertion tell
        // apart where its value came from.
        byte[] reply = IncrSyncResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(0))
                .setReqDataAfterVersion(9L)
                .addPacket(IncrSyncPacket.newBuilder().setType("room_seat_change").setVersion(10L)
                        .setData(seat.toByteString()))
                .addPacket(IncrSyncPacket.newBuilder().setType("no_such_sync").setVersion(11L))
                .build().toByteArray();

        // The number passed with the bytes selects how the reply is read; the cast to IncrSyncRes
        // holds only if it picks the incremental sync response.
        IncrSyncRes res = (IncrSyncRes) GatewayHelper.INSTANCE.parseResponseData(reply, 33554945);

        assertEquals(9L, res.reqDataAfterVersion);
        assertEquals(2, res.packetList.size());
        // The seat packet's bytes become this typed object because of the packet's type string.
        IncrSyncRoomSeatChange change = (IncrSyncRoomSeatChange) res.packetList.get(0).data;
        assertEquals(10L, res.packetList.get(0).version);
        assertEquals(1, change.type);
        assertEquals(3, change.seatId);
        assertEquals(42L, change.opUid);
        assertEquals("Ann", change.opUserName);
        // The packet of the unknown type is kept, which gives a size of 2, but it carries no data.
        assertNull(res.packetList.get(1).data);
    }
}
