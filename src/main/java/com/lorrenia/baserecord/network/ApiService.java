/*
 * Declares the network calls of the recording feature: song data and templates, AI voice info,
 * feedback on quality, distortion and tone, reports on latency, duration, practice and behavior,
 * effect prices, microphone config and reward claims. Each method pairs an endpoint path with its
 * arguments and a typed result. All methods but one wrap that result in n71.o_2. Every path except
 * the one in getHeadInfo starts with the same /api/v17/android prefix, which holds the {flavor},
 * {language} and {density} segments. The interface holds no logic of its own, so any behavior
 * comes from whatever implements it.
 */
package com.lorrenia.baserecord.network;

import bd1.a_2;
import bd1.f_2;
import bd1.g_2;
import bd1.k_2;
import bd1.o_2;
import bd1.s_2;
import bd1.t_2;
import bd1.y_2;

import com.quasato.app.model.GetUserSongResponse;
import com.lorrenia.baserecord.bean.AiVoiceInfoBean;
import com.lorrenia.baserecord.bean.AiVoiceInfoBody;
import com.lorrenia.baserecord.bean.AppStarScoreParams;
import com.lorrenia.baserecord.bean.BaseRecordPostRewardRes;
import com.lorrenia.baserecord.bean.FeedbackSuperSingResult;
import com.lorrenia.baserecord.bean.FeedbackSuperSingSubmitParams;
import com.lorrenia.baserecord.bean.QualityFeedbackBody;
import com.lorrenia.baserecord.bean.QualityFeedbackCheckBean;
import com.lorrenia.baserecord.bean.QualityFeedbackConfigBean;
import com.lorrenia.baserecord.bean.RecordingDurationReportInfo;
import com.lorrenia.baserecord.bean.ReportSuperSongToneParams;
import com.lorrenia.baserecord.model.ActivityCSReport;
import com.lorrenia.baserecord.model.ButtonTrans;
import com.lorrenia.baserecord.model.DistortionRequestBean;
import com.lorrenia.baserecord.model.DistortionUploadMediaResponse;
import com.lorrenia.baserecord.model.MicrophoneAdaptiveModel;
import com.lorrenia.baserecord.model.RecordFeedbackRequest;
import com.lorrenia.baserecord.model.RecordingPracticeReportReq;
import com.lorrenia.baserecord.model.ReportLatencyRequest;
import com.lorrenia.baserecord.model.RalviRaFeedbackRequest;
import com.lorrenia.quasato.audio.RecordTemplate;
import com.lorrenia.quasato.audio.SMAudioPriceResult;
import com.lorrenia.quasato.core.mvvm.http.NoBody;
import com.lorrenia.quasato.core.network.model.ApiResult;
import com.lorrenia.quasato.core.network.model.PostBodyEntity;
import com.lorrenia.quasato.general.bean.LatestTemplateBean;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.shared.models.bean.RecordActivityBarConfig;
import com.lorrenia.quasato.shared.view.dialog.ReportReason;

import java.util.List;
import java.util.Map;

import network.ApiResponse;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Results come in a few shapes: a parsed bean type, NoBody, ApiResponse, or retrofit
 * Response<Void>. With Response<Void> the body type is Void, so only the status code and headers
 * are left to inspect.
 */
public interface ApiService {
    /**
     * Sends an AiVoiceInfoBody object and gets AiVoiceInfoBean back, unlike most calls here that
     * pass only single named values.
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/ai-voice-info")
    n71.o_2<AiVoiceInfoBean> aiVoiceInfo(@a_2 AiVoiceInfoBody body);

    /**
     * The type string is sent as a named value apart from the path, and it picks which
     * RecordTemplate the server returns.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/mv/template")
    n71.o_2<RecordTemplate> getRalviRaTemplates(@t_2("type") String type);

    /**
     * song_id is substituted into the path, and the other five values are sent as named
     * parameters. use_drm and exclude_song_map are typed int rather than boolean. Both overloads
     * carry the same OpApiName:songs_addition tag, so requests from either are labelled alike.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/{song_id}/addition")
    @k_2({"OpApiName:songs_addition"})
    n71.o_2<GetUserSongResponse> getSongs(@s_2("song_id") String songId, @t_2("business_type") int businessType, @t_2("media_type") String mediaType, @t_2("start_recording_id") String recordingId, @t_2("use_drm") int useDrm, @t_2("exclude_song_map") int excludeSongMap);

    /**
     * Same path and tag as the overload above, plus a category value; callers with no category use
     * the six-argument form.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/{song_id}/addition")
    @k_2({"OpApiName:songs_addition"})
    n71.o_2<GetUserSongResponse> getSongs(@s_2("song_id") String songId, @t_2("business_type") int businessType, @t_2("media_type") String mediaType, @t_2("start_recording_id") String recordingId, @t_2("use_drm") int useDrm, @t_2("exclude_song_map") int excludeSongMap, @t_2("category") String category);

    /**
     * Takes the URL as its only argument instead of a fixed path, so it can target any resource.
     * It returns Response<Void>, so callers read just the status and headers of the reply.
     */
    @g_2
    n71.o_2<Response<Void>> getHeadInfo(@y_2 String url);


    /**
     * Fetches the quality feedback settings; with the check and submit calls below it shares the
     * record/quality-feedback path.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/record/quality-feedback/config")
    n71.o_2<QualityFeedbackConfigBean> getQualityFeedbackConfig();

    /**
     * Checks one song at a time, keyed by song_id, and answers with QualityFeedbackCheckBean.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/record/quality-feedback/check")
    n71.o_2<QualityFeedbackCheckBean> getQualityFeedbackCheck(@t_2("song_id") String songId);

    /**
     * Submits a QualityFeedbackBody; the reply is typed NoBody rather than a data bean.
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/record/quality-feedback")
    n71.o_2<NoBody> postQualityFeedback(@a_2 QualityFeedbackBody body);

    /**
     * Takes no arguments, so the returned SongList depends only on the path and on whatever the
     * request carries beyond its parameters.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/recommend")
    n71.o_2<SongList> getSongRecommend();

    /**
     * The path holds android twice, once in the shared prefix and again before report/latency. The
     * caller gets the raw Response<Void>, so it can check only the status.
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/android/report/latency")
    n71.o_2<Response<Void>> reportLatency(@a_2 ReportLatencyRequest request);

    /**
     * Sends the duration report as one RecordingDurationReportInfo object; the reply is NoBody.
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/record-duration")
    n71.o_2<NoBody> reportRecordingDuration(@a_2 RecordingDurationReportInfo recordingDurationReportInfo);

    /**
     * Returns the microphone adaptation settings as a MicrophoneAdaptiveModel, with no input from
     * the caller.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/app/config/microphone")
    n71.o_2<MicrophoneAdaptiveModel> getMicrophoneConfig();

    /**
     * The SDK version is passed as a float value named sdk_version, so the template returned can
     * depend on that version.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/collab-group/audio-template/latest")
    n71.o_2<LatestTemplateBean> getLatestTemplate(@t_2("sdk_version") float sdkVersion);

    /**
     * The only method that returns retrofit2 Call<ApiResult<...>> instead of n71.o_2, so callers
     * must enqueue or execute the call themselves. Its body is a free-form Map from string keys to
     * objects, so the request shape is not checked at compile time.
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/app/activity/cs/report")
    Call<ApiResult<ActivityCSReport>> activityActivePost(@a_2 Map<String, Object> body);

    /**
     * The scene string picks which RecordActivityBarConfig is returned.
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/recording/bar/config")
    n71.o_2<RecordActivityBarConfig> getRecordAcConfig(@t_2("scene") String scene);

    // 获取 TabButton 配置
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/sing/tab_button_trans")
    n71.o_2<ApiResult<ButtonTrans>> tabButtonTrans();

    //获取音效价格
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/audio/effects-all")
    n71.o_2<SMAudioPriceResult> getEffectsAll(@t_2("with_smart_effect") boolean withSmartEffect);


    // 保存音效信息
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/sound-info/save")
    n71.o_2<NoBody> postSoundInfoSave(@a_2 Map<String, String> params);

    // 上报用户点赞评分
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/webc/feedback/user-app-mark")
    n71.o_2<NoBody> userAppMark(@a_2 AppStarScoreParams params);

    // 上报完成录唱 完成 Sing 任务
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/finish-sing-task")
    n71.o_2<ApiResponse> finishSingRecordReport(@t_2("songId") String songId, @t_2("score") int score);


    /**
     * 失真反馈中上传媒体文件接口
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/upload-distortion-media")
    n71.o_2<DistortionUploadMediaResponse> getDistortionUploadMedia();

    /**
     * 失真反馈上报接口
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/report-distortion")
    n71.o_2<Response<Void>> reportDistortion(@a_2 DistortionRequestBean distortionRequestBean);

    /**
     * 更新首次录音
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/recordings/first-record")
    n71.o_2<NoBody> updateRecordFinish();

    /**
     * 获取歌曲录音反馈原因
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/record-questions")
    n71.o_2<List<ReportReason>> getRecordFeedbackReason();

    /**
     * 上报录音反馈的细节信息
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/record-question")
    n71.o_2<PostBodyEntity> recordFeedback(@a_2 RecordFeedbackRequest recordFeedbackRequest);

    /**
     * 获取是否超音类歌曲调性反馈的入口
     */
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/super-sing/show-feedback")
    n71.o_2<FeedbackSuperSingResult> getSuperSingFeedbackCheck();

    /**
     * 发送超音类歌曲调性反馈
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/super-sing/submit-feedback")
    n71.o_2<NoBody> postSuperSingFeedbackCheck(@a_2 FeedbackSuperSingSubmitParams feedbackSuperSingSubmitParams);


    /**
     * 上报超音类歌曲调性
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/super-sing/voice_range")
    n71.o_2<NoBody> postSuperSongToneInfo(@a_2 ReportSuperSongToneParams tone);

    /**
     * 上报歌曲录音反馈
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/feedback")
    n71.o_2<Response<Void>> ralviRaFeedback(@a_2 RalviRaFeedbackRequest ralviRaFeedbackRequest);

    /**
     * 上报歌曲试听记录
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/songs/audition/record")
    n71.o_2<NoBody> postSongsAuditionRecord();

    /**
     * 上报用户行为
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/user-behavior-report")
    n71.o_2<Response<Void>> recordingBehaviorReport(@t_2("behavior") String behavior);


    /**
     * 上报练唱完成
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/teach/practice-finish")
    n71.o_2<Response<Void>> recordingPracticeReport(@a_2 RecordingPracticeReportReq reportReq);

    /**
     * 游戏化收益 - 收益领取
     */
    @o_2("/api/v17/android/{flavor}/{language}/phone/{density}/mission/award/post")
    n71.o_2<BaseRecordPostRewardRes> getPostReward();
}
