/*
 * Round-trips gateway messages through protobuf with no network involved. A request bean is
 * encoded with toProto and parsed back as SendRoomMessageRequest. Reply bytes built with the proto
 * builders are handed to GetQueueRes's byte constructor. request makes a minimal
 * BaseCommonSocketRequest whose type and content come from the caller and whose recipient is
 * always 42. The tests pin down the nesting: the base, token, recipient and sender name sit on the
 * outer message, and the type and content sit inside a TinyPacket carried as the message data.
 */
package com.lorrenia.quasato.online.smgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrenia.quasato.online.proto.BaseRequest;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVGetQueueResponse;
import com.lorrenia.quasato.online.proto.MessageCategory;
import com.lorrenia.quasato.online.proto.QueueItem;
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest;
import com.lorrenia.quasato.online.proto.Singer;
import com.lorrenia.quasato.online.proto.SingerStatus;
import com.lorrenia.quasato.online.proto.TinyPacket;
import com.lorrenia.quasato.online.proto.UserInfo;
import com.lorrenia.quasato.online.smgateway.bean.request.BaseCommonSocketRequest;
import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room request encodes into the gateway's bytes, and a gateway reply decodes into its beans. */
@RunWith(RobolectricTestRunner.class)
public class GatewayCodecTest {

    private static BaseCommonSocketRequest request(int type, String content) {
        return new BaseCommonSocketRequest() {
            @Override
            public int getType() {
                return type;
            }

            @Override
            public long getToUid() {
                return 42L;
            }

            @Override
            public String getContent() {
                return content;
            }
        };
    }

    @Test
    public void roomMessageRequestEncodesItsPacket() throws Exception {
        // Content is null here, and the packet is expected to carry an empty string instead.
        BaseCommonSocketRequest req = request(7, null);
        req.setFromNickName("Ann");
        // The base gets type 3 while the request's own type is 7, so the asserts can tell the two
        // fields apart.
        byte[] bytes = req.toProto(BaseRequest.newBuilder().setType(3).build(), "room-token").toByteArray();

        SendRoomMessageRequest sent = SendRoomMessageRequest.parseFrom(bytes);
        assertEquals(3, sent.getBase().getType());
        assertEquals("room-token", sent.getRoomToken());
        assertEquals(42L, sent.getToUid());
        assertEquals("Ann", sent.getFromNickName());
        assertEquals(MessageCategory.COMMOMNOTIFY, sent.getMessage().getCategory());
        // The message data is itself a serialized TinyPacket, so it is parsed a second time.
        TinyPacket packet = TinyPacket.parseFrom(sent.getMessage().getData());
        assertEquals(7, packet.getType());
        assertEquals("", packet.getContent());
    }

    @Test(expected = IllegalArgumentException.class)
    public void roomMessageWithoutTypeIsRefused() {
        // Type 0 makes toProto throw IllegalArgumentException.
        request(0, "hi").toProto(BaseRequest.getDefaultInstance(), "room-token");
    }

    @Test
    public void queueReplyDecodesIntoItemsAndSinger() throws Exception {
        // extra is a JSON string that the decoder is expected to turn into extraBean, giving
        // honourIcon "h.png".
        UserInfo user = UserInfo.newBuilder().setUid(9L).setNickName("Bo")
                .setExtra("{\"honour_icon\":\"h.png\"}").build();
        byte[] bytes = KTVGetQueueResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(0).setMsg("ok"))
                .addItems(QueueItem.newBuilder().setUid(9L).setSongId(100L).setSongName("Song").setUser(user))
                .setSinger(Singer.newBuilder().setUid(9L).setSingingId(5L).setStatus(SingerStatus.SINGING.getNumber()))
                .build().toByteArray();

        GetQueueRes res = new GetQueueRes(bytes);
        assertTrue(res.isSuccess());
        assertEquals(1, res.queueItems.size());
        assertEquals("Song", res.queueItems.get(0).song_name);
        assertEquals("h.png", res.queueItems.get(0).userInfo.extraBean.honourIcon);
        assertEquals(5L, res.singer.singing_id);
        assertTrue(res.singer.isSinging());
    }

    @Test
    public void failedQueueReplyKeepsItsCodeAndNoSinger() throws Exception {
        // Code 403 with a message, but no items and no singer.
        byte[] bytes = KTVGetQueueResponse.newBuilder()
                .setBase(BaseResponse.newBuilder().setCode(403).setMsg("denied"))
                .build().toByteArray();

        GetQueueRes res = new GetQueueRes(bytes);
        assertFalse(res.isSuccess());
        assertEquals(403, res.code);
        assertEquals("denied", res.msg);
        // An absent item list decodes to an empty list, while an absent singer decodes to null.
        assertTrue(res.queueItems.isEmpty());
        assertNull(res.singer);
    }
}
