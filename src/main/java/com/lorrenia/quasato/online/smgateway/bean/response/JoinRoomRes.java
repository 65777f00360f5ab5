/*
 * Turns a KTVJoinRoomResponse into the public fields the app reads when entering a room. It copies
 * scalars, converts optional submessages into bean types through their parseProto methods, and
 * groups role entries by uid. It also has side effects outside the object: it stores audioMode in
 * AppPrefs, may post a debug toast on the main-thread scheduler, and passes the server timestamp
 * to ServerClock.sync. Optional submessages are read only behind has-checks, so their fields stay
 * null when the server leaves them out.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.jalbetec.model.StreamTokenInfo;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.online.proto.BaseResponse;
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse;
import com.lorrenia.quasato.online.proto.LIVESetting;
import com.lorrenia.quasato.online.proto.LiveChannelType;
import com.lorrenia.quasato.online.proto.RoomRoles;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.online.smgateway.bean.game.GameRoomStatus;
import com.lorrenia.quasato.online.smgateway.bean.magicstage.MagicStageConf;
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkStatus;
import com.lorrenia.quasato.online.utils.StreamTokenConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.AppPrefs;

import rx.RxSchedulers;

public class JoinRoomRes extends SMGatewayResponse<KTVJoinRoomResponse> {

    /**
     * The room token, copied from getKtvToken.
     */
    public String token;
    public long starlight;
    public long gold;
    //房间模式
    public int roomMode;
    //房间在线人数
    public int onlineUser;
    public int showFlag;
    public UserInfo userInfo;
    //域名
    public String httpGateway;
    //是否有过麦挑战
    public int giftChallengeStatus;

    public int audioMode;
    /**
     * Null unless the response includes a pk status message.
     */
    public GetPkStatusRes pkStatusRes;
    /**
     * Built from the proto token info by StreamTokenConverter, and null when the response has
     * none.
     */
    public StreamTokenInfo streamTokenInfo;

    public KtvRoomPkStatus ktvRoomPkStatus;
    /**
     * Maps each uid to every role value given for it, in response order. It stays null when the
     * response lists no roles.
     */
    public Map<Long, List<Integer>> roomRoleMap;

    public long currentTimeMillis;//时间戳
    public int ktvRoomMode;//房间模式
    public int ktvSubRoomMode;//二级房间模式
    public int liveRoomMode;
    public List<Integer> notSupportRoomModeList;
    public GameRoomStatus gameRoomStatus;
    public int streamType;
    public LiveChannelType liveChannelType;
    public LIVESetting liveSetting;
    public boolean isRoomFull;
    public boolean isLoginFromVisitor;
    public MagicStageConf magicStageConf;

    public JoinRoomRes(byte[] bytes) throws InvalidProtocolBufferException {
        super(bytes);
    }

    @Override
    public String toString() {
        // Prints only some of the fields. For example, gold, onlineUser and the room-mode fields
        // are left out of this text.
        return super.toString() + "JoinRoomRes{" +
                "token='" + token + '\'' +
                ", starlight=" + starlight +
                ", roomMode=" + roomMode +
                ", userInfo=" + userInfo +
                ", httpGateway=" + httpGateway +
                ", giftChallengeStatus=" + giftChallengeStatus +
                ", audioMode=" + audioMode +
                '}';
    }

    @Override
    protected BaseResponse getBaseResponse(KTVJoinRoomResponse data) {
        return data.getBase();
    }

    @Override
    protected KTVJoinRoomResponse parseData(byte[] bytes) throws InvalidProtocolBufferException {
        return KTVJoinRoomResponse.parseFrom(bytes);
    }

    /**
     * Groups the role entries by uid. For example, entries (7,1), (7,2), (9,1) give {7:[1,2],
     * 9:[1]}. A role repeated for one uid is kept twice. When the list is empty, roomRoleMap is
     * left unchanged.
     */
    private void parseRoomRole(KTVJoinRoomResponse data) {
        List<RoomRoles> roleList = data.getRoomRoleListList();
        if (roleList != null && !roleList.isEmpty()) {
            Map<Long, List<Integer>> temp = new HashMap<>();
            for (RoomRoles roles : roleList) {
                long uid = roles.getUid();
                List<Integer> tempRoles = temp.get(uid);
                if (tempRoles == null) {
                    tempRoles = new ArrayList<>();
                }
                tempRoles.add(roles.getRole());
                // For a uid already in the map, put stores the same list again. For a new uid,
                // this put is what adds the list to the map.
                temp.put(uid, tempRoles);
            }
            roomRoleMap = temp;
        }
    }

    @Override
    protected void handleResponseData(KTVJoinRoomResponse data) throws InvalidProtocolBufferException {
        this.token = data.getKtvToken();
        this.starlight = data.getStarlight();
        // Reads the numeric enum value instead of the enum, so role numbers this client does not
        // know are still kept as ints.
        this.roomMode = data.getRoomModeValue();
        this.onlineUser = data.getOnlineUser();
        this.gold = data.getGold();
        this.showFlag = data.getShowFlag();

        if (data.hasUinfo()) {
            com.lorrenia.quasato.online.proto.UserInfo uinfo = data.getUinfo();
            this.userInfo = new UserInfo().parseProto(uinfo);
        }

        this.httpGateway = data.getHttpGateway();
        this.giftChallengeStatus = data.getChallengeStatus();
        this.audioMode = data.getAudioMode();
        if (data.hasPkStatusResponse()) {
            this.pkStatusRes = new GetPkStatusRes().parseProto(data.getPkStatusResponse());
        }
        // The toast only shows when the preference asks for it. It is posted through the
        // main-thread scheduler rather than shown directly from the parsing code.
        if(AppPrefs.INSTANCE.shouldShowAudioModeTip()){
            RxSchedulers.mainThread().execute(() -> {
                ToastUtilKt.showShort("audioMode:"+audioMode);
            });
        }
        // Saved on every successful parse, so a response without audioMode stores the field's
        // default value.
        AppPrefs.INSTANCE.setAudioMode(audioMode);
        if (data.hasTokenInfo()) {
            this.streamTokenInfo = StreamTokenConverter.toStreamTokenInfo(data.getTokenInfo());
        }
        if(data.hasKtvRoomPkStatus()){
            this.ktvRoomPkStatus = new KtvRoomPkStatus().parseProto(data.getKtvRoomPkStatus());
        }
        // Called after the scalar fields are set and before the clock sync. It depends only on the
        // response, not on any field set earlier.
        parseRoomRole(data);

        currentTimeMillis = data.getCurrentTimeMilli();
        // The raw server timestamp is passed to the clock before any later field is parsed.
        com.lorrenia.quasato.online.smgateway.ServerClock.sync(currentTimeMillis);
        ktvRoomMode = data.getKtvRoomMode();
        ktvSubRoomMode = data.getKtvSubRoomMode();
        // Keeps the proto's list object as is, without copying it.
        notSupportRoomModeList = data.getNotSupportRoomModeList();
        if (data.hasGameRoomStatus()) {
            gameRoomStatus = new GameRoomStatus().parseProto(data.getGameRoomStatus());
        }
        streamType = data.getStreamType();
        // Stores the proto enum and message objects directly instead of converting them to beans.
        liveChannelType = data.getLiveChannelType();
        liveSetting = data.getLiveSetting();
        isRoomFull = data.getIsRoomFull();
        // The has-check keeps magicStageConf null when the server sends no configuration.
        if(data.hasMagicStageConf()){
            magicStageConf = new MagicStageConf().parseProto(data.getMagicStageConf());
        }
    }
}
