/*
 * Fills three caller-supplied maps that link message keys to the bean classes registered for them:
 * string incremental-sync type names, an integer room-notify id, and integer response ids. Each
 * method only calls put on the map it receives and reads nothing, and the class holds no fields,
 * so the three methods share no state and can run in any order. If another registrar writes the
 * same key into the same map, Map.put keeps only the value written last.
 */
package com.lorrenia.gateway.helper;

import com.lorrenia.quasato.online.feature.worldbox.bean.response.GetWorldBoxRes;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncHeartbeatChorus;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncLiveMultiSeatChange;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncMultiPlayerSetting;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncOtherRoomSeatChange;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomBarrage;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomChorusSong;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomMagicStageSong;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomCommon;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGameKtv;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomModeChange;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomProp;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange;
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomVocalSeatChange;
import com.lorrenia.quasato.online.smgateway.bean.multichat.GetSeatRes;
import com.lorrenia.quasato.online.smgateway.bean.multichat.sing.KtvChatGetQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.multichat.sing.KtvChatJoinQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.multichat.sing.KtvChatKickQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.multichat.sing.KtvChatModifyQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.multichat.sing.KtvChatQuitQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.multichat.sing.KtvChatUpdateSingerStatusRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameAgreeRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameCloseRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameGetStatusRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameInitRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameKickRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameSelectNumRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameSignUpRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameStartRes;
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.response.NumberBombGameUpdateConfigRes;
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes;
import com.lorrenia.quasato.online.smgateway.bean.response.GetMultiPlayerRankingListRes;
import com.lorrenia.quasato.online.smgateway.bean.response.GetQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.response.GetRoomRolesRes;
import com.lorrenia.quasato.online.smgateway.bean.response.GetShortUserListRes;
import com.lorrenia.quasato.online.smgateway.bean.response.GetUserBanStatusRes;
import com.lorrenia.quasato.online.smgateway.bean.response.HeartbeatRes;
import com.lorrenia.quasato.online.smgateway.bean.response.IncrSyncRes;
import com.lorrenia.quasato.online.smgateway.bean.response.InviteUserJoinSeatRes;
import com.lorrenia.quasato.online.smgateway.bean.response.JoinQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRefreshRes;
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes;
import com.lorrenia.quasato.online.smgateway.bean.response.KickRoomUserRes;
import com.lorrenia.quasato.online.smgateway.bean.response.LeaveRoomRes;
import com.lorrenia.quasato.online.smgateway.bean.response.LiveApplySeatListRes;
import com.lorrenia.quasato.online.smgateway.bean.response.LiveGiftRecordRes;
import com.lorrenia.quasato.online.smgateway.bean.response.LivePkStatusRes;
import com.lorrenia.quasato.online.smgateway.bean.response.LiveSeatInviteListRes;
import com.lorrenia.quasato.online.smgateway.bean.response.QuitQueueRes;
import com.lorrenia.quasato.online.smgateway.bean.response.RoomBanActRes;
import com.lorrenia.quasato.online.smgateway.bean.response.RoomUsersRes;
import com.lorrenia.quasato.online.smgateway.bean.response.RoomVoiceReportRes;
import com.lorrenia.quasato.online.smgateway.bean.response.SendRoomMessageRes;
import com.lorrenia.quasato.online.smgateway.bean.response.SyncServerTimeRes;
import com.lorrenia.quasato.online.smgateway.bean.response.UpdateSingerStatusRes;
import com.lorrenia.quasato.online.smgateway.bean.token.KtvGetRTCTokenResponse;

import java.util.Map;

/**
 * The class is final and has no fields, so one instance can fill any number of maps, and repeated
 * calls put the same entries again.
 */
public final class GatewayBeanRegistrar_shared_online implements GatewayBeanRegistrar {

    /**
     * Keys are string type names here, unlike the integer ids the other two methods use. The map
     * must be non-null and must accept put; an unmodifiable map throws
     * UnsupportedOperationException.
     */
    @Override
    public void registerGatewayIncrSyncData(Map<String, Class<?>> map) {
        // Lookups are exact, case-sensitive string matches, so a sync type spelled in any other
        // way, or missing from this list, gets null from Map.get.
        map.put("heartbeat_chorus", IncrSyncHeartbeatChorus.class);
        map.put("live_seat_change", IncrSyncLiveMultiSeatChange.class);
        map.put("live_setting_change", IncrSyncMultiPlayerSetting.class);
        map.put("room_chorus_song", IncrSyncRoomChorusSong.class);
        // The magic stage's song list sync (its type a guess, after the chorus room's: no file names it).
        map.put("room_magic_stage_song", IncrSyncRoomMagicStageSong.class);
        map.put("send_prop", IncrSyncRoomProp.class);
        map.put("send_gift", IncrSyncRoomGift.class);
        map.put("room_ktv_vocal", IncrSyncRoomVocalSeatChange.class);
        map.put("other_room_seat_change", IncrSyncOtherRoomSeatChange.class);
        map.put("room_seat_change", IncrSyncRoomSeatChange.class);
        map.put("barrage", IncrSyncRoomBarrage.class);
        map.put("common_msg", IncrSyncRoomCommon.class);
        map.put("room_mode_change", IncrSyncRoomModeChange.class);
        map.put("room_ktv_game", IncrSyncRoomGameKtv.class);
    }

    /**
     * Only one room-notify id is registered here. Any other notify id finds no class in this map
     * unless other code puts it there.
     */
    @Override
    public void registerGatewayRoomNotify(Map<Integer, Class<?>> map) {
        // A number bomb game's notify, handed to the room as this message (its number is a guess: no file names it).
        map.put(900408, com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean.class);
    }

    /**
     * Each response id maps to exactly one class, and no id is written twice in this method. This
     * means the order of the put calls has no effect on the finished map.
     */
    @Override
    public void registerGatewayResponse(Map<Integer, Class<?>> map) {
        // Every response id in this method falls between 33554689 and 33557249. The ids are not
        // listed in numeric order.
        map.put(33557249, GetWorldBoxRes.class);
        map.put(33556746, GetMultiPlayerRankingListRes.class);
        map.put(33554737, GetRoomRolesRes.class);
        map.put(33554727, GetShortUserListRes.class);
        map.put(33554715, GetUserBanStatusRes.class);
        map.put(33555232, InviteUserJoinSeatRes.class);
        map.put(33554732, JoinRoomRefreshRes.class);
        map.put(33556751, LiveApplySeatListRes.class);
        map.put(33554728, LiveGiftRecordRes.class);
        map.put(33554710, LivePkStatusRes.class);
        map.put(33556745, LiveSeatInviteListRes.class);
        map.put(33554714, RoomBanActRes.class);
        map.put(33554736, RoomVoiceReportRes.class);
        map.put(33555458, KtvGetRTCTokenResponse.class);
        // Two different ids, 33554945 and 33554947, both map to IncrSyncRes. A lookup on either
        // returns the same class, so the class alone cannot show which of the two ids was
        // received.
        map.put(33554945, IncrSyncRes.class);
        map.put(33554947, IncrSyncRes.class);
        map.put(33554705, RoomUsersRes.class);
        map.put(33554691, HeartbeatRes.class);
        map.put(33554702, KickRoomUserRes.class);
        map.put(33554690, LeaveRoomRes.class);
        map.put(33554689, JoinRoomRes.class);
        map.put(33554693, GetQueueRes.class);
        map.put(33554695, UpdateSingerStatusRes.class);
        map.put(33554692, JoinQueueRes.class);
        map.put(33554709, CommonRes.class);
        map.put(33554697, SendRoomMessageRes.class);
        map.put(33554711, SyncServerTimeRes.class);
        map.put(33554694, QuitQueueRes.class);
        // The nine number bomb responses use the consecutive ids 33555346 through 33555354, one
        // each, although they are listed out of order. For example, 33555346 gives the init
        // response and 33555354 gives the close response.
        map.put(33555348, NumberBombGameAgreeRes.class);
        map.put(33555354, NumberBombGameCloseRes.class);
        map.put(33555352, NumberBombGameKickRes.class);
        map.put(33555353, NumberBombGameUpdateConfigRes.class);
        map.put(33555350, NumberBombGameSelectNumRes.class);
        map.put(33555347, NumberBombGameSignUpRes.class);
        map.put(33555351, NumberBombGameGetStatusRes.class);
        map.put(33555349, NumberBombGameStartRes.class);
        map.put(33555346, NumberBombGameInitRes.class);
        map.put(33555203, GetSeatRes.class);
        // The KTV chat queue ids run 33554788 through 33554791 and then jump to 33554797 and
        // 33554799. A lookup on 33554792 through 33554796 or on 33554798 finds nothing in this
        // block.
        map.put(33554788, KtvChatJoinQueueRes.class);
        map.put(33554789, KtvChatGetQueueRes.class);
        map.put(33554799, KtvChatModifyQueueRes.class);
        map.put(33554791, KtvChatUpdateSingerStatusRes.class);
        map.put(33554790, KtvChatQuitQueueRes.class);
        map.put(33554797, KtvChatKickQueueRes.class);
    }
}
