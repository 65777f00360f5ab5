package com.lorrenia.quasato.shared.publish.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.shared.models.Score5dBean;

import he.c_2;

import java.util.List;

import recording.LocalRecording;

import mediatype.MediaTypeHelper;

@Keep
public class CreateRecordingRequest {

    /**
     * 1 means private and 2 means not private; the default is 2. setPrivate only ever writes these
     * two values.
     */
    @c_2("is_private")
    public int isPrivate = 2;// 是否私有 1：是，2：否

    @c_2("comment_status")
    public int commentStatus;//允许评论

    @c_2("song_id")
    public String songId;// 歌曲id

    @c_2("score")
    public String score; // 总分
    @c_2("grade")
    public String grade;

    @c_2("ai_score")
    public String aiScore; // ai 音乐分

    @c_2("ai_grade")
    public String aiGrade; // ai 得分

    @c_2("duration")
    public int duration; // 演唱时长

    @c_2("media_type")
    public String mediaType; // 媒体类型

    @c_2("sub_media_type")
    public int subMediaType = 0; // 子媒体类型

    @c_2("audio_template_id")
    public long audioTemplateId = 0; // 模板id

    @c_2("device_uuid")
    public String deviceUuid; // 设备号

    @c_2("description")
    public String description; // 文案说明

    @c_2("activity_ids")
    public List<Integer> activityIds; // 活动ids

    @c_2("promotion_id")
    public String promotion_id; // 推广ID

    @c_2("longitude")
    public String longitude; // 经度

    @c_2("latitude")
    public String latitude; // 纬度

    @c_2("song_completed")
    public int songCompleted;

    @c_2("allow_role")
    public int allowRole;

    @c_2("join_user_ids")
    public List<String> joinUserIds;  // 参与者ids

    /**
     * Boxed, so it can stay null, unlike the int fields around it.
     */
    @c_2("chorus_rule_id")
    public Long chorusRuleId; // 合唱分组id

    @c_2("download_status")
    public int downloadStatus; // 作品是否允许下载

    @c_2("is_creator_plan")
    public int isCreatorPlan; // 作品是否开启创作者收益计划

    @c_2("is_ai_record")
    public boolean isAiRecord;

    @c_2("height")
    public int recordingHeight; // 视频高度

    @c_2("width")
    public int recordingWidth; // 视频宽度

    @c_2("unique_key")
    public String uniqueKey;
    @c_2("score_5d")
    public Score5dBean score5d;
    @c_2("score_5d_ai")
    public Score5dBean score5dAi;
    @c_2("score_original")
    public int scoreOriginal;
    @c_2("pitch")
    public int pitch;

    @c_2("hide_score")
    public boolean hideScore = false;

    @c_2("first_frame_image")
    public String firstFrameImage;// 第一帧图

    @c_2("cover")
    public String cover;

    @c_2("lyric_start")
    public long lyricStart;
    @c_2("lyric_end")
    public long lyricEnd;

    /**
     * Boxed, so it stays null until set by update or directly.
     */
    @c_2("player")
    public Integer player;
    @c_2("start_recording_id")
    public String startRecordingId;

    @c_2("audio_effect")
    public String audioEffect; // 音效

    @c_2("user_sentences")
    public int userSentences; // 用户唱的句子数
    @c_2("lyric_sentences")
    public int lyricSentences; // 歌词总句子数

    @c_2("voice")
    public RecordingVoiceInfo voiceInfo; // 声音信息
    @c_2("voice_volume")
    public int voiceVolume; // 音量大小
    @c_2("music_volume")
    public int musicVolume; // 音量大小
    @c_2("delay_time")
    public int delayTime; // 音乐延迟时间
    @c_2("nosing_rate")
    public float noSingRate; // 无声占比

    @c_2("collab_group_audio_tmpl")
    public int collabGroupAudioTmpl;
    @c_2("collab_group_join_key")
    public String collabGroupJoinKey;

    @c_2("is_use_pro_audit_privilege")
    public boolean isUseProAuditPrivilege;
    /**
     * Boolean rather than boolean, so it may be null, unlike isUseProAuditPrivilege.
     */
    @c_2("is_use_pro_invite_privilege")
    public Boolean isUseProInvitePrivilege;
    @c_2("pro_invite_total_count")
    public int proInviteTotalCount;
    @c_2("pro_invite_use_count")
    public int proInviteUseCount;

    @c_2("player_list")
    public String playerList;

    @c_2("group_player")
    public int groupPlayer; // 是否是多人合唱

    @c_2("public_status")
    public int publicStatus = 0;

    @c_2("media") // 媒体信息
    public MediaRequest media;

    /**
     * Lists only part of the request; media, voiceInfo, the 5d scores, location and the privacy
     * fields are left out.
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
     * Fields not passed here keep their defaults: isPrivate 2, subMediaType 0, audioTemplateId 0,
     * publicStatus 0 and hideScore false.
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

    public void setPrivate(boolean aPrivate) {
        if (aPrivate) {
            isPrivate = 1;
        } else {
            isPrivate = 2;
        }
    }

    /**
     * Overwrites mediaType and audioEffect, even if the constructor already set them. Player,
     * chorus and score fields are also taken from the local recording, and media is rebuilt on
     * every call.
     */
    public void update(LocalRecording localRecording) {
        player = localRecording.getPlayer();

        startRecordingId = localRecording.getStartRecordingId();

        chorusRuleId = localRecording.getChorusRuleId();

        score = localRecording.getScore();

        grade = localRecording.getGrade();

        mediaType = MediaTypeHelper.getMediaType(localRecording);

        audioEffect = localRecording.getAudioEffect();

        // Uses the single-argument MediaRequest, so recording_multipart stays false and
        // recording_part_count stays 0.
        media = new MediaRequest(localRecording);
    }
}
