/*
 * Holds the state of a PK match as plain public fields copied from a LivePKStatusResponse.
 * parseProto is the only method that fills them: it copies each scalar straight across and builds
 * a UserInfo for either side only when that side is present. It also derives stopType from the
 * status string and returns this, so callers can write new GetPkStatusRes().parseProto(msg).
 * PKStatus lists the status strings that pk_status is compared with, and toString renders most
 * fields as text.
 */
package com.lorrenia.quasato.online.smgateway.bean.response;

import com.lorrenia.quasato.online.proto.LivePKStatusResponse;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

/**
 * PK 当前状态  并且返回现阶段PK数据
 */
public class GetPkStatusRes {
    /**
     * Protobuf string getters return an empty string rather than null for an unset field, so pk_id
     * and pk_status are non-null once parseProto has run.
     */
    public String pk_id;
    //pk当前状态，取值见 PKStatus
    public String pk_status;

    public UserInfo invite_user_info;           // 邀请方用户
    public long invite_starlight;               // 邀请方星光值
    public long invite_live_id;                 // 邀请方直播间ID
    public UserInfo beinvite_user_info;         // 被邀请方用户
    public long beinvite_starlight;             // 被邀请方星光值
    public long beinvite_live_id;               // 被邀请方直播间ID
    public long current_time;                   // 当前时间
    public long start_time;                     // PK开始时间
    public long punish_time;                    // PK惩罚开始时间
    public long stop_time;                      // PK结束时间

    public String rank_data;                    // PK排位数据
    public long win_uid;                        // PK赢得人的UID
    public int pk_type;                         // PK类型
    public boolean isTie;                       //判定是平局
    public int streamSwitch;                    //是否要切换流
    public int stopType = 0;                      //结束pk的方式，取消时为1
    public String divisionData;                 //段位pk数据
    public boolean waitMode;                    //pk等待模式

    public String stickerData;
    public boolean stickerStatus;               //贴纸状态

    /**
     * Fills this instance in place. When a user info is absent from the message, the matching
     * field keeps whatever it held before, which is null on a new object.
     */
    public GetPkStatusRes parseProto(LivePKStatusResponse data) {
        this.pk_id = data.getPkId();
        this.pk_status = data.getPkStatus();
        if (data.hasInviteUserInfo()) {
            this.invite_user_info = new UserInfo().parseProto(data.getInviteUserInfo());
        }
        this.invite_live_id = data.getInviteLiveId();
        this.invite_starlight = data.getInviteStarlight();
        if (data.hasBeinviteUserInfo()) {
            this.beinvite_user_info = new UserInfo().parseProto(data.getBeinviteUserInfo());
        }
        this.beinvite_live_id = data.getBeinviteLiveId();
        this.beinvite_starlight = data.getBeinviteStarlight();
        this.current_time = data.getCurrentTime();
        this.start_time = data.getStartTime();
        this.punish_time = data.getPunishTime();
        this.stop_time = data.getStopTime();
        this.rank_data = data.getRankData();
        this.win_uid = data.getWinUid();
        this.pk_type = data.getPkType();
        this.isTie = data.getIsTie();
        // Only the cancel status gives 1: a pk_status of "pk_status_cancel" sets stopType to 1,
        // while "pk_status_stop" or any other value sets it to 0. The equals call cannot throw,
        // because pk_status was just set from a protobuf getter and so is never null.
        this.stopType = this.pk_status.equals(PKStatus.ABORT_PK)?1:0;
        this.streamSwitch = data.getStreamSwitch();
        this.divisionData = data.getDivisionData();
        this.stickerStatus = data.getStickerStatus();
        this.stickerData = data.getStickerData();
        this.waitMode = data.getWaitMode();
        return this;
    }

    /**
     * Fields of an interface are implicitly public static final, so these strings are read as
     * PKStatus.ABORT_PK and so on without an instance. pk_status is matched against them by string
     * equality, as in the stopType step.
     */
    public interface PKStatus {
        String NOT_IN_PK = "pk_status_not_in_pk";
        String INIT = "pk_status_init";
        String CONFIRM = "pk_status_confirm";
        String STOP = "pk_status_stop";
        String ERROR = "pk_status_error";
        String PUNISH = "pk_status_punish";
        String START = "pk_status_start";
        String ABORT_PK = "pk_status_cancel";
    }

    /**
     * stopType, stickerData and stickerStatus are left out, so they do not appear in the printed
     * text.
     */
    @Override
    public String toString() {
        return "GetPkStatusRes{" +
                "pk_id='" + pk_id + '\'' +
                ", pk_status='" + pk_status + '\'' +
                ", invite_user_info=" + invite_user_info +
                ", invite_starlight=" + invite_starlight +
                ", invite_live_id=" + invite_live_id +
                ", beinvite_user_info=" + beinvite_user_info +
                ", beinvite_starlight=" + beinvite_starlight +
                ", beinvite_live_id=" + beinvite_live_id +
                ", current_time=" + current_time +
                ", start_time=" + start_time +
                ", punish_time=" + punish_time +
                ", stop_time=" + stop_time +
                ", rank_data='" + rank_data + '\'' +
                ", win_uid=" + win_uid +
                ", pk_type=" + pk_type +
                ", isTie=" + isTie +
                ", streamSwitch=" + streamSwitch +
                ", divisionData=" + divisionData +
                ", waitMode=" + waitMode +
                '}';
    }


}
