/*
 * Models one seat of a voice or KTV room, both as Gson-mapped JSON and as the target of parseProto
 * from the protobuf SeatItem. Each room type gets its own hundreds band of seat ids, and the
 * static lists group these bands for isValidSeatId. Instance methods keep userInfo, userId and
 * userName in step: setUserInfo and fixUserInfo fill them, clearUser wipes the occupant, and
 * updateSeatItem copies another seat before filling a missing userInfo from UserInfoCache.
 */
package com.lorrenia.quasato.online.smgateway.bean.multichat;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.ktv.bean.KtvRoomSkinsBean;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

import java.util.ArrayList;

import user.UserInfoCache;

/**
 * 座位数据
 */

public class SeatItem {

    //isSpeaking:
    public static final int NOT_ON_SPEAKING = 0;//非说话
    public static final int ON_SPEAKING = 1;//说话

    /**
     * This id is in none of the seat id lists, so isValidSeatId(666) is false.
     */
    public static final int SEAT_ID_AUTO = 666;//后台会自动给用户分配座位

    public static final int SEAT_ID_HOST = 100;
    public static final int SEAT_ID_NUM_1 = 101;
    public static final int SEAT_ID_NUM_2 = 102;
    public static final int SEAT_ID_NUM_3 = 103;
    public static final int SEAT_ID_NUM_4 = 104;

    public static final int SEAT_ID_NUM_5 = 201;
    public static final int SEAT_ID_NUM_6 = 202;
    public static final int SEAT_ID_NUM_7 = 203;
    public static final int SEAT_ID_NUM_8 = 204;

    /**
     * Serves as the no-seat marker: id2Index and id2IndexInMultiChat map it to -1.
     */
    public static final int INVALID_ID = -100;

    /**
     * The game voice host 300 counts as a host in isHostId and in the index methods, but it is not
     * in SEAT_IDS_GAME_VOICE, so isValidSeatId(300) is false.
     */
    public static final int SEAT_GAME_VOICE_ID_HOST = 300;
    public static final int SEAT_GAME_VOICE_ID_NUM_1 = 301;
    public static final int SEAT_GAME_VOICE_ID_NUM_2 = 302;
    public static final int SEAT_GAME_VOICE_ID_NUM_3 = 303;
    public static final int SEAT_GAME_VOICE_ID_NUM_4 = 304;
    public static final int SEAT_GAME_VOICE_ID_NUM_5 = 305;
    public static final int SEAT_GAME_VOICE_ID_NUM_6 = 306;
    public static final int SEAT_GAME_VOICE_ID_NUM_7 = 307;
    public static final int SEAT_GAME_VOICE_ID_NUM_8 = 308;

    public static final int SEAT_GRAB_MIC_ID_NUM_1 = 401;
    public static final int SEAT_GRAB_MIC_ID_NUM_2 = 402;
    public static final int SEAT_GRAB_MIC_ID_NUM_3 = 403;
    public static final int SEAT_GRAB_MIC_ID_NUM_4 = 404;
    public static final int SEAT_GRAB_MIC_ID_NUM_5 = 405;
    public static final int SEAT_GRAB_MIC_ID_NUM_6 = 406;

    public static final int SEAT_CHORUS_ROOM_ID_NUM_1 = 501;
    public static final int SEAT_CHORUS_ROOM_ID_NUM_2 = 502;
    public static final int SEAT_CHORUS_ROOM_ID_NUM_3 = 503;
    public static final int SEAT_CHORUS_ROOM_ID_NUM_4 = 504;
    public static final int SEAT_CHORUS_ROOM_ID_NUM_5 = 505;
    public static final int SEAT_CHORUS_ROOM_ID_NUM_6 = 506;

    public static final int SEAT_MAGIC_STAGE_ID_NUM_1 = 801;
    public static final int SEAT_MAGIC_STAGE_ID_NUM_2 = 802;
    public static final int SEAT_MAGIC_STAGE_ID_NUM_3 = 803;
    public static final int SEAT_MAGIC_STAGE_ID_NUM_4 = 804;
    public static final int SEAT_MAGIC_STAGE_ID_NUM_5 = 805;
    public static final int SEAT_MAGIC_STAGE_ID_NUM_6 = 806;

    public static final int SEND_ALL_SEAT = -10;


    /**
     * Static fields initialize in textual order, so SEAT_IDS must stay above SEAT_IDS_KTV_ROOM,
     * which copies its reference; if SEAT_IDS were moved below, SEAT_IDS_KTV_ROOM would be null.
     * Both names share one mutable list, so a change made through either shows in both.
     */
    public static final ArrayList<Integer> SEAT_IDS = getSeatIdList();
    /** The KTV room's seats: no file names others for it, so the party room's host and eight seats. */
    public static final ArrayList<Integer> SEAT_IDS_KTV_ROOM = SEAT_IDS;
    public static final ArrayList<Integer> SEAT_IDS_GAME_VOICE = getGameVoiceSeatIdList();
    /** The turntable game room's three voice seats (the first of the game rooms' seats). */
    public static final ArrayList<Integer> SEAT_IDS_TURNTABLE_VOICE = arrayToList(SEAT_GAME_VOICE_ID_NUM_1, SEAT_GAME_VOICE_ID_NUM_2, SEAT_GAME_VOICE_ID_NUM_3);
    public static final ArrayList<Integer> SEAT_IDS_GRAB_MIC = getGrabMicSeatIdList();
    public static final ArrayList<Integer> SEAT_IDS_CHORUS_ROOM = getChorusRoomSeatIdList();
    public static final ArrayList<Integer> SEAT_IDS_MAGIC_ROOM = getMagicStageSeatIdList();

    /**
     * 某个座位是否为房主
     */
    public static boolean isHostId(int seat) {
        // Only the party host 100 and the game voice host 300 count; the other bands, such as grab
        // mic (401 to 406), have no host id.
        if ((seat == SEAT_ID_HOST) || (seat == SEAT_GAME_VOICE_ID_HOST)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 座位号转下标：房主座位为 0，无效座位为 -1，其余取座位号 % 100
     */
    public static int id2Index(int seatId) {
        // INVALID_ID is checked first because -100 % 100 is 0 in Java, and without this check it
        // would land on the host's index.
        if (seatId == SeatItem.INVALID_ID) return -1;
        if (seatId == SeatItem.SEAT_ID_HOST || seatId == SeatItem.SEAT_GAME_VOICE_ID_HOST) return 0;
        // For other ids the last two digits are the index: 305 gives 5 and 804 gives 4, while 102
        // and 202 both give 2.
        return seatId % 100;
    }

    /**
     * 101~104, 201~204 => 1~8
     */
    public static int id2IndexInMultiChat(int seatId) {
        if (seatId == SeatItem.INVALID_ID) return -1;
        if (seatId == SeatItem.SEAT_ID_HOST || seatId == SeatItem.SEAT_GAME_VOICE_ID_HOST) return 0;
        // The hundreds digit picks a block of four and the last digit picks the place in it: 203
        // gives (2 - 1) * 4 + 3 = 7, and 104 gives 0 * 4 + 4 = 4.
        return ((seatId / 100) - 1) * 4 + seatId % 10;
    }

    /**
     * Gson and Java serialization skip transient fields, so the speaking state, skin, label, icon
     * and roomId live only on the client and are never filled from JSON.
     */
    public transient int isSpeaking = NOT_ON_SPEAKING;
    public transient boolean onlyUpdateSpeakAnim = false;
    @Nullable
    public transient KtvRoomSkinsBean.KtvSeatSkin ktvSeatSkin;
    public transient String seatNumberText = "";
    public transient int seatIcon;
    /** The picture played over the seat (a multi-voice room's seat animation) and for how many ms. */
    @SerializedName("seat_animation")
    public String seatAnimation;
    @SerializedName("seat_anim_duration")
    public long seatAnimDuration;
    /** The room the seat belongs to, as the room's seat list gives it. */
    public transient String roomId;
    @SerializedName("seat_id")
    public int seatId = 0;
    @SerializedName("seat_status")
    public int seatStatus = SEATSTATE.NORMAL;
    @SerializedName("user_id")
    public long userId = 0;
    @SerializedName("star_light")
    public long starLight = 0;
    /** The seated user's score in the team fight's round (its score updates set it) and whether the user is ready for the round. */
    @SerializedName("user_score")
    public long userScore = 0;
    @SerializedName("is_ready")
    public boolean isReady = false;
    /** The seat's score in a screen PK (the PK's update notify gives it). */
    @SerializedName("pk_score")
    public int pkScore = 0;
    @SerializedName("userName")
    public String userName = "";
    @SerializedName("user_info")
    public UserInfo userInfo;
    @SerializedName("extra")
    public String extra;
    //判断该座位是否为主持人预留的座位
    @SerializedName("is_seat_host")
    public boolean isSeatHost = false;
    public Object localTag;
    //抢麦模式下可以用到的一些额外数据
    public GrabMicSeatExtra grabMicExtra;

    public SeatItem() {
    }

    public SeatItem(int seatId) {
        this.seatId = seatId;
    }

    public SeatItem(int seatId, long userId) {
        this.seatId = seatId;
        this.userId = userId;
    }

    public SeatItem(int seatId, long userId, long starLight) {
        this.seatId = seatId;
        this.userId = userId;
        this.starLight = starLight;
    }


    @NonNull
    static private ArrayList<Integer> getSeatIdList() {
        return arrayToList(SEAT_ID_HOST,
                SEAT_ID_NUM_1, SEAT_ID_NUM_2, SEAT_ID_NUM_3, SEAT_ID_NUM_4,
                SEAT_ID_NUM_5, SEAT_ID_NUM_6, SEAT_ID_NUM_7, SEAT_ID_NUM_8);
    }


    @NonNull
    private static ArrayList<Integer> getGameVoiceSeatIdList() {
        return arrayToList(SEAT_GAME_VOICE_ID_NUM_1, SEAT_GAME_VOICE_ID_NUM_2, SEAT_GAME_VOICE_ID_NUM_3, SEAT_GAME_VOICE_ID_NUM_4,
                SEAT_GAME_VOICE_ID_NUM_5, SEAT_GAME_VOICE_ID_NUM_6, SEAT_GAME_VOICE_ID_NUM_7, SEAT_GAME_VOICE_ID_NUM_8);
    }

    @NonNull
    private static ArrayList<Integer> getGrabMicSeatIdList() {
        return arrayToList(SEAT_GRAB_MIC_ID_NUM_1, SEAT_GRAB_MIC_ID_NUM_2, SEAT_GRAB_MIC_ID_NUM_3, SEAT_GRAB_MIC_ID_NUM_4,
                SEAT_GRAB_MIC_ID_NUM_5, SEAT_GRAB_MIC_ID_NUM_6);
    }

    private static ArrayList<Integer> getChorusRoomSeatIdList() {
        return arrayToList(SEAT_CHORUS_ROOM_ID_NUM_1, SEAT_CHORUS_ROOM_ID_NUM_2, SEAT_CHORUS_ROOM_ID_NUM_3,
                SEAT_CHORUS_ROOM_ID_NUM_4, SEAT_CHORUS_ROOM_ID_NUM_5, SEAT_CHORUS_ROOM_ID_NUM_6);
    }

    private static ArrayList<Integer> getMagicStageSeatIdList() {
        return arrayToList(SEAT_MAGIC_STAGE_ID_NUM_1, SEAT_MAGIC_STAGE_ID_NUM_2, SEAT_MAGIC_STAGE_ID_NUM_3,
                SEAT_MAGIC_STAGE_ID_NUM_4, SEAT_MAGIC_STAGE_ID_NUM_5, SEAT_MAGIC_STAGE_ID_NUM_6);
    }

    /**
     * Returns a new mutable list on each call; a null array gives an empty list rather than null.
     */
    static <T> ArrayList<T> arrayToList(T... array) {
        ArrayList<T> ts = new ArrayList<>();
        if (array != null) {
            for (T t : array) {
                ts.add(t);
            }
        }
        return ts;
    }

    static public boolean isValidSeatId(int id) {
        // Checks each band's list in turn and returns true on the first hit; ids outside all five
        // lists, 0 among them, return false.
        if (SEAT_IDS.contains(id)) {
            return true;
        }
        if (SEAT_IDS_GAME_VOICE.contains(id)) {
            return true;
        }
        if (SEAT_IDS_GRAB_MIC.contains(id)) {
            return true;
        }
        if (SEAT_IDS_CHORUS_ROOM.contains(id)) {
            return true;
        }
        if (SEAT_IDS_MAGIC_ROOM.contains(id)) {
            return true;
        }
        return false;
    }

    /**
     * Runs only when userInfo is missing: it looks the user up by userId and userName. If the
     * cache returns null, setUserInfo changes nothing, because userInfo is already null.
     */
    public void fixUserInfo() {
        if (userInfo != null) {
            return;
        }
        setUserInfo(UserInfoCache.getInstance().getUserInfo(userId, userName));
    }

    public void setUserInfo(UserInfo userInfo) {
        // A null argument does more than unset userInfo: when a user was seated, clearUser also
        // resets the status, star light, speaking state and extra.
        if (userInfo == null) {
            if (this.userInfo != null) {
                clearUser();
            }
            return;
        }
        // userId and userName are taken from the UserInfo, so the three fields describe the same
        // user.
        this.userInfo = userInfo;
        this.userId = userInfo.uid;
        this.userName = userInfo.nickName;
    }

    public long getUserId() {
        // Reads the uid from userInfo, not from the userId field, so a seat that has a userId but
        // no UserInfo object reports 0 here.
        return userInfo == null ? 0 : userInfo.uid;
    }

    //0 没状态 1.静音 2.禁言
    public boolean isNormalState() {
        return seatStatus == SEATSTATE.NORMAL;
    }

    public boolean isEmpty() {
        // Goes by the userId field, whereas isEmptySeatState goes by userInfo; a seat parsed with
        // a userId but no user message counts as empty only for isEmptySeatState.
        return seatStatus == SEATSTATE.NORMAL && userId == 0;
    }
    public boolean isMuteState() {
        return seatStatus == SEATSTATE.MUTE;
    }

    public boolean isBan() {
        return  seatStatus == SEATSTATE.BAN;
    }

    public boolean isLockState() {
        // A banned seat with a user on it is not locked by this test, whereas isBan checks the
        // status alone.
        return userInfo == null && (seatStatus == SEATSTATE.BAN);
    }

    public boolean isNotEmpty() {
        return userInfo != null;
    }
    public boolean isEmptySeatState() {
        return userInfo == null && seatStatus == SEATSTATE.NORMAL;
    }

    public void updateSeatItem(SeatItem seatItem) {
        // Copies only the occupant and state fields; the skin, label, icon, roomId, animation,
        // scores, ready flag and grabMicExtra keep this object's own values.
        this.seatId = seatItem.seatId;
        this.userInfo = seatItem.userInfo;
        this.seatStatus = seatItem.seatStatus;
        this.starLight = seatItem.starLight;
        this.userId = seatItem.userId;
        this.userName = seatItem.userName;
        this.isSpeaking = seatItem.isSpeaking;
        this.onlyUpdateSpeakAnim = seatItem.onlyUpdateSpeakAnim;
        this.extra = seatItem.extra;
        this.isSeatHost = seatItem.isSeatHost;
        this.localTag = null;
        // Must come after the userId and userName copies, since fixUserInfo looks the user up by
        // them when the source had no userInfo.
        fixUserInfo();
    }

    public void clearUser() {
        // Leaves seatId and the room, skin, animation and score fields alone; userName becomes
        // null, not the empty string it starts as.
        userId = 0;
        userInfo = null;
        userName = null;
        extra = null;
        // 0 is SEATSTATE.NORMAL, so a cleared seat is also unmuted and unbanned.
        seatStatus = 0;
        starLight = 0;
        isSpeaking = 0;
        onlyUpdateSpeakAnim = false;
        isSeatHost = false;
    }

    public boolean isHost() {
        return isHostId(seatId);
    }

    public boolean isOnSpeaking() {
        return isSpeaking == ON_SPEAKING;
    }

    public static SeatItem parseProto(com.lorrenia.quasato.online.proto.SeatItem seat) {
        SeatItem seatItem = new SeatItem();
        seatItem.seatId = seat.getSeatId();
        seatItem.seatStatus = seat.getSeatStatus();
        seatItem.userId = seat.getUserId();
        seatItem.starLight = seat.getStarlight();
        // Protobuf string getters do not return null, so userName and extra are at worst empty
        // strings after parsing.
        seatItem.userName = seat.getUserName();
        // userInfo is built only when the message carries a user, so a seat can come back with a
        // userId but a null userInfo; fixUserInfo can fill that from the cache.
        if (seat.hasUser()) {
            seatItem.userInfo = new UserInfo().parseProto(seat.getUser());
        }
        seatItem.extra = seat.getExtra();
        seatItem.isSeatHost = seat.getIsSeatHost();
        return seatItem;
    }

    /**
     * Values of seatStatus: a new SeatItem starts at NORMAL, and clearUser returns it there.
     */
    public static class SEATSTATE {
        public final static int NORMAL = 0;//正常
        public final static int MUTE = 1;//静音
        public final static int BAN = 2;//锁麦
    }

    public static class CHANGETYPE {
        public final static int NONE = 0x00;
        public final static int JOIN_SEAT = 0x01;//加入座位
        public final static int QUIT_SEAT = 0x02;//退出座位
        public final static int CHANGE_SEAT = 0x03;//换座位
        public final static int PULL_SEAT = 0x04;//拉用户下座位
        public final static int MODIFY_SEAT = 0x05;//修改座位
        public final static int CLEAN_SEAT_USER = 0x06;//清空座位用户
    }

    public static class JOINTYPE {
        public final static int JOIN = 0x00;//正常加入
        public final static int FORCE = 0x01;//强制抢麦
    }

    @Override
    public String toString() {
        return "SeatItem{" +
                "seatId=" + seatId +
                ", seatStatus=" + seatStatus +
                ", userId=" + userId +
                ", starLight=" + starLight +
                ", userName='" + userName + '\'' +
                ", isSpeaking=" + isSpeaking +
                ", onlyUpdateSpeakAnim=" + onlyUpdateSpeakAnim +
                ", userInfo=" + userInfo +
                ", extra='" + extra + '\'' +
                ", isSeatHost=" + isSeatHost +
                '}';
    }
}
