/*
 * Builds the JSON body that creates a recording on the server, with keys set by SerializedName.
 * The constructor fills the song, timing, text, volume and voice fields. update then copies
 * player, chorus, score, grade and audio effect data from a LocalRecording, derives mediaType
 * through MediaTypeHelper and attaches a MediaRequest built from the same recording. setPrivate
 * maps a boolean to the 1/2 code in isPrivate; all other fields are public and set directly by
 * callers.
 */
package com.lorrenia.quasato.shared.publish.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.shared.models.Score5dBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import recording.LocalRecording;

import mediatype.MediaTypeHelper;

@Keep
public class CreateRecordingRequest {

    /**
     * Starts at 2, so a request built without calling setPrivate is sent as not private.
     */
    @SerializedName("is_private")
    public int isPrivate = 2;// 是否私有 1：是，2：否

    @SerializedName("comment_status")
    public int commentStatus;//允许评论

    @SerializedName("song_id")
    public String songId;// 歌曲id

    /**
     * Score and grade are strings here, and update overwrites both from the LocalRecording.
     */
    @SerializedName("score")
    public String score; // 总分
    @SerializedName("grade")
    public String grade;

    @SerializedName("ai_score")
    public String aiScore; // ai 音乐分

    @SerializedName("ai_grade")
    public String aiGrade; // ai 得分

    @SerializedName("duration")
    public int duration; // 演唱时长

    @SerializedName("media_type")
    public String mediaType; // 媒体类型

    /**
     * Both start at 0 and are sent as 0 unless a caller sets a sub type or template.
     */
    @SerializedName("sub_media_type")
    public int subMediaType = 0; // 子媒体类型

    @SerializedName("audio_template_id")
    public long audioTemplateId = 0; // 模板id

    @SerializedName("device_uuid")
    public String deviceUuid; // 设备号

    @SerializedName("description")
    public String description; // 文案说明

    /**
     * Set from the constructor's activityIds argument, which may be null.
     */
    @SerializedName("activity_ids")
    public List<Integer> activityIds; // 活动ids

    @SerializedName("promotion_id")
    public String promotion_id; // 推广ID

    @SerializedName("longitude")
    public String longitude; // 经度

    @SerializedName("latitude")
    public String latitude; // 纬度

    @SerializedName("song_completed")
    public int songCompleted;

    @SerializedName("allow_role")
    public int allowRole;

    @SerializedName("join_user_ids")
    public List<String> joinUserIds;  // 参与者ids

    /**
     * Boxed Long, so it can be null; update copies whatever the LocalRecording returns, null
     * included.
     */
    @SerializedName("chorus_rule_id")
    public Long chorusRuleId; // 合唱分组id

    @SerializedName("download_status")
    public int downloadStatus; // 作品是否允许下载

    @SerializedName("is_creator_plan")
    public int isCreatorPlan; // 作品是否开启创作者收益计划

    @SerializedName("is_ai_record")
    public boolean isAiRecord;

    @SerializedName("height")
    public int recordingHeight; // 视频高度

    @SerializedName("width")
    public int recordingWidth; // 视频宽度

    @SerializedName("unique_key")
    public String uniqueKey;
    @SerializedName("score_5d")
    public Score5dBean score5d;
    @SerializedName("score_5d_ai")
    public Score5dBean score5dAi;
    @SerializedName("score_original")
    public int scoreOriginal;
    @SerializedName("pitch")
    public int pitch;

    @SerializedName("hide_score")
    public boolean hideScore = false;

    @SerializedName("first_frame_image")
    public String firstFrameImage;// 第一帧图

    @SerializedName("cover")
    public String cover;

    @SerializedName("lyric_start")
    public long lyricStart;
    @SerializedName("lyric_end")
    public long lyricEnd;

    /**
     * Boxed Integer, set in this class only by update, so it stays null until update runs or a
     * caller assigns it.
     */
    @SerializedName("player")
    public Integer player;
    @SerializedName("start_recording_id")
    public String startRecordingId;

    @SerializedName("audio_effect")
    public String audioEffect; // 音效

    @SerializedName("user_sentences")
    public int userSentences; // 用户唱的句子数
    @SerializedName("lyric_sentences")
    public int lyricSentences; // 歌词总句子数

    @SerializedName("voice")
    public RecordingVoiceInfo voiceInfo; // 声音信息
    @SerializedName("voice_volume")
    public int voiceVolume; // 音量大小
    @SerializedName("music_volume")
    public int musicVolume; // 音量大小
    @SerializedName("delay_time")
    public int delayTime; // 音乐延迟时间
    @SerializedName("nosing_rate")
    public float noSingRate; // 无声占比

    @SerializedName("collab_group_audio_tmpl")
    public int collabGroupAudioTmpl;
    @SerializedName("collab_group_join_key")
    public String collabGroupJoinKey;

    @SerializedName("is_use_pro_audit_privilege")
    public boolean isUseProAuditPrivilege;
    /**
     * Boxed Boolean, unlike isUseProAuditPrivilege, so it can be null as well as true or false.
     */
    @SerializedName("is_use_pro_invite_privilege")
    public Boolean isUseProInvitePrivilege;
    @SerializedName("pro_invite_total_count")
    public int proInviteTotalCount;
    @SerializedName("pro_invite_use_count")
    public int proInviteUseCount;

    @SerializedName("player_list")
    public String playerList;

    @SerializedName("group_player")
    public int groupPlayer; // 是否是多人合唱

    /**
     * Starts at 0; a separate field from isPrivate and its 1/2 codes.
     */
    @SerializedName("public_status")
    public int publicStatus = 0;

    /**
     * Filled by update with a MediaRequest for the same LocalRecording; null until then.
     */
    @SerializedName("media") // 媒体信息
    public MediaRequest media;

    /**
     * Prints most constructor and update values but not noSingRate, voiceInfo, activityIds or
     * media, so a log line never shows those.
     */
    @Override
    public String toString() {
        return "CreateRecordingRequest{" +
                "songCompleted=" + songCompleted +
                ", songId='" + songId + '\'' +
                ", duration=" + duration +
                ", mediaType='" + mediaType + '\'' +
                ", deviceUuid='" + deviceUuid + '\'' +
                ", description='" + description + '\'' +
                ", promotion_id='" + promotion_id + '\'' +
                ", player=" + player +
                ", startRecordingId='" + startRecordingId + '\'' +
                ", chorusRuleId=" + chorusRuleId +
                ", score='" + score + '\'' +
                ", scoreOriginal='" + scoreOriginal + '\'' +
                ", grade='" + grade + '\'' +
                ", audioEffect='" + audioEffect + '\'' +
                ", userSentences=" + userSentences +
                ", lyricSentences=" + lyricSentences +
                ", voiceVolume=" + voiceVolume +
                ", musicVolume=" + musicVolume +
                ", delayTime=" + delayTime +
                '}';
    }

    /**
     * Takes promotionId and stores it in promotion_id; activityIds is stored as given, null
     * included. Fields not passed keep their declared defaults (isPrivate 2, subMediaType 0,
     * hideScore false and so on) or Java zero values.
     */
    public CreateRecordingRequest(int songCompleted, String songId, int duration, String mediaType,
                                  String deviceUuid, String description, String promotionId,
                                  String audioEffect, int userSentences, int lyricSentences,
                                  int voiceVolume, int musicVolume, int delayTime,
                                  float noSingRate, RecordingVoiceInfo voiceInfo,
                                  @Nullable List<Integer> activityIds) {
        this.songCompleted = songCompleted;
        this.songId = songId;
        this.duration = duration;
        this.mediaType = mediaType;
        this.deviceUuid = deviceUuid;
        this.description = description;
        this.promotion_id = promotionId;
        this.audioEffect = audioEffect;
        this.userSentences = userSentences;
        this.lyricSentences = lyricSentences;
        this.voiceVolume = voiceVolume;
        this.musicVolume = musicVolume;
        this.delayTime = delayTime;
        this.noSingRate = noSingRate;
        this.voiceInfo = voiceInfo;
        this.activityIds = activityIds;
    }

    /**
     * true gives 1 and false gives 2, the codes noted on isPrivate.
     */
    public void setPrivate(boolean aPrivate) {
        if (aPrivate) {
            isPrivate = 1;
        } else {
            isPrivate = 2;
        }
    }

    /**
     * Overwrites the mediaType and audioEffect the constructor set, so values passed to the
     * constructor for those two are lost once update runs. Each call replaces media with a new
     * MediaRequest.
     */
    public void update(LocalRecording localRecording) {
        player = localRecording.getPlayer();

        startRecordingId = localRecording.getStartRecordingId();

        chorusRuleId = localRecording.getChorusRuleId();

        score = localRecording.getScore();

        grade = localRecording.getGrade();

        // Derived from the whole recording by MediaTypeHelper rather than copied from a single
        // getter.
        mediaType = MediaTypeHelper.getMediaType(localRecording);

        audioEffect = localRecording.getAudioEffect();

        // MediaRequest reads the recording file's length from disk, so the size sent is the one at
        // the moment update is called.
        media = new MediaRequest(localRecording);
    }
}
