/*
 * Fills a caller-supplied lookup from integer keys to the classes used for the KTV feature's
 * gateway responses; registerGatewayResponse writes 101 fixed key-to-class pairs with plain puts.
 * The class has no state of its own and only writes into the map it is handed, so what ends up
 * registered depends on the caller's map and on the order in which registrars are called. The two
 * other registration methods, for room notifications and for string-keyed incremental sync data,
 * add nothing. The order of calls among the three methods therefore makes no difference for this
 * class.
 */
package com.lorrenia.gateway.helper;

import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomGameReportRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomGetStatusRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomJoinChorusRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomLeaveChorusRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSingCancelRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSingConfirmRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSingStopRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongAddRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongDeleteRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongListRes;
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongTopRes;
import com.lorrenia.ktvlib.feature.applyseat.bean.rsp.AgreeApplyJoinSeatRes;
import com.lorrenia.ktvlib.feature.applyseat.bean.rsp.ApplyJoinSeatRes;
import com.lorrenia.ktvlib.feature.applyseat.bean.rsp.CancelApplyJoinSeatRes;
import com.lorrenia.ktvlib.feature.applyseat.bean.rsp.RefuseApplyJoinSeatRes;
import com.lorrenia.ktvlib.feature.applyseat.bean.rsp.SetApplySeatTypeRes;
import com.lorrenia.ktvlib.feature.coolstage.bean.rsp.KtvCoolStageGetItemRes;
import com.lorrenia.ktvlib.feature.gather.bean.rsp.GatherCloseRes;
import com.lorrenia.ktvlib.feature.gather.bean.rsp.GatherOpenRes;
import com.lorrenia.ktvlib.feature.gather.bean.rsp.GatherStatusRes;
import com.lorrenia.quasato.online.smgateway.bean.leo.response.LeoSubmitGuessRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerChangeModeRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerChangeVolumeRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerDelSongRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerErrorRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerGetListRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerPauseSongRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerPlaySongRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerTopSongRes;
import com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.MultiPlayerAddSongRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPKApplyListRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPKMuteRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkAcceptRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkApplyCancelRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkApplyRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkGiveUpRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkRefuseRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkStatusRes;
import com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvScreenPkSeatSyncRes;
import com.lorrenia.ktvlib.feature.seat.bean.req.TeamSeatApplyOptRsp;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.ApplyTeamFightSeatRsp;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.ChangeSeatRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.JoinSeatRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.ModifySeatRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.MultiSeatChangeConfigRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.PullSeatRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.QueueSeatHoldRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.QueueSeatReleaseRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.QueueVideoOpRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.QuitSeatRes;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.TeamSeatApplyListRsp;
import com.lorrenia.ktvlib.feature.seat.bean.rsp.TeamSeatReadyRsp;
import com.lorrenia.ktvlib.feature.turntable.bean.rsp.BeginTurntableRes;
import com.lorrenia.ktvlib.feature.turntable.bean.rsp.CloseTurntableRes;
import com.lorrenia.ktvlib.feature.turntable.bean.rsp.CreateTurntableRes;
import com.lorrenia.ktvlib.feature.turntable.bean.rsp.JoinTurntableRes;
import com.lorrenia.ktvlib.feature.turntable.bean.rsp.TurntableStatusRes;
import com.lorrenia.quasato.online.smgateway.bean.response.MultiWatchVideoCloseRes;
import com.lorrenia.quasato.online.smgateway.bean.response.MultiWatchVideoOpenRes;
import com.lorrenia.quasato.online.smgateway.bean.response.MultiWatchVideoOperationRes;
import com.lorrenia.quasato.online.smgateway.bean.response.MultiWatchVideoStatusRes;
import com.lorrenia.ktvlib.game.bean.response.GameInvitationHandleRes;
import com.lorrenia.ktvlib.game.bean.response.GameInviteRes;
import com.lorrenia.ktvlib.game.bean.response.GameJoinRes;
import com.lorrenia.ktvlib.game.bean.response.GameKickRes;
import com.lorrenia.ktvlib.game.bean.response.GameQuitRes;
import com.lorrenia.ktvlib.game.bean.response.GameStopRes;
import com.lorrenia.ktvlib.game.bean.response.SmGameConfigUpdateRes;
import com.lorrenia.ktvlib.game.bean.response.SmGameEntranceRes;
import com.lorrenia.ktvlib.game.bean.response.SmGameStartResponse;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGameReportRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGameRobRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGameRoundStopRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGameStartRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGameStopRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGetStatusRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicRemindStartRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicUpdateSongLibraryRes;
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicUseEffectRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusAddDurRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusCancelInviteChorusRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusErrReportRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusHandleInviteRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusInviteChorusRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusLeaveRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusMuteStatusRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusPreRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusSingStatisticsRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusSingStopRes;
import com.lorrenia.ktvlib.heartchorus.bean.rsp.HeartbeatChorusSongAddRes;
import com.lorrenia.ktvlib.ktv.bean.response.CancelGiftChallengingRes;
import com.lorrenia.ktvlib.ktv.bean.response.GetSingerStarlightRes;
import com.lorrenia.ktvlib.ktv.bean.response.KickQueueRes;
import com.lorrenia.ktvlib.ktv.bean.response.KickSingerRes;
import com.lorrenia.ktvlib.ktv.bean.response.KtvApplyChorusRes;
import com.lorrenia.ktvlib.ktv.bean.response.KtvSingScoreReportRes;
import com.lorrenia.ktvlib.ktv.bean.response.ModifyQueueRes;
import com.lorrenia.ktvlib.roommode.ktv.bean.res.GetSingerStreamInfoRes;

import java.util.Map;

/**
 * Declared final and without fields, so instances are interchangeable and each call's effect
 * depends only on the map passed in.
 */
public final class GatewayBeanRegistrar_feature_ktv implements GatewayBeanRegistrar {

    /**
     * Writes into the given map with put calls using autoboxed Integer keys; it reads nothing,
     * returns nothing and leaves entries under other keys in place. A null map throws
     * NullPointerException at the first put. Because put replaces an earlier value, any entry
     * already stored under one of these keys is overwritten, and a registrar called later can
     * overwrite these in turn. Every key in this method is distinct, so a new line needs an unused
     * number or it will silently replace an existing class.
     */
    @Override
    public void registerGatewayResponse(Map<Integer, Class<?>> map) {
        // Entries are grouped by feature package, not sorted by key: this chorus-room block covers
        // 33555281 to 33555289 plus 33555296 and 33555297, so finding a free number means scanning
        // every block, not just the nearest one.
        map.put(33555289, ChorusRoomGameReportRes.class);
        map.put(33555282, ChorusRoomGetStatusRes.class);
        map.put(33555283, ChorusRoomJoinChorusRes.class);
        map.put(33555284, ChorusRoomLeaveChorusRes.class);
        map.put(33555297, ChorusRoomSingCancelRes.class);
        map.put(33555296, ChorusRoomSingConfirmRes.class);
        map.put(33555281, ChorusRoomSingStopRes.class);
        map.put(33555285, ChorusRoomSongAddRes.class);
        map.put(33555286, ChorusRoomSongDeleteRes.class);
        map.put(33555288, ChorusRoomSongListRes.class);
        map.put(33555287, ChorusRoomSongTopRes.class);
        // The magic stage's song list (its numbers are guesses: no file names them).
        map.put(33555300, com.lorrenia.quasato.online.smgateway.bean.magicstage.response.MagicStageSongListRes.class);
        // Two keys may share a class: 33555301 and the next line's 33555302 both resolve to
        // MagicStageSongOperateRes, so the class alone cannot tell the two apart and code that
        // needs the distinction must keep the key.
        map.put(33555301, com.lorrenia.quasato.online.smgateway.bean.magicstage.response.MagicStageSongOperateRes.class);
        map.put(33555302, com.lorrenia.quasato.online.smgateway.bean.magicstage.response.MagicStageSongOperateRes.class);
        // The seat-application block runs 33555227 to 33555231 with no gaps, but lines are in
        // alphabetical class order, so key order differs from line order (agree is 229, apply 227,
        // cancel 228).
        map.put(33555229, AgreeApplyJoinSeatRes.class);
        map.put(33555227, ApplyJoinSeatRes.class);
        map.put(33555228, CancelApplyJoinSeatRes.class);
        map.put(33555230, RefuseApplyJoinSeatRes.class);
        map.put(33555231, SetApplySeatTypeRes.class);
        // Cool stage and the gather trio sit in far-apart ranges (33554713 versus 33556232 to
        // 33556234), so a key's position in this method says nothing about its value.
        map.put(33554713, KtvCoolStageGetItemRes.class);
        map.put(33556233, GatherCloseRes.class);
        map.put(33556232, GatherOpenRes.class);
        map.put(33556234, GatherStatusRes.class);
        // LeoSubmitGuessRes comes from the smgateway bean tree rather than ktvlib, yet it is
        // registered the same way. The map's Class<?> value type accepts any class, so the
        // compiler does not check that a registered class is a response type.
        map.put(33554729, LeoSubmitGuessRes.class);
        map.put(33555225, KTVMultiPlayerChangeModeRes.class);
        map.put(33555224, KTVMultiPlayerChangeVolumeRes.class);
        map.put(33555219, KTVMultiPlayerDelSongRes.class);
        map.put(33555226, KTVMultiPlayerErrorRes.class);
        map.put(33555223, KTVMultiPlayerGetListRes.class);
        map.put(33555222, KTVMultiPlayerPauseSongRes.class);
        map.put(33555221, KTVMultiPlayerPlaySongRes.class);
        map.put(33555220, KTVMultiPlayerTopSongRes.class);
        map.put(33555218, MultiPlayerAddSongRes.class);
        // Room PK keys span 33554720 to 33554726 plus 33554730 and 33554731; 33554729, which falls
        // between them, is already taken by the guess entry above.
        map.put(33554722, KtvRoomPKApplyListRes.class);
        map.put(33554730, KtvRoomPKMuteRes.class);
        map.put(33554723, KtvRoomPkAcceptRes.class);
        map.put(33554721, KtvRoomPkApplyCancelRes.class);
        map.put(33554720, KtvRoomPkApplyRes.class);
        map.put(33554725, KtvRoomPkGiveUpRes.class);
        map.put(33554724, KtvRoomPkRefuseRes.class);
        map.put(33554726, KtvRoomPkStatusRes.class);
        map.put(33554731, KtvScreenPkSeatSyncRes.class);
        // Turntable keys 33555213 to 33555217 sit directly below the multi-player block's 33555218
        // to 33555226, so the two ranges are contiguous and neither can grow into the other
        // without a collision.
        map.put(33555215, BeginTurntableRes.class);
        map.put(33555214, CloseTurntableRes.class);
        map.put(33555213, CreateTurntableRes.class);
        map.put(33555216, JoinTurntableRes.class);
        map.put(33555217, TurntableStatusRes.class);
        // Multi-watch video keys 33555233 to 33555236 differ from the gather keys 33556232 to
        // 33556234 by one digit; mixing them up would map a response to the wrong class with no
        // error raised here.
        map.put(33555234, MultiWatchVideoCloseRes.class);
        map.put(33555233, MultiWatchVideoOpenRes.class);
        map.put(33555235, MultiWatchVideoOperationRes.class);
        map.put(33555236, MultiWatchVideoStatusRes.class);
        // The game block uses 33556225 to 33556231 plus 33556235 and 33556236, so it wraps around
        // the gather keys 33556232 to 33556234.
        map.put(33556236, GameInvitationHandleRes.class);
        map.put(33556235, GameInviteRes.class);
        map.put(33556228, GameJoinRes.class);
        map.put(33556230, GameKickRes.class);
        map.put(33556229, GameQuitRes.class);
        map.put(33556227, GameStopRes.class);
        map.put(33556231, SmGameConfigUpdateRes.class);
        map.put(33556225, SmGameEntranceRes.class);
        map.put(33556226, SmGameStartResponse.class);
        // Grab-mic keys fill 33555264 to 33555272 without gaps; the song-library update holds the
        // lowest number, and the start response is 33555265.
        map.put(33555268, GrabMicGameReportRes.class);
        map.put(33555266, GrabMicGameRobRes.class);
        map.put(33555267, GrabMicGameRoundStopRes.class);
        map.put(33555265, GrabMicGameStartRes.class);
        map.put(33555269, GrabMicGameStopRes.class);
        map.put(33555270, GrabMicGetStatusRes.class);
        map.put(33555271, GrabMicRemindStartRes.class);
        map.put(33555264, GrabMicUpdateSongLibraryRes.class);
        map.put(33555272, GrabMicUseEffectRes.class);
        // Heartbeat chorus keys are contiguous from 33555312 to 33555322, eleven entries for
        // eleven numbers.
        map.put(33555315, HeartbeatChorusAddDurRes.class);
        map.put(33555321, HeartbeatChorusCancelInviteChorusRes.class);
        map.put(33555317, HeartbeatChorusErrReportRes.class);
        map.put(33555322, HeartbeatChorusHandleInviteRes.class);
        map.put(33555320, HeartbeatChorusInviteChorusRes.class);
        map.put(33555316, HeartbeatChorusLeaveRes.class);
        map.put(33555318, HeartbeatChorusMuteStatusRes.class);
        map.put(33555313, HeartbeatChorusPreRes.class);
        map.put(33555319, HeartbeatChorusSingStatisticsRes.class);
        map.put(33555314, HeartbeatChorusSingStopRes.class);
        map.put(33555312, HeartbeatChorusSongAddRes.class);
        // 33555726 stands alone, while the singer and queue classes that follow use 33554696 and
        // numbers within 33554701 to 33554708, with 33554702 and 33554705 not used in this method.
        map.put(33555726, CancelGiftChallengingRes.class);
        map.put(33554696, KtvSingScoreReportRes.class);
        // GetSingerStreamInfoRes comes from the room-mode package but shares the 3355470x range
        // with the ktv response classes around it.
        map.put(33554708, GetSingerStreamInfoRes.class);
        map.put(33554707, GetSingerStarlightRes.class);
        map.put(33554703, ModifyQueueRes.class);
        map.put(33554704, KickSingerRes.class);
        map.put(33554701, KickQueueRes.class);
        map.put(33554706, KtvApplyChorusRes.class);
        // Seat classes mix three ranges: team-seat entries at 33555335 to 33555337 and 33555344 to
        // 33555345, basic seat actions within 33555201 to 33555206, and queue-seat entries at
        // 33554733 to 33554735.
        map.put(33555344, TeamSeatApplyOptRsp.class);
        map.put(33555337, TeamSeatApplyListRsp.class);
        map.put(33555205, ChangeSeatRes.class);
        map.put(33555336, TeamSeatReadyRsp.class);
        map.put(33555206, ModifySeatRes.class);
        map.put(33554735, QueueVideoOpRes.class);
        map.put(33554733, QueueSeatHoldRes.class);
        map.put(33555345, ApplyTeamFightSeatRsp.class);
        map.put(33554734, QueueSeatReleaseRes.class);
        map.put(33555335, MultiSeatChangeConfigRes.class);
        map.put(33555201, JoinSeatRes.class);
        map.put(33555204, PullSeatRes.class);
        // After this last put the map holds these 101 pairs plus whatever it held before under
        // other keys.
        map.put(33555202, QuitSeatRes.class);
    }

    /**
     * Adds no entries, so this registrar contributes no room-notification mappings and the map is
     * left exactly as received.
     */
    @Override
    public void registerGatewayRoomNotify(Map<Integer, Class<?>> map) {
    }

    /**
     * Also empty; unlike the other two methods its map is keyed by String, and this registrar
     * supplies no string keys.
     */
    @Override
    public void registerGatewayIncrSyncData(Map<String, Class<?>> map) {
    }

}
