package com.lorrenia.gateway.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.IncrSyncPacket;
import com.lorrenia.quasato.online.proto.IncrSyncResponse;
import com.lorrenia.quasato.online.proto.RoomSeatChangeMsg;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean;
import com.lorrenia.quasato.online.smgateway.bean.response.IncrSyncRes;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The online module's registrar, loaded by the gateway helper, reads incremental syncs and room notifies. */
@RunWith(RobolectricTestRunner.class)
public class GatewayRegistrarTest {

    @Test
    public void incrementalSyncPacketIsReadByItsRegisteredClass() throws Exception {
        GatewayHelper.INSTANCE.init();
        RoomSeatChangeMsg seat = RoomSeatChangeMsg.newBuilder()
                .setType(1).setSeatId(3).setOpUid(42L).setOpUserName("Ann").build();
        byte[] reply = IncrSyncResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(0))
                .setReqDataAfterVersion(9L)
                .addPacket(IncrSyncPacket.newBuilder().setType("room_seat_change").setVersion(10L)
                        .setData(seat.toByteString()))
                .addPacket(IncrSyncPacket.newBuilder().setType("no_such_sync").setVersion(11L))
                .build().toByteArray();

        IncrSyncRes res = (IncrSyncRes) GatewayHelper.INSTANCE.parseResponseData(reply, 33554945);

        assertEquals(9L, res.reqDataAfterVersion);
        assertEquals(2, res.packetList.size());
        IncrSyncRoomSeatChange change = (IncrSyncRoomSeatChange) res.packetList.get(0).data;
        assertEquals(10L, res.packetList.get(0).version);
        assertEquals(1, change.type);
        assertEquals(3, change.seatId);
        assertEquals(42L, change.opUid);
        assertEquals("Ann", change.opUserName);
        assertNull(res.packetList.get(1).data);
    }

    @Test
    public void numberBombNotifyIsReadIntoTheGamesBean() throws Exception {
        GatewayHelper.INSTANCE.init();
        // The written message has no public setters: its wire form is written field by field.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeEnum(1, 3);
        out.writeInt64(2, 7L);
        out.writeInt32(12, 2);
        out.flush();
        byte[] notify = bytes.toByteArray();

        Object bean = GatewayHelper.INSTANCE.parseRoomNotify(GatewayBeanRegistrar_shared_online.NUMBER_BOMB_NOTIFY, notify);

        assertTrue(bean instanceof NumberBombNotifyBean);
        assertEquals(3, ((NumberBombNotifyBean) bean).getType());
        assertEquals(2, ((NumberBombNotifyBean) bean).getRound());
        assertEquals(Long.valueOf(7L), ((NumberBombNotifyBean) bean).getOpUid());
    }
}
