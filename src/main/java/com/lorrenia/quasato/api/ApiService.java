package com.lorrenia.quasato.api;

import androidx.annotation.Nullable;

import repost.MomentsHeaderCountViewHolder;

import app.duet.DuetAggregateResponse;

import com.quasato.app.model.GetUserSongResponse;
import com.lorrenia.quasato.bean.ActivateAccountBean;
import com.lorrenia.quasato.bean.ActivityActiveBean;
import com.lorrenia.quasato.bean.AddProfileInfoBean;
import com.lorrenia.quasato.bean.ApplyTopicManagerRequest;
import com.lorrenia.quasato.bean.ArtistList;
import com.lorrenia.quasato.bean.BaseRecommendLivePartyBean;
import com.lorrenia.quasato.bean.CategorySongListResponse;
import com.lorrenia.quasato.bean.ConetntLanguageConfigResponse;
import com.lorrenia.quasato.bean.ConfigBean;
import com.lorrenia.quasato.bean.ContentConfigBean;
import com.lorrenia.quasato.bean.CreateARecordingBean;
import com.lorrenia.quasato.bean.ExposureBouncedBean;
import com.lorrenia.quasato.bean.FamilyRecommend;
import com.lorrenia.quasato.bean.FavoriteBean;
import com.lorrenia.quasato.bean.H5ShareContent;
import com.lorrenia.quasato.bean.HomePartySocialContentData;
import com.lorrenia.quasato.bean.ImageGuideResponseBean;
import com.lorrenia.quasato.bean.IncomeConfigBean;
import com.lorrenia.quasato.bean.InviteCodeAnonymousResponse;
import com.lorrenia.quasato.bean.InviteCodeRequest;
import com.lorrenia.quasato.bean.InviteCodeResponse;
import com.lorrenia.quasato.bean.InviteCodeView;
import com.lorrenia.quasato.bean.LakhInvitedResponse;
import com.lorrenia.quasato.bean.LocalPushResp;
import com.lorrenia.quasato.bean.LocationBean;
import com.lorrenia.quasato.bean.Media;
import com.lorrenia.quasato.bean.MediaRequest;
import com.lorrenia.quasato.bean.ModifyPasswordBean;
import com.lorrenia.quasato.bean.MuiltiPartFileUploadRequest;
import com.lorrenia.quasato.bean.NotificationSetBean;
import com.lorrenia.quasato.bean.OnlineStatusBean;
import com.lorrenia.quasato.bean.PinResult;
import com.lorrenia.quasato.bean.PlayListSongs;
import com.lorrenia.quasato.bean.ProfileGiftRankBean;
import com.lorrenia.quasato.bean.PublishGuideBean;
import com.lorrenia.quasato.bean.PurchaseSongResponse;
import com.lorrenia.quasato.bean.PushConfigBean;
import com.lorrenia.quasato.bean.RankTabList;
import com.lorrenia.quasato.bean.RechargeInfoBean;
import com.lorrenia.quasato.bean.RecommendedSongsBean;
import com.lorrenia.quasato.bean.RecordingActivityBean;
import com.lorrenia.quasato.bean.RecordingAvailable;
import com.lorrenia.quasato.bean.RecordingIsPublic;
import com.lorrenia.quasato.bean.RecordingJoined;
import com.lorrenia.quasato.bean.RecordingRelated;
import com.lorrenia.quasato.bean.RecordingUserStatus;
import com.lorrenia.quasato.bean.RegionsBean;
import com.lorrenia.quasato.bean.RequestBean.ContentLanguageRequest;
import com.lorrenia.quasato.bean.RequestBean.ContestCanvassRequest;
import com.lorrenia.quasato.bean.RequestBean.CreateRecordingRequest;
import com.lorrenia.quasato.bean.RequestBean.DeleteVocalRequest;
import com.lorrenia.quasato.bean.RequestBean.DislikeRequest;
import com.lorrenia.quasato.bean.RequestBean.FreeVipBean;
import com.lorrenia.quasato.bean.RequestBean.LiveReportBean;
import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest;
import com.lorrenia.quasato.bean.RequestBean.OpenPromotionDialogBean;
import com.lorrenia.quasato.bean.RequestBean.OpenPromotionResponse;
import com.lorrenia.quasato.bean.RequestBean.PictureDetailRequest;
import com.lorrenia.quasato.bean.RequestBean.PlaylistShareRequest;
import com.lorrenia.quasato.bean.RequestBean.PostCommentRequest;
import com.lorrenia.quasato.bean.RequestBean.PostReplyCommentRequest;
import com.lorrenia.quasato.bean.RequestBean.PurchaseSongModeRequest;
import com.lorrenia.quasato.bean.RequestBean.RecordingInviteBean;
import com.lorrenia.quasato.bean.RequestBean.RecordingThumbnailRequest;
import com.lorrenia.quasato.bean.RequestBean.ReportBean;
import com.lorrenia.quasato.bean.RequestBean.SMViewRequest;
import com.lorrenia.quasato.bean.RequestBean.SaveTagsRequest;
import com.lorrenia.quasato.bean.RequestBean.ShareBean;
import com.lorrenia.quasato.bean.RequestBean.TipsBean;
import com.lorrenia.quasato.bean.RequestBean.TrackRequest;
import com.lorrenia.quasato.bean.RequestBean.TweetDetailRequest;
import com.lorrenia.quasato.bean.RequestBean.UpdateRecordingDescRequest;
import com.lorrenia.quasato.bean.RequestBean.ViewRequest;
import com.lorrenia.quasato.bean.SayHelloRequest;
import com.lorrenia.quasato.bean.SearchRequest;
import com.lorrenia.quasato.bean.SearchSuppose;
import com.lorrenia.quasato.bean.ServerTimeBean;
import com.lorrenia.quasato.bean.SingArtistBean;
import com.lorrenia.quasato.bean.SingBubbleGuideBean;
import com.lorrenia.quasato.bean.SongCategoriesResponse;
import com.lorrenia.quasato.bean.SongChart;
import com.lorrenia.quasato.bean.SongDetailArtistBean;
import com.lorrenia.quasato.bean.SongLiveRecommendResponse;
import com.lorrenia.quasato.bean.SongPartyRecommendBean;
import com.lorrenia.quasato.bean.SongRecommendBean;
import com.lorrenia.quasato.bean.SongsRecommendBannerBean;
import com.lorrenia.quasato.bean.UpLoadImage;
import com.lorrenia.quasato.bean.UploadBlacksRequest;
import com.lorrenia.quasato.bean.UploadMedia4CosBean;
import com.lorrenia.quasato.bean.UserListRequest;
import com.lorrenia.quasato.bean.UserNotifications;
import com.lorrenia.quasato.bean.VoteAlertResponse;
import com.lorrenia.quasato.bean.WebActivityBean;
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean;
import com.lorrenia.quasato.comment.bean.CommentBean;
import com.lorrenia.quasato.comment.bean.CommentItemBean;
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingVideoDetailResponseModel;
import com.lorrenia.quasato.contentclassify.bgm.bean.VideoGroupDetailResponseModel;
import com.lorrenia.quasato.contentclassify.category.model.CreateEntranceModel;
import com.lorrenia.quasato.contentclassify.category.model.TagDetailModel;
import com.lorrenia.quasato.contentclassify.topic.detail.TopicDetailData;
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicDesc;
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicOnlineMemberPaginationModel;
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig;
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTeamCard;
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerUserCard;
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerUserPostBean;
import com.lorrenia.quasato.contest.ActiveBannerModel;
import com.lorrenia.quasato.core.network.model.ApiResult;
import com.lorrenia.quasato.core.network.model.MedalResponseBean;
import com.lorrenia.quasato.country.CountryLocation;
import com.lorrenia.quasato.country.UpdateCountryRequest;
import com.lorrenia.quasato.detail.bean.CommentDetailBean;
import com.lorrenia.quasato.detail.bean.FamilyMomentUpdateBean;
import com.lorrenia.quasato.detail.bean.StickyBean;
import com.lorrenia.quasato.discover.bean.ContestBean;
import com.lorrenia.quasato.discover.bean.CountriesBean;
import com.lorrenia.quasato.discover.bean.DiscoverBean;
import com.lorrenia.quasato.familyinterface.bean.FamilyBoardBean;
import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean;
import com.lorrenia.quasato.general.base.ListResponse;
import com.lorrenia.quasato.general.base.PagedResponse;
import com.lorrenia.quasato.general.bean.ArtistSingerBannerBean;
import com.lorrenia.quasato.general.bean.ArtistSongs;
import com.lorrenia.quasato.general.bean.Category;
import com.lorrenia.quasato.general.bean.FamilyCreateBean;
import com.lorrenia.quasato.general.bean.MedalEditRequest;
import com.lorrenia.quasato.general.bean.PhotoCreateBean;
import com.lorrenia.quasato.general.bean.PhotoCreateRequest;
import com.lorrenia.quasato.general.bean.PictureModel;
import com.lorrenia.quasato.general.bean.ProfileMedalBean;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.general.bean.RoomCardBean;
import com.lorrenia.quasato.general.bean.RoomEditSongBean;
import com.lorrenia.quasato.general.bean.RoomInviteCardBean;
import com.lorrenia.quasato.general.bean.SearchAllBean;
import com.lorrenia.quasato.general.bean.SearchArtistsBean;
import com.lorrenia.quasato.general.bean.SearchFeedbackReason;
import com.lorrenia.quasato.general.bean.SearchOptions;
import com.lorrenia.quasato.general.bean.SearchPeopleBean;
import com.lorrenia.quasato.general.bean.SearchSongsBean;
import com.lorrenia.quasato.general.bean.SearchTagBean;
import com.lorrenia.quasato.general.bean.SearchUser;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.general.bean.StoreListBean;
import com.lorrenia.quasato.general.bean.TopicCardBean;
import com.lorrenia.quasato.general.bean.TopicModel;
import com.lorrenia.quasato.general.bean.UserAlbum;
import com.lorrenia.quasato.general.bean.UsherBean;
import com.lorrenia.quasato.general.bean.tweet.TweetBean;
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean;
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse;
import com.lorrenia.quasato.growth.bean.GoogleDDLRequestBean;
import com.lorrenia.quasato.growth.purse.AwardGuideModel;
import com.lorrenia.quasato.growth.purse.MissionRequest;
import com.lorrenia.quasato.guide.family.bean.JoinFamilyGuideModel;
import com.lorrenia.quasato.guide.friendship.bean.IntimacyGuideModel;
import com.lorrenia.quasato.guide.ktv.bean.KtvFriendStatusResponse;
import com.lorrenia.quasato.guide.ktv.bean.KtvGuideData;
import com.lorrenia.quasato.guide.newuser.bean.GuideFloatWindowBean;
import com.lorrenia.quasato.guide.newuser.bean.GuideVideoBean;
import com.lorrenia.quasato.guide.newversion.home.first.FirstGuideConfig;
import com.lorrenia.quasato.ktv.bean.feed.PartyQuickRoomEntity;
import com.lorrenia.quasato.ktv.bean.square.PartySquareContactMoreTabsBean;
import com.lorrenia.quasato.live.bean.RankResp;
import com.lorrenia.quasato.live.bean.UserRankInfo;
import com.lorrenia.quasato.locker.domain.model.LockSuggest;
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel;
import com.lorrenia.quasato.quarorix.post.model.GuideTopicModel;
import com.lorrenia.quasato.quarorix.post.model.ImageTemplateModel;
import com.lorrenia.quasato.quarorix.post.model.ImageTemplateResp;
import com.lorrenia.quasato.quarorix.post.model.PublishImagePostModel;
import com.lorrenia.quasato.message.bean.AcceptFamilyRequestBean;
import com.lorrenia.quasato.message.bean.MessageAggregationModel;
import com.lorrenia.quasato.message.bean.MessageNotificationBean;
import com.lorrenia.quasato.message.bean.MessageResponseBean;
import com.lorrenia.quasato.message.bean.UnReadNumModel;
import com.lorrenia.quasato.message.model.system.FamilyApplyMessageRespone;
import com.lorrenia.quasato.message.model.system.SystemFamilyModel;
import com.lorrenia.quasato.message.model.system.UnReadFamilyMsg;
import com.lorrenia.quasato.newdetail.model.AddCommentRequest;
import com.lorrenia.quasato.newdetail.model.ContentCommentListResp;
import com.lorrenia.quasato.newdetail.model.LikeCommentRequest;
import com.lorrenia.quasato.newdetail.model.UniComment;
import com.lorrenia.quasato.newparty.bean.HomeTopModuleConfigBean;
import com.lorrenia.quasato.newparty.bean.MatchGameBean;
import com.lorrenia.quasato.newparty.bean.PartyRecommendListBean;
import com.lorrenia.quasato.newparty.bean.QuickGameBean;
import com.lorrenia.quasato.newsing.bean.BaseHomeTabConfig;
import com.lorrenia.quasato.newsing.bean.CelebrityReview;
import com.lorrenia.quasato.newsing.bean.HomeArtistCard;
import com.lorrenia.quasato.newsing.bean.HomeCelebrityRes;
import com.lorrenia.quasato.online.bean.BaseResponseBean;
import com.lorrenia.quasato.online.bean.PhotoListBean;
import com.lorrenia.quasato.online.bean.PhotoSuccessBean;
import com.lorrenia.quasato.party.model.PartyHonorEventListResp;
import com.lorrenia.quasato.pay.bean.KtvAndVipGuideModel;
import com.lorrenia.quasato.pay.bean.VipBannerBean;
import com.lorrenia.quasato.pay.bean.VipHideBean;
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean;
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean;
import com.lorrenia.quasato.playdetail.bean.VoteResultBean;
import com.lorrenia.quasato.playlist.comment.model.PlayListAddCommentRequest;
import com.lorrenia.quasato.playlist.comment.model.PlayListComment;
import com.lorrenia.quasato.playlist.comment.model.PlayListContentCommentListResp;
import com.lorrenia.quasato.playlist.comment.model.PlayListLikeCommentRequest;
import com.lorrenia.quasato.playlist.model.CreatePlayListBody;
import com.lorrenia.quasato.playlist.model.PlayListAddRecordingBody;
import com.lorrenia.quasato.playlist.model.PlayListAllResponse;
import com.lorrenia.quasato.playlist.model.PlayListCategoryRes;
import com.lorrenia.quasato.playlist.model.PlayListDeleteRecordingOpBody;
import com.lorrenia.quasato.playlist.model.PlayListDetailModel;
import com.lorrenia.quasato.playlist.model.PlayListDetailResponse;
import com.lorrenia.quasato.playlist.model.PlayListEditBody;
import com.lorrenia.quasato.playlist.model.PlayListFriendFeedResp;
import com.lorrenia.quasato.playlist.model.PlayListIdsReqBody;
import com.lorrenia.quasato.playlist.model.PlayListListIdBody;
import com.lorrenia.quasato.playlist.model.PlayListListLikeBody;
import com.lorrenia.quasato.playlist.model.PlayListOpBody;
import com.lorrenia.quasato.playlist.model.PlayListRecordingSortBody;
import com.lorrenia.quasato.playlist.model.PlayListSongPlayNumBody;
import com.lorrenia.quasato.playlist.model.PlayListSquareRes;
import com.lorrenia.quasato.profile.bean.BlockedUserResponseBean;
import com.lorrenia.quasato.shared.models.bean.CarouselBean;
import com.lorrenia.quasato.profile.bean.FamilyInviteReq;
import com.lorrenia.quasato.profile.bean.FamilyInviteResp;
import com.lorrenia.quasato.profile.bean.GiftInfoBean;
import com.lorrenia.quasato.profile.bean.PersonProfileTabBean;
import com.lorrenia.quasato.profile.bean.ProductsBean;
import com.lorrenia.quasato.profile.bean.ProfileAnimShowBeans;
import com.lorrenia.quasato.profile.bean.ProfileAnimationBeans;
import com.lorrenia.quasato.profile.bean.ProfileSubPlayListResponse;
import com.lorrenia.quasato.profile.bean.ProfileVideoShowBeans;
import com.lorrenia.quasato.profile.bean.RecordingRankDetailRspBean;
import com.lorrenia.quasato.profile.bean.ReqBindMedia;
import com.lorrenia.quasato.profile.bean.SwitchStyleBeans;
import com.lorrenia.quasato.profile.bean.UserProfileFamilyBean;
import com.lorrenia.quasato.profile.bean.UserRankRspBean;
import com.lorrenia.quasato.publish.dialog.PublishDialogModel;
import com.lorrenia.quasato.push.ReportPushReceiveBean;
import com.lorrenia.quasato.recommendnotification.entity.RecommendNotificationBean;
import com.lorrenia.quasato.reported.EntityReportReason;
import com.lorrenia.quasato.search.bean.SearchAllBeanM;
import com.lorrenia.quasato.search.bean.SearchFeedbackSubmit;
import com.lorrenia.quasato.search.bean.SearchHotDataBean;
import com.lorrenia.quasato.search.bean.SearchHotKeywords;
import com.lorrenia.quasato.share.MissionDownloadModel;
import com.lorrenia.quasato.share.model.FriendModel;
import com.lorrenia.quasato.share.model.KaraokeRecRoomModel;
import com.lorrenia.quasato.share.model.ShareCallbackReq;
import com.lorrenia.quasato.share.model.ShareCallbackResp;
import com.lorrenia.quasato.share.model.ShareDataModel;
import com.lorrenia.quasato.share.model.ShareInfoModel;
import com.lorrenia.quasato.share.model.ShareLongLink;
import com.lorrenia.quasato.share.model.ShareRecommendFamilyModel;
import com.lorrenia.quasato.share.model.ShareRecordRecommendFamilyModel;
import com.lorrenia.quasato.share.model.ShareRecordingResultModel;
import com.lorrenia.quasato.share.model.ShareSMModel;
import com.lorrenia.quasato.share.model.ShareShortLink;
import com.lorrenia.quasato.share.model.SubFollowersModel;
import com.lorrenia.quasato.share.model.TopShareShareTipResp;
import com.lorrenia.quasato.share.model.TweetShareInfoModel;
import com.lorrenia.quasato.share.picture.PictureShareInfoModel;
import com.lorrenia.quasato.sing.bean.BatchJoinApplyRequestBean;
import com.lorrenia.quasato.sing.bean.BatchJoinApplyResponseBean;
import com.lorrenia.quasato.sing.bean.CollabTabBean;
import com.lorrenia.quasato.sing.bean.HomeSingBean;
import com.lorrenia.quasato.sing.bean.LibraryBean;
import com.lorrenia.quasato.sing.bean.LibrarySingRes;
import com.lorrenia.quasato.sing.bean.PoetrySongs;
import com.lorrenia.quasato.sing.bean.PoetryTweets;
import com.lorrenia.quasato.sing.bean.SongBean;
import com.lorrenia.quasato.sing.bean.UpdateSingSelectLanguageReq;
import com.lorrenia.quasato.splash.adsplash.SplashAdModel;
import com.lorrenia.quasato.task.bean.AwardsDataBean;
import com.lorrenia.quasato.task.bean.DataBean;
import com.lorrenia.quasato.trend.bean.FamilyMomentShieldRequest;
import com.lorrenia.quasato.shared.models.bean.FamilyMomentTopRequest;
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskBean;
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskDialogBean;
import com.lorrenia.quasato.trend.bean.MomentFamilyTaskGetPresentBean;
import com.lorrenia.quasato.trend.bean.TopicPopularResponseBean;
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel;
import com.lorrenia.quasato.trend.bean.TrendResponseModel;
import com.lorrenia.quasato.trend.bean.UpdateDisplayReportReq;
import com.lorrenia.quasato.trend.tabchannel.TrendTabModel;
import com.lorrenia.quasato.user.connect.bean.ContactsConnectModel;
import com.lorrenia.quasato.user.connect.bean.ContactsInviteModel;
import com.lorrenia.quasato.user.connect.bean.FacebookConnectModel;
import com.lorrenia.quasato.user.connect.bean.GoogleConnectModel;
import com.lorrenia.quasato.user.connect.bean.GoogleInviteModel;
import com.lorrenia.quasato.user.connect.bean.InsideDataModel;
import com.lorrenia.quasato.user.connect.bean.InstagramConnectModel;
import com.lorrenia.quasato.user.connect.bean.InviteDataModel;
import com.lorrenia.quasato.user.connect.bean.ThirdPartyDataModel;
import com.lorrenia.quasato.user.connect.bean.TwitterConnectModel;
import com.lorrenia.quasato.user.connect.bean.TwitterInviteModel;
import com.lorrenia.quasato.user.model.AfConversionRequest;
import com.lorrenia.quasato.user.model.AllTagListModel;
import com.lorrenia.quasato.user.model.BaseUserModel;
import com.lorrenia.quasato.user.model.CountryListResp;
import com.lorrenia.quasato.user.model.DeviceModel;
import com.lorrenia.quasato.user.model.DeviceRequest;
import com.lorrenia.quasato.user.model.DfReferrerRequest;
import com.lorrenia.quasato.user.model.EighteenPlusSettingConfigModel;
import com.lorrenia.quasato.user.model.EmailModel;
import com.lorrenia.quasato.user.model.FollowerShow;
import com.lorrenia.quasato.user.model.FriendListModel;
import com.lorrenia.quasato.user.model.IntimacyHide;
import com.lorrenia.quasato.user.model.NobleUserVisiableModel;
import com.lorrenia.quasato.user.model.NuxStep;
import com.lorrenia.quasato.user.model.NvTypeRequestModel;
import com.lorrenia.quasato.user.model.RecommendFriendModel;
import com.lorrenia.quasato.user.model.UserIsPublic;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.VisitorHide;
import com.lorrenia.quasato.web.bean.OfflineResResponse;
import com.lorrenia.quasato.youtube.model.YoutubeProtocolBean;
import com.lorrenia.quasato.youtube.model.YoutubeSyncAddBody;
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail;
import com.lorrenia.quasato.youtube.model.YoutubeSyncProgressBean;

import quavano.CoverModel;

import flow.FlowPlaceModel;

import invite.InviteCodeCheckRequest;
import invite.InviteCodeCheckResponse;

import mention.AtUserResponse;

import network.NetworkUtils;

import java.util.List;
import java.util.Map;

import model.ContactsUploadBody;
import model.ContestResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import purchase.PurchaseRequest;
import purchase.PurchaseResponse;

import retrofit2.Call;
import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import topicrank.TopicRankModel;

import upload.FileUploadBody;

import vl0.o_2;

public interface ApiService {
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/free/hot")
    o_2<SongList> FreeSongHot(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/free/new")
    o_2<SongList> FreeSongNew(@Path("language") String language, @Path("density") String density);

    @GET
    o_2<SongList> SongMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/vip/hot")
    o_2<SongList> VIPSongHot(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/vip/new")
    o_2<SongList> VIPSongNew(@Path("language") String language, @Path("density") String density);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/join-apply")
    o_2<ContestResponse> acceptFamily(@Body AcceptFamilyRequestBean request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/active-account")
    o_2<ActivateAccountBean> activateAccount();

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/activity/cs/active")
    Call<ApiResult<ActivityActiveBean>> activityActive();

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/career/add")
    o_2<ContestResponse> addCareer(@Body AddProfileInfoBean req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/comment/add")
    o_2<UniComment> addComment(@Body AddCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edu/add")
    o_2<ContestResponse> addEducation(@Body AddProfileInfoBean req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/add_record")
    o_2<PlayListDetailModel> addRecordingToPlayList(@Body PlayListAddRecordingBody body);

    @PATCH("/api/v17/android/mld/{language}/phone/{density}/ktv/songs/add")
    o_2<Response<Void>> addRoomSongs(@Body RoomEditSongBean room);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/add")
    o_2<YoutubeSyncDetail> addYoutubeSync(@Body YoutubeSyncAddBody body);

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/topic/apply")
    o_2<ContestResponse> applyManager(@Body ApplyTopicManagerRequest request);

    @GET
    o_2<ArtistList> artistList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/artists/{artist_id}/songs")
    o_2<ArtistSongs> artlistSongs(@Path("language") String language, @Path("density") String density, @Path("artist_id") String artistId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/artists/songs")
    o_2<ArtistSongs> artlistSongs2(@Path("language") String language, @Path("density") String density, @Query("artist_id") String artistId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/artist/banner")
    o_2<ArtistSingerBannerBean> artlistSongsBanner(@Query("artist_id") String artistId);

    @GET
    o_2<ArtistSongs> artlistSongsMore(@Url String url);

    @GET
    o_2<ArtistSongs> artlistSongsMore2(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/batch_cancel_collect")
    o_2<ContestResponse> batchDeleteFavoriteLists(@Body PlayListIdsReqBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/batch_delete_record")
    o_2<ContestResponse> batchDeletePlayListRecordings(@Body PlayListDeleteRecordingOpBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/batch_delete_playlist")
    o_2<ContestResponse> batchDeletePlayLists(@Body PlayListIdsReqBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/social-media-profile")
    Call<ContestResponse> bindMedia(@Body ReqBindMedia req);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/home/module")
    o_2<PlayListCategoryRes> cateGoryPlayList(@Query("module_id") int moduleId);

    @GET
    o_2<PlayListCategoryRes> cateGoryPlayList(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/cover")
    o_2<Response<Void>> changeCover(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id,
            @Body Map<String, String> body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/receive/register")
    o_2<InviteCodeCheckResponse> checkInviteCode(@Body InviteCodeCheckRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/home/sing-tab/bubble")
    o_2<SingBubbleGuideBean> checkSingBubble(@Query("sing_bubble_version") int singBubbleVersion);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/square/unread-num-clear")
    o_2<ContestResponse> clearSquareUnreadNum();

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/clear-unread-num")
    o_2<ContestResponse> clearUnreadNum();

    @GET("/api/v17/android/mld/{language}/phone/{density}/config")
    @Headers("OpApiName:config")
    Call<ConfigBean> config(@Path("language") String language, @Path("density") String density,
                            @Query("haveFB") String haveFB, @Query("firstStartUp") String firstStartUp);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/config/country-list")
    o_2<CountryListResp> configCountryList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/config")
    @Headers("OpApiName:config")
    Call<ConfigBean> configHasChatInfo(@Path("language") String language, @Path("density") String density,
                                       @Query("haveFB") String haveFB, @Query("firstStartUp") String firstStartUp, @Query("need_huanxin_user") int needHuanxinUser);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/content/config")
    o_2<ContentConfigBean> contentConfig(@Path("language") String language,
                                         @Path("density") String density,
                                         @QueryMap Map<String, Object> option);

    @Headers({"OpApiName:upload_create_record_id", "OpAutoRetry:true"})
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings")
    o_2<CreateARecordingBean> createARecoding(@Path("language") String language, @Path("density") String density, @Body CreateRecordingRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/create")
    o_2<PlayListDetailModel> createPlayList(@Body CreatePlayListBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/user/create")
    o_2<ContestResponse> createPlayerUserPost(@Body PlayerUserPostBean body);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/room/{rid}/{photos}")
    o_2<Response<Void>> delKtvRoomAlbum(@Path("rid") long rid, @Path("photos") String photos);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/delete")
    o_2<ContestResponse> deleteAPicture(@Path("language") String language, @Path("density") String density,
                                        @Body PictureDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/career/del")
    o_2<ContestResponse> deleteCareer(@Body AddProfileInfoBean req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/del")
    o_2<ContestResponse> deleteComment(@Body TweetDetailRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/comment/comment")
    o_2<ContestResponse> deleteComment(@Query("sm_id") String smId, @Query("comment_id") String commentId);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}")
    o_2<ContestResponse> deleteComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id, @Query("recording_id") String recording_id);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/comments")
    o_2<ContestResponse> deleteComments(@Path("language") String language, @Path("density") String density, @Field("comment_ids") List<String> commentIds);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edu/del")
    o_2<ContestResponse> deleteEducation(@Body AddProfileInfoBean req);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/favorite")
    o_2<FavoriteBean> deleteFavorite(@Path("recording_id") String recording_id);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/draft/recording")
    o_2<ContestResponse> deleteNotifySaveDraft();

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment/delete")
    o_2<ContestResponse> deletePictureComment(@Path("language") String language, @Path("density") String density,
                                              @Body PictureDetailRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    o_2<Response<Void>> deleteRecording(@Path("recording_id") String recording_id);

    @PATCH("/api/v17/android/mld/{language}/phone/{density}/ktv/songs/delete")
    o_2<Response<Void>> deleteRoomSongs(@Body RoomEditSongBean room);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/delete")
    o_2<ContestResponse> deleteTweet(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/vocal/delete")
    o_2<ContestResponse> deleteVocalTweet(@Body DeleteVocalRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/disconnect/{type}")
    o_2<ContestResponse> disconnectThirdPartyAccount(@Path("language") String language, @Path("density") String density, @Path("type") String type);

    @POST("/api/v17/android/mld/{language}/phone/{density}/feeds/dislike")
    o_2<ContestResponse> dislike(@Body DislikeRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/dislike")
    o_2<ContestResponse> dislikeTweet(@Body TweetDetailRequest request);

    @GET
    @Streaming
    o_2<ResponseBody> download(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/career/edit")
    o_2<ContestResponse> editCareer(@Body AddProfileInfoBean req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edu/edit")
    o_2<ContestResponse> editEducation(@Body AddProfileInfoBean req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/edit_base_info")
    o_2<PlayListDetailModel> editPlayListInfo(@Body PlayListEditBody body);

    @GET("/api/v17/android/mld/{language}/phone/{density}/empty")
    Call<Void> empty(@Path("language") String language,
                     @Path("density") String density);

    @GET
    Call<Void> emptyResource(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/error/report")
    o_2<ContestResponse> errorReport(@Body SMReportEntity entity);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/exit-apply")
    o_2<ContestResponse> exitFamily(@Body AcceptFamilyRequestBean request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/invite")
    o_2<FamilyInviteResp> familyInvite(@Body FamilyInviteReq req);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/batch")
    Call<ListResponse<FamilyRecommend>> familyRecommendBatch(@Query("type") String type,
            @Query("sm_id") String smId, @Query("song_id") String songId);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/favorite")
    o_2<ContestResponse> favoritePicture(@Body PictureDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/favor")
    o_2<ContestResponse> favoriteTweet(@Body TweetDetailRequest request);

    @GET
    Call<PoetryTweets> fetchPoetryFeeds(@Url String url);

    @GET
    Call<PoetrySongs> fetchPoetrySongs(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/user/finish-sing-task")
    o_2<ContestResponse> finishSingRecordReport(@Query("songId") String songId, @Query("score") int score);

    @POST("/api/v17/android/mld/{language}/phone/{density}/friending/follow_all/{type}")
    o_2<ContestResponse> followAllInsideFriend(@Path("type") String type);

    @GET("/api/v17/android/mld/{language}/phone/{density}/internal/users/{user_id}/free-vip")
    Call<FreeVipBean> freevip(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id,
            @Query("token") String token);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/availability")
    o_2<RecordingAvailable> getARecodingAvailable(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    Call<Recordings> getARecording(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    o_2<Recordings> getARecordingRx(@Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/collab")
    o_2<MessageResponseBean> getAggregateCollaborationMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/comments")
    o_2<MessageResponseBean> getAggregateCommentsMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/fans")
    o_2<MessageResponseBean> getAggregateFansMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/gift")
    o_2<MessageResponseBean> getAggregateGiftMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/likes")
    o_2<MessageResponseBean> getAggregateLikesMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/mentions")
    o_2<MessageResponseBean> getAggregateMentionsMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/system")
    o_2<MessageResponseBean> getAggregateSystemMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/visitors")
    o_2<MessageResponseBean> getAggregateVisitorMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/friends/all")
    o_2<List<FriendModel>> getAllFriends();

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/expand/tag/list")
    o_2<AllTagListModel> getAllTagData();

    @GET("/api/v17/android/mld/{language}/phone/{density}/pullnew/anony-tips")
    o_2<InviteCodeAnonymousResponse> getAnonymousTips();

    @GET
    o_2<ArtistList> getArtistList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/suggestuser")
    o_2<AtUserResponse> getAtUserList();

    @POST("/api/v17/android/mld/{language}/phone/{density}/app/user-info")
    o_2<List<UserModel>> getBatchUserInfo(@Body UserListRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/bgm/sm")
    o_2<RecordingVideoDetailResponseModel> getBgmVideos(@Query("sm_id") String smId, @Query("record_id") String recordId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/explore/ranking")
    o_2<TrendResponseItemModel> getBillboardRankingCard(@Query("billboard_country") String country_code,
            @Query("province_code") String province_code);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/blocks")
    o_2<BlockedUserResponseBean> getBlockUserList(@Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/categories")
    o_2<List<Category>> getCategoriesInfo();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/classification-list/info")
    o_2<CategorySongListResponse> getCategorySongList(@Query("info_id") int infoId);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/celebrity/invites")
    o_2<TrendResponseModel> getCelebrityDuets();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/celebrity/reviews")
    o_2<PagedResponse<CelebrityReview>> getCelebrityReviews();

    @GET
    o_2<PagedResponse<CelebrityReview>> getCelebrityReviews(@Url String url);

    @GET
    o_2<DiscoverBean> getChart(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/{rank_id}")
    o_2<DiscoverBean> getChart(@Path("language") String language, @Path("density") String density, @Path("rank_id") String chartId, @Query("location") String location, @Query("period") String period, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/countries")
    o_2<List<CountriesBean>> getChartCountries(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/recommend")
    o_2<RecommendedSongsBean> getChartRecommend(@Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/chat/gif-trending")
    Call<GetChatBottomGifResponse> getChatBottomGif();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/recordings/joins")
    o_2<RecordingJoined> getCollabJoined(@Query("record_id") String id);

    @GET
    o_2<RecordingJoined> getCollabJoinedMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recording/recommendcollab")
    o_2<RecordingRelated> getCollabRecommend(@Query("song_id") String id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recording/coverimage")
    o_2<CoverModel> getCollabRecordingDefaultCover(
                                                   @Query("record_id") String recordId,
                                                   @Query("type") int type,
                                                   @Query("update") int update);

    @GET
    o_2<RecordingRelated> getCollabRelatedMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/my_collect")
    o_2<PlayListAllResponse> getCollectionPlayListByUid(@Query("user_id") String userId);

    @GET
    o_2<InviteDataModel<ContactsInviteModel>> getContactsInviteFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/invite/contacts")
    o_2<InviteDataModel<ContactsInviteModel>> getContactsInviteFriendList(@Path("language") String language,
            @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/comment/level-comments")
    o_2<ContentCommentListResp> getContentCommentFirstLevelList(@Query("sm_id") String smId, @Query("comment_id") String commentId);

    @GET
    o_2<ContentCommentListResp> getContentCommentFirstLevelListNext(@Url String url);

    @GET
    o_2<PagedResponse<UniComment>> getContentCommentLevelTwoListNext(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/language/change")
    o_2<ConetntLanguageConfigResponse> getContentLanguageConfig();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/like/user-list")
    o_2<PagedResponse<UserModel>> getContentLikesList(@Query("sm_id") String sm_id, @Query("user_id") String user_id);

    @GET
    o_2<PagedResponse<UserModel>> getContentLikesListMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/play/history/user-list")
    o_2<PagedResponse<UserModel>> getContentViewerList(@Query("sm_id") String sm_id);

    @GET
    o_2<PagedResponse<UserModel>> getContentViewerListMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active?page=1")
    o_2<ContestBean> getContest(@Query("channel") int channel);

    @GET
    o_2<ContestBean> getContest(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/contest")
    o_2<ContestBean> getContest(@Path("language") String language, @Path("density") String density, @Query("type") String type);

    @GET
    o_2<ContestBean> getContestNewList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/contest")
    o_2<ContestBean> getContestNewTabs();

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/country")
    o_2<CountryLocation> getCountryOfLoction(@Header("X-Country-GPS") String location);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/create-tab-list")
    o_2<List<CreateEntranceModel>> getCreateEntranceList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/rank")
    o_2<UserRankRspBean> getCurrentUserRankRecords();

    @GET("/api/v17/android/mld/{language}/phone/{density}/discover")
    o_2<List<DiscoverBean>> getDiscover(@Path("language") String language, @Path("density") String density, @Query("location") String location, @Query("province") String province);

    @GET("/api/v17/android/mld/{language}/phone/{density}/promotion/duet")
    o_2<DuetAggregateResponse> getDuetList();

    @GET
    o_2<DuetAggregateResponse> getDuetList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/setting/config")
    o_2<EighteenPlusSettingConfigModel> getEighteenPlusSettingConfig();

    @GET
    o_2<PagedResponse<TweetContainerBean>> getExhibit(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/feeds/roll")
    o_2<PagedResponse<TweetContainerBean>> getExhibit(@Query("source") String source,
            @Query("sm_id") String smId, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/feeds/roll")
    o_2<PagedResponse<TweetContainerBean>> getExhibit(@Query("source") String source,
            @Query("channel_id") String channelId, @Query("sm_id") String smId, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/task/daily")
    o_2<PagedResponse<FamilyDailyBean>> getFamilyDaily(@Query("family_id") String familyId);

    @GET
    o_2<PagedResponse<FamilyDailyBean>> getFamilyDailyNext(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/exit-messages")
    o_2<FamilyApplyMessageRespone> getFamilyExitMessage();

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/info")
    o_2<FamilyBoardBean> getFamilyInfo(@Query("family_id") String familyId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/join-messages")
    o_2<FamilyApplyMessageRespone> getFamilyJoinMessage();

    @GET
    o_2<FamilyApplyMessageRespone> getFamilyMessageNext(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/moment/feed")
    o_2<TrendResponseModel> getFamilyMomentFeed(@Query("family_id") String familyId, @Query("feed_type") int feedType);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/moment/feed/v2")
    o_2<TrendResponseModel> getFamilyMomentFeedV2(@Query("family_id") String familyId, @Query("double_feed") Boolean doubleFeed);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/moment/new")
    o_2<FamilyMomentUpdateBean> getFamilyMomentUpdateNew(@Query("feed_type") int feedType);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/billboard/top-trending")
    o_2<TrendResponseModel> getFeedForShare(@Query("page") int page, @Query("page_size") int pageSize, @Query("billboard_country") String countryCode);

    @GET("/api/v17/android/mld/{language}/phone/{density}/friends/recommend")
    o_2<RecommendFriendModel> getFindFriendList(@Query("source") String source, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/first_start_mask")
    o_2<BaseResponseBean<List<FirstGuideConfig>>> getFirstStartMask(@Query("ab_type") String abType);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/flow-place")
    o_2<FlowPlaceModel> getFlowPlace(@Query("timing_id") int timingId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/following")
    o_2<MessageResponseBean> getFollowingMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/following-tab")
    o_2<MessageResponseBean> getFollowingTabMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-friend-ktv-status")
    o_2<BaseResponseBean<KtvFriendStatusResponse>> getFriendKtvStatus();

    @GET("/api/v17/android/mld/{language}/phone/{density}/friends/page")
    o_2<PagedResponse<FriendModel>> getFriendList();

    @GET
    o_2<FriendListModel> getFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-friend-live-status")
    o_2<BaseRecommendLivePartyBean> getFriendLiveStatus(
            @Query("source") @Nullable String source,
            @Query("song_id") @Nullable String songId
    );

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-friend-live-status")
    Call<BaseRecommendLivePartyBean> getFriendLiveStatusForHome(
            @Query("source") @Nullable String source,
            @Query("song_id") @Nullable String songId
    );

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/quick-game-match")
    o_2<BaseResponseBean<MatchGameBean>> getGameRoomData(@Query("sub_room_mode") int sub_room_mode, @Query("req_number") int req_number);

    @GET("/api/v17/android/mld/{language}/phone/{density}/diamond")
    o_2<GiftInfoBean> getGiftInfo(@Path("language") String language,
                                  @Path("density") String density);

    @POST("/api/v17/android/mld/{language}/phone/{density}/google/ddl/conversion")
    Call<ContestResponse> getGoogleDDLData(@Body GoogleDDLRequestBean model);

    @GET
    o_2<InviteDataModel<GoogleInviteModel>> getGoogleInviteFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/invite/google")
    o_2<InviteDataModel<GoogleInviteModel>> getGoogleInviteFriendList(@Path("language") String language,
            @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/guide")
    o_2<GuideTopicModel> getGuideTopic(@Query("limit") int limit, @Query("rcmd_topic") boolean rcmd_topic);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/square")
    o_2<TrendResponseModel> getHashtagSummary();

    @HEAD
    o_2<Response<Void>> getHeadInfo(@Url String url);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/celebrity")
    o_2<HomeCelebrityRes> getHomeCelebrity();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/talent/stars")
    o_2<TrendResponseModel> getHomeTalentStars();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/talent/tab-config")
    o_2<TrendTabModel> getHomeTalentTabConfig(@Query("billboard_country") String countryCode);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/feed/get-top-rec-module-v2")
    o_2<BaseResponseBean<HomeTopModuleConfigBean>> getHomeTopModuleConfig(
            @Query("song_id") String songId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/hottest")
    o_2<List<TopicModel>> getHottestTopic();

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/guide")
    o_2<ImageGuideResponseBean> getImageGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/friending/{type}")
    o_2<InsideDataModel> getInsideFriendList(@Path("type") String type);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/friending/list")
    o_2<FriendListModel> getInviteFriendsList(@Query("key") String key);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/{url_path_suffix}")
    o_2<BaseResponseBean<PartyQuickRoomEntity>> getJumpDeeplink(@Path(value = "url_path_suffix", encoded = true) String url);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/{url_path_suffix}")
    o_2<BaseResponseBean<PartyQuickRoomEntity>> getJumpDeeplink(@Path(value = "url_path_suffix", encoded = true) String url, @QueryMap Map<String, String> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/get-upload-urls")
    o_2<PhotoListBean> getKtvRoomPhotoUploadUrls(@Query("room_id") long roomId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/get-upload-urls")
    o_2<PhotoListBean> getKtvRoomPhotoUploadUrls(@Query("room_id") long roomId, @Query("size") int size);

    @GET("/api/v17/android/mld/{language}/phone/{density}/lakh/ad")
    o_2<LakhInvitedResponse> getLakhAd();

    @GET
    o_2<PagedResponse<PlayListComment>> getLevelTwoCommentListNext(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/library/main")
    o_2<List<LibraryBean>> getLibraryMain(@Path("language") String language,
                                          @Path("density") String density,
                                          @Query("is_new_user") boolean is_new_user);

    @GET("/api/v17/android/mld/{language}/phone/{density}/library/index/v2")
    o_2<LibrarySingRes> getLibrarySingV2(@QueryMap Map<String, Object> options);

    @GET("/api/v17/android/mld/{language}/phone/{density}/lockscreen/recommend")
    vl0.v_2<List<LockSuggest>> getLockScreenRecommend(@Query("page_size") int pageSize, @Query("kind") String kind);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/last")
    o_2<ListResponse<MessageAggregationModel>> getMessageLast();

    @GET
    o_2<MessageResponseBean> getMessageMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/explore")
    o_2<TrendResponseModel> getMomentExplore(
            @Query("label_id") Integer labelId,
            @Query("label_type") String labelType,
            @Query("sm_id") @Nullable String smId,
            @Query("ad_type") @Nullable String adType
    );

    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/receive-award")
    o_2<MomentFamilyTaskDialogBean> getMomentFamilyRewardPresent(@Body MomentFamilyTaskGetPresentBean bean);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/top-task")
    o_2<MomentFamilyTaskBean> getMomentFamilyTaskCard(@Query("family_id") String familyId, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/popular")
    o_2<TrendResponseModel> getMomentPopular(
            @Query("label_id") Integer labelId,
            @Query("label_type") String labelType,
            @Query("sm_id") @Nullable String smId,
            @Query("ad_type") @Nullable String adType,
            @Query("is_first") @Nullable Boolean isFirst,
            @Query("channel_extra") @Nullable String channelExtra
    );

    @GET
    o_2<InsideDataModel> getMoreInsideFriendList(@Url String url);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/mutual-followers")
    o_2<List<ChatUserBean>> getMutualFollowers();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/users/nearby")
    o_2<TrendResponseModel> getNearbyUsesr(@Query("longitude") Double longitude, @Query("latitude") Double latitude);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/users/nearby")
    o_2<TrendResponseModel> getNearbyUsesr(@Query("longitude") Double longitude,
                                           @Query("latitude") Double latitude,
                                           @Query("ad_uid") @Nullable String ad_uid);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/tab-config")
    o_2<BaseHomeTabConfig> getNewSingHomeTabConfig();

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/notification")
    o_2<MessageNotificationBean> getNotificationMessage();

    @GET
    Call<UserNotifications> getNotificationsMoreList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/preload/pack-list")
    o_2<OfflineResResponse> getOfflineResList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/online-members")
    Call<TopicOnlineMemberPaginationModel> getOnlineMember(@Query("topic_id") String topicId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/popup")
    o_2<OpenPromotionResponse> getOpenPromotionDialogConfig();

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/popup-test")
    o_2<OpenPromotionDialogBean> getOpenPromotionDialogConfigTest(@Query("id") String id, @Query("language") String language);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/social-content")
    Call<BaseResponseBean<HomePartySocialContentData>> getPartyHomeSocialList(@Query("page") int page, @Query("tab") String tab);

    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active")
    o_2<PartyHonorEventListResp> getPartyHonorEvent(@Query("channel") int channel, @Query("page") int page);

    @GET
    o_2<PartyHonorEventListResp> getPartyHonorEvent(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/feed/get-top-rec-module")
    o_2<BaseResponseBean<PartyRecommendListBean>> getPartySquareRecommend(
            @Query("song_id") String songId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/promotions/{promotion_id}/pendant")
    o_2<Object> getPendantActivityInfo(@Path("promotion_id") int promotionId, @Query("category") String category, @Query("rank") String rank,
            @Query("time") String time, @Query("recording_id") long recordingId, @Query("room_id") long roomId, @Query("user_id") long userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/collection")
    o_2<PersonProfileTabBean> getPersonProfileTabData(@Path("user_id") String user_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/share")
    o_2<PictureShareInfoModel> getPicShareContent(@Query("image_id") String imageId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/templates")
    o_2<List<ImageTemplateModel>> getPicassoImageTemplates();

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/templates/publish")
    o_2<ImageTemplateResp> getPicassoImageTemplatesNew();

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/comment")
    o_2<CommentBean> getPictureCommentList(@Path("language") String language, @Path("density") String density,
                                           @Query("image_id") String image_id);

    @GET
    o_2<CommentBean> getPictureCommentListMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/image")
    o_2<PictureDetailModel> getPictureDetail(@Query("image_id") String image_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/my_playlist")
    o_2<PlayListAllResponse> getPlayListByUid(@Query("user_id") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/detail")
    o_2<PlayListDetailResponse> getPlayListInfo(@Query("playlist_id") long playlistId, @Query("is_all") boolean isAll);

    @GET("/api/v17/android/mld/{language}/phone/{density}/store")
    o_2<RechargeInfoBean> getProductList(@Query("type") String type, @Query("vip_invite_user_id") String vip_invite_user_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/data")
    o_2<Object> getProfileRankNum();

    @GET
    o_2<ProfileSubPlayListResponse> getProfileSubPlayList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/config/vip-profile-anim")
    o_2<ProfileAnimationBeans> getProfileVipAnim();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/props/detail")
    o_2<RecordingVideoDetailResponseModel> getPropsVideos(@Query("props_id") String propsId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-quick-game-options")
    o_2<BaseResponseBean<QuickGameBean>> getQuickGameData();

    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/{rank_id}")
    o_2<RankResp> getRankList(@Path("rank_id") int rankId,
                              @Query("period") String period,
                              @Query("page") int page,
                              @Query("page_size") int pageSize);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/rank")
    o_2<MessageResponseBean> getRankingMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail/recommend")
    o_2<ListResponse<TweetContainerBean>> getRecommendContent(@Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/cancel-publish")
    o_2<ShareRecordRecommendFamilyModel> getRecommendFamily();

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/after-publish")
    o_2<ShareRecordRecommendFamilyModel> getRecommendFamily(@Query("record_id") String recordId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/after-follow")
    o_2<ShareRecommendFamilyModel> getRecommendFamilyAfterFollow(@Query("user_id") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/resident_notification")
    o_2<RecommendNotificationBean> getRecommendNotificationData();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-recording-recommend-live")
    o_2<SongLiveRecommendResponse> getRecordRecommendLive();

    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/recording/activity-share")
    o_2<RecordingActivityBean> getRecordingActivity(@Query("recording_id") String recordingId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/comment_list")
    o_2<CommentBean> getRecordingCommentList(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Query("page_size") int page_size);

    @GET
    o_2<CommentBean> getRecordingCommentListMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/recording_user_ktv_status")
    o_2<PagedResponse<RecordingUserStatus>> getRecordingUserStatus(@Query("uid") String uid,
            @Query("invite_uid") String inviteUid, @Query("recording_id") String recordingId, @Query("song_id") String songId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/recordings/promotion-card")
    o_2<RecordingVoteBean> getRecordingVoteInfo(@Query("recording_id") String recordingId, @Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/related")
    o_2<RecordingRelated> getRecordingsRelated(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/province-list")
    o_2<RegionsBean> getRegions();

    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/{chart_id}")
    o_2<DiscoverBean> getRegionsChart(@Path("chart_id") int chartId, @Query("province") String provinceName);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail/related")
    o_2<ListResponse<TweetContainerBean>> getRelatedContent(@Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/report/reasons")
    o_2<EntityReportReason> getReportReasonsByType(@Query("type") int type);

    @GET("/api/v17/android/mld/{language}/phone/{density}/pwd/entry")
    o_2<ModifyPasswordBean> getReset();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/party-invitation")
    o_2<RoomCardBean> getRoomCardData();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/feed/gather-invite-popup")
    o_2<BaseResponseBean<RoomInviteCardBean>> getRoomGatherInviteCardData(@QueryMap Map<String, Object> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-invite-popup")
    o_2<RoomCardBean> getRoomInviteCardData(@Query("room_id") String roomId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/duets")
    o_2<TrendResponseModel> getSearchDuetsTweet(@Query("keyword") String keyword, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/feedback")
    o_2<SearchFeedbackReason> getSearchFeedback();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/search/index")
    o_2<SearchHotDataBean> getSearchHotData(@Query("search_from") String search_from);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/moments")
    o_2<TrendResponseModel> getSearchMomentsTweet(@Query("keyword") String keyword, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/posts")
    o_2<TrendResponseModel> getSearchPostTweet(@Query("keyword") String keyword, @Query("page") int page);

    @GET
    o_2<LibraryBean> getSelectionSongs(@Url String url);

    @GET("/current-utc-timestamp")
    o_2<ServerTimeBean> getServerUtcTime();

    @GET("/api/v17/android/mld/{language}/phone/{density}/promotions/{activity_id}/share")
    o_2<WebActivityBean> getShareContentByActivityId(@Path("activity_id") String activity_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/share")
    o_2<ShareInfoModel> getShareContentRx(@Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/contents")
    o_2<ShareDataModel> getShareData(@Query("sm_id") String smId);

    @POST("/api/v17/android/mld/{language}/phone/{density}/short-link")
    o_2<ShareShortLink> getShareShortLinkByLongLink(@Body ShareLongLink longLink);

    @GET("/api/v17/android/mld/{language}/phone/{density}/library/recommend/collab/tab-config")
    o_2<CollabTabBean> getSingCollabTab(@Query("push_sm_id") String pushSmId, @Query("scene") String scene, @Query("source") String source);

    @GET
    o_2<TrendResponseModel> getSingSubpageNew(@Url String url, @Query("longitude") double longitude, @Query("latitude") double latitude);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/tags")
    o_2<List<SingArtistBean>> getSingerTags();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-more-tabs")
    o_2<BaseResponseBean<PartySquareContactMoreTabsBean>> getSocialMoreTabsList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/classification-list")
    o_2<SongCategoriesResponse> getSongCategories();

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/recommend")
    o_2<SongList> getSongRecommend();

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/hashtag")
    o_2<SongRecommendBean> getSongRecommend(@Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/addition")
    @Headers("OpApiName:songs_addition")
    o_2<GetUserSongResponse> getSongs(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id,
            @Query("business_type") int businessType, @Query("media_type") String mediaType, @Query("start_recording_id") String startRecordingId,
            @Query("exclude_song_map") int excludeSongMap);

    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active")
    o_2<SongsRecommendBannerBean> getSongsRecommendBanner(@Query("channel") int channel, @Query("page") int page,
            @Query("song_id") String songId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/recommend/for-you")
    o_2<SongList> getSongsRecommendForU(@Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/config/launch")
    o_2<SplashAdModel> getSplashAd();

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/user-ranking-list")
    o_2<Recordings.StarBean> getStarRankingInfo(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/store")
    Call<StoreListBean> getStoreList(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/sub-followers")
    o_2<SubFollowersModel> getSubFollowers(@Query("user_id") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/suggest")
    o_2<List<TopicModel>> getSuggestTopic(@Query("text") String text);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/support")
    o_2<MessageResponseBean> getSupportMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/family")
    o_2<SystemFamilyModel> getSystemFamily();

    @GET
    o_2<SystemFamilyModel> getSystemFamilyNext(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/category-detail/{id}")
    o_2<TagDetailModel> getTagDetail(@Path("id") long id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/category/{id}")
    o_2<TrendResponseModel> getTagFeedList(@Path("id") long id, @Query("type") String type);

    @POST("/api/v17/android/mld/{language}/phone/{density}/money/platform-task/task-info")
    o_2<DataBean> getTaskInfo(@Body Map<String, Object> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/connect")
    o_2<ThirdPartyDataModel> getThirdPartyData(@Path("language") String language, @Path("density") String density, @Query("filter") String filter);

    @GET("/api/v17/android/mld/{language}/phone/{density}/tips")
    o_2<TipsBean> getTipsInfo();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/topic/description")
    o_2<TopicDesc> getTopicDesc(@Query("topic_id") String topicId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic")
    o_2<TopicDetailData> getTopicDetail(@Query("topic_id") String topic_id, @Query("container_id") String container_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/quick-dialog")
    o_2<TopicCardBean> getTopicFreeFireQuickDialog(@Query("topic_id") int topicId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/list")
    o_2<TopicPopularResponseBean> getTopicPopular();

    @GET
    o_2<TopicPopularResponseBean> getTopicPopularLoadMore(@Url String loadMoreUrl);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/rank")
    o_2<TopicRankModel> getTopicRank(@Query("recmd_imgtext") Boolean recmdImgText);

    @Headers("OpApiName:feeds_home_collab")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/collab")
    o_2<TrendResponseModel> getTrendCollab(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth);

    @Headers("OpApiName:feeds_home_trending")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/trending")
    o_2<TrendResponseModel> getTrendFeatured(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                             @Query("gps_auth") String gps_auth);

    @GET
    o_2<TrendResponseModel> getTrendFeed(@Url String urlNext);

    @Headers("OpApiName:feeds_home_following")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/newfollow")
    o_2<TrendResponseModel> getTrendFollow(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/user/feeds")
    o_2<TrendResponseModel> getTrendMoment(@Query("user_id") String userId);

    @GET
    o_2<TrendResponseModel> getTrendMomentLoadMore(@Url String urlNext);

    @GET
    o_2<TrendResponseModel> getTrendMoreData(@Url String urlNext);

    @Headers("OpApiName:feeds_home_nearby")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/nearby")
    o_2<TrendResponseModel> getTrendNearBy(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth, @Query("longitude") Double longitude,
                                           @Query("latitude") Double latitude);

    @GET
    o_2<TrendResponseModel> getTrendNearByFeed(@Url String url, @Query("lon") Double lon, @Query("lat") Double lat);

    @Headers("OpApiName:feeds_home_image")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/image")
    o_2<TrendResponseModel> getTrendPhotos(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/tab-config")
    o_2<TrendTabModel> getTrendTabs(@Query("billboard_country") String countryCode);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail")
    o_2<TweetContainerBean> getTweet(@Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail")
    o_2<TweetContainerBean> getTweetByRecordingId(@Query("record_id") String recordId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/comments")
    o_2<CommentDetailBean> getTweetCommentData(@Query("sm_id") String smId);

    @GET
    o_2<CommentDetailBean> getTweetCommentLoadMoreData(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/hot_comments")
    o_2<CommentDetailBean> getTweetHotCommentData(@Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/repost/list")
    o_2<PagedResponse<TweetBean>> getTweetRepostData(@Query("sm_id") String sm_id);

    @GET
    o_2<PagedResponse<TweetBean>> getTweetRepostLoadMoreData(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/share-info")
    o_2<TweetShareInfoModel> getTweetShareContent(@Query("sm_id") String smId, @Query("sm_type") String smType);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/user-rank/list")
    o_2<Recordings.StarBean> getTweetStarRankingInfo(@Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail/sticky")
    o_2<StickyBean> getTweetSticky(@Query("sm_id") String smId);

    @GET
    o_2<InviteDataModel<TwitterInviteModel>> getTwitterInviteFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/invite/twitter")
    o_2<InviteDataModel<TwitterInviteModel>> getTwitterInviteFriendList(@Path("language") String language,
            @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/unread-message-num")
    o_2<UnReadFamilyMsg> getUnReadFamilyMsg();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/publish/unpublished/guide")
    o_2<PublishDialogModel> getUnpublishedGuide(@Query("source") String source);

    @Deprecated
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/unread_count")
    o_2<NetworkUtils.UnreadCountResponse> getUnreadFollowingMessageNum();

    @GET("/api/v17/android/mld/{language}/phone/{density}/uploading/media-url")
    Call<UploadMedia4CosBean> getUploadMedia4Cos(@Header("OpAutoRetry") Boolean opAutoRetry, @Header("OpAutoRetry_backoffMult") int opAutoRetryBackoffMult,
            @Header("OpAutoRetry_maxRetries") int opAutoRetryMaxRetries, @Path("language") String language, @Path("density") String density,
            @Query("recording_id") String recordingId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/expand/message-card")
    o_2<Object> getUserExpand();

    @GET("/api/v17/android/mld/{language}/phone/{density}/tagging/user_list")
    o_2<List<UserModel>> getUserList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/tagging/user_list")
    o_2<List<UserModel>> getUserList(@Query("recording_id") String record_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/money/medal/medal-info/{user_id}")
    o_2<ProfileMedalBean> getUserMedalInfo(@Path("user_id") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/notifications")
    Call<UserNotifications> getUserNotification(@Path("language") String language, @Path("density") String density,
            @Path("user_id") String user_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/profile/{user_id}")
    o_2<UserProfileFamilyBean> getUserProfile(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id, @QueryMap Map<String, Object> option);

    @GET
    o_2<ProductsBean> getUserProfileRecords(@Url String urlRecords);

    @GET
    o_2<ProductsBean> getUserProfileSongs(@Url String urlSongs);

    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/user_rank/{rank_id}/{user_id}")
    o_2<UserRankInfo> getUserRankInfo(@Path("rank_id") int rank_id,
                                      @Path("user_id") String user_id);

    @GET
    o_2<UserRankRspBean> getUserRankMoreRecordings(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/rank/{user_id}")
    o_2<UserRankRspBean> getUserRankRecords(@Path("user_id") String user_id);

    @GET
    o_2<ProfileGiftRankBean> getUserReceiveGiftRankByCallback(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/gift/user/{userId}/receive")
    o_2<ProfileGiftRankBean> getUserReceiveGiftRankByUserId(@Path("userId") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/rank/recording/{recording_id}")
    o_2<RecordingRankDetailRspBean> getUserRecordingRankDetail(@Path("recording_id") String recording_id, @Query("rank_type") int hour_type);

    @GET
    o_2<ProfileGiftRankBean> getUserSendGiftRankByCallback(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/gift/user/{userId}/send")
    o_2<ProfileGiftRankBean> getUserSendGiftRankByUserId(@Path("userId") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-user-live-ktv-status")
    o_2<BaseResponseBean<UsherBean>> getUsher(@Query("user_id") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/video/tpl/detail")
    o_2<VideoGroupDetailResponseModel> getVideoGroupTabs(@Query("tpl_id") String tagId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{songId}/bgm-popular")
    o_2<TrendResponseModel> getVideosBySongsRecording(@Path("songId") String songId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active")
    o_2<VipBannerBean> getVipBanner(@Query("channel") int channel);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/vip-level")
    o_2<VipLevelInfoBean> getVipLevelInfo();

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/newme")
    o_2<MessageResponseBean> getYouMessageNew(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/protocol")
    o_2<YoutubeProtocolBean> getYoutubeProtocol();

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/list")
    o_2<PagedResponse<YoutubeSyncDetail>> getYoutubeSyncList();

    @GET
    o_2<PagedResponse<YoutubeSyncDetail>> getYoutubeSyncListMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/percentage")
    o_2<YoutubeSyncProgressBean> getYoutubeSyncProgress(@Query("id") int id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/publish/guide/collab")
    o_2<GuideFloatWindowBean> guideFloatWindow();

    @GET("/api/v17/android/mld/{language}/phone/{density}/home/artist/collection")
    o_2<HomeArtistCard> homeArtistCards();

    @GET
    Call<ResponseBody> homeCardDoHttpGetRaw(@Url String url);

    @GET
    o_2<ResponseBody> homeCardGetRaw(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/home/index/tabs")
    o_2<HomeSingBean> homeSingCards(@Query("scene") String scene,
                                    @Query("source") String source,
                                    @QueryMap Map<String, String> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/money/finance/usermoney")
    o_2<IncomeConfigBean> incomeConfig();

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/join-apply/batch")
    o_2<BatchJoinApplyResponseBean> joinApplyBatch(@Body BatchJoinApplyRequestBean requestBean);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-karaoke-rec-room")
    o_2<BaseResponseBean<KaraokeRecRoomModel>> karaokeRecRoom(@Query("song_id") String songId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/artists/{artist_id}/songs")
    o_2<ArtistSongs> ktvArtlistSongs(@Path("artist_id") String artistId,
                                     @Query("user_api") int user_api);

    @GET
    o_2<ArtistSongs> ktvArtlistSongsMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/songs/main/{roomid}")
    o_2<SongList> ktvJukeboxSongLibrary(@Path("roomid") long roomid,
                                        @Query("recommend") int recommend,
                                        @Query("user_api") int user_api);

    @GET
    o_2<SongList> ktvJukeboxSongLibraryMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/search/songs")
    o_2<SearchSongsBean> ktvSearchSongs(@Query("keyword") String keyword,
                                        @Query("page") int page,
                                        @Query("user_api") int user_api);

    @POST("/api/v17/android/mld/{language}/phone/{density}/comment/like")
    o_2<ContestResponse> likeComment(@Body LikeCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}/like")
    o_2<ContestResponse> likeComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id, @Query("delta") int delta);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment/like")
    o_2<ContestResponse> likeOrUnlikePictureComment(@Path("language") String language, @Path("density") String density,
                                                    @Body PictureDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/like")
    o_2<ContestResponse> likePlayListList(@Body PlayListListLikeBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/likes/{recording_id}")
    o_2<Response<Void>> likeWithResponse(@Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/tab-config")
    Call<PlayerTabConfig> listPlayerTabConfig(@Query("kind") String kind, @Query("topic_id") String topicId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/fleet/list")
    Call<PlayerTeamCard> listPlayerTeamCard(@Query("topic_id") String topicId);

    @GET
    Call<PlayerTeamCard> listPlayerTeamCardNext(@Url String url);

    @POST
    Call<PlayerUserCard> listPlayerUserCard(@Url String url, @Body Map<String, Object> params);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/user/list")
    Call<PlayerUserCard> listPlayerUserCard(@Body Map<String, Object> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/artists")
    o_2<SongDetailArtistBean> loadArtists(@Path("song_id") String id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/intimacy/popup")
    o_2<IntimacyGuideModel> loadIntimacyGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/popup/family")
    o_2<JoinFamilyGuideModel> loadJoinFamilyGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-guide-room")
    o_2<KtvAndVipGuideModel> loadKtvAndVipGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/popup")
    o_2<KtvGuideData> loadKtvGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/push/local-push-v2")
    Call<LocalPushResp> loadLocalPush(@Query("action") int action);

    @GET
    o_2<AtUserResponse> loadMoreSearchAtData(@Url String url);

    @GET
    o_2<TopicRankModel> loadMoreTopicRank();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/poetry/feeds")
    o_2<PoetryTweets> loadPoetryFeeds(@Query("type") int type);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/poetry/songs")
    o_2<PoetrySongs> loadPoetrySongs();

    @POST("/api/v17/android/mld/{language}/phone/{density}/logout/{user_id}")
    o_2<ContestResponse> logout(@Header("accessToken") String accessToken,
                                @Header("oauthTokenSecret") String accessSecretToken,
                                @Path("user_id") String user_id,
                                @Body DeviceRequest param);

    @Headers({"OpApiName:upload_get_upload_recording_url", "OpAutoRetry:true"})
    @POST("/api/v17/android/mld/{language}/phone/{density}/media")
    Call<Media> media(@Header("OpAutoRetry") Boolean opAutoRetry,
                      @Header("OpAutoRetry_backoffMult") int opAutoRetryBackoffMult,
                      @Header("OpAutoRetry_maxRetries") int opAutoRetryMaxRetries,
                      @Body MediaRequest body);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/new")
    o_2<UnReadNumModel> messageNewRx();

    @GET("/api/v17/android/mld/{language}/phone/{density}/mission/award-guide")
    o_2<AwardGuideModel> missionAwardGuide();

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/comment")
    o_2<Object> missionComment(@Body MissionRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/mission/download")
    o_2<MissionDownloadModel> missionDownloadApk();

    @GET("/api/v17/android/mld/{language}/phone/{density}/mission/pull-new")
    o_2<Object> missionInvite();

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/ktv")
    o_2<Object> missionKtv(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/level-up")
    o_2<Object> missionLevelUp(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/listen")
    o_2<Object> missionListen(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/push")
    o_2<Object> missionPush(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/register")
    o_2<Object> missionRegister(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/task-share")
    o_2<Object> missionShare(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/sing")
    o_2<Object> missionSing(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/view")
    o_2<Object> missionView(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/info/change")
    o_2<ContestResponse> modifyFamily(@Body FamilyCreateBean bean);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/most-sung")
    o_2<ArtistSongs> mostSongs(@Path("language") String language, @Path("density") String density);

    @GET
    o_2<ArtistSongs> mostSongsMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/songs")
    o_2<SongList> mySongs2(@Path("user_id") String user_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/new")
    o_2<ArtistSongs> newSongs(@Path("language") String language, @Path("density") String density);

    @GET
    o_2<ArtistSongs> newSongsMore(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/contest/canvass")
    o_2<ContestResponse> notifyMyFriend(@Body ContestCanvassRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/supernova/after-publish")
    o_2<CarouselBean> novaAfterPublish();

    @POST("/api/v17/android/mld/{language}/phone/{density}/push/receive")
    o_2<ContestResponse> onPushReceive(@Body ReportPushReceiveBean request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/playlist_op")
    o_2<ContestResponse> operatePlayList(@Body PlayListOpBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/password/lost")
    Call<ContestResponse> password(@Path("language") String language,
                                   @Path("density") String density,
                                   @Body EmailModel action);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/public")
    o_2<ResponseBody> patchAPicture(@Body PictureDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/photos")
    o_2<PhotoCreateBean> photoCreate(@Path("language") String language, @Path("density") String density,
            @Body PhotoCreateRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/photos/{photo_id_list}")
    o_2<Response<Void>> photoDelete(@Path("language") String language, @Path("density") String density, @Path("photo_id_list") String photoIdList);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/photos")
    o_2<UserAlbum> photoRecordingAlbum(@Path("language") String language, @Path("density") String density,
            @Path("recording_id") String recording_id);

    @POST("/api/v17/android/mld/{language}/phone/{density}/photos/success/{id}")
    o_2<Response<Void>> photoUploadSuccess(@Path("language") String language, @Path("density") String density, @Path("id") long id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/photos")
    o_2<UserAlbum> photoUserAlbum(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id);

    @GET
    o_2<UserAlbum> photoUserAlbumMore(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/user/feeds/top")
    o_2<ContestResponse> pinOrUnpinWithTweetResponse(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/pin")
    o_2<PinResult> pinRecording(@Path("recording_id") String recording_id);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/add_comment")
    o_2<PlayListComment> playListAddComment(@Body PlayListAddCommentRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/playlist/delete_comment")
    o_2<ContestResponse> playListDeleteComment(@Query("playlist_id") Long playlistId, @Query("comment_id") Long commentId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/comment_level_list")
    o_2<PlayListContentCommentListResp> playListGetContentCommentList(@Query("playlist_id") Long playlistId);

    @GET
    o_2<PlayListContentCommentListResp> playListGetContentCommentListNext(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/comment_like")
    o_2<ContestResponse> playListLikeComment(@Body PlayListLikeCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/record_sort")
    o_2<ContestResponse> playListRecordingSort(@Body PlayListRecordingSortBody body);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/home")
    o_2<PlayListSquareRes> playListSquare();

    @GET
    o_2<PlayListSquareRes> playListSquare(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/play_times_incr")
    o_2<ContestResponse> playListUploadPlay(@Body PlayListSongPlayNumBody body);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/search")
    o_2<PagedResponse<TweetContainerBean>> playlistSearchRecording(@Query("keyword") String keyword,
            @Query("playlist_id") Long playlistId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/search/mine")
    o_2<PagedResponse<TweetContainerBean>> playlistSearchRecordingOfMine(@Query("keyword") String keyword,
            @Query("playlist_id") Long playlistId);

    @GET
    o_2<PlayListSongs> playlistsong(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlists/{id}/songs")
    o_2<PlayListSongs> playlistsongFromId(@Path("language") String language, @Path("density") String density, @Path("id") String id);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/comment")
    o_2<CommentItemBean> postComment(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Body PostCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/language/feed-back")
    o_2<Response<Void>> postContentLanguageConfig(@Body ContentLanguageRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/channel")
    o_2<ContestResponse> postEditedChannel(@Body TrendTabModel.ChannelEditBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/favorite")
    o_2<FavoriteBean> postFavorite(@Path("recording_id") String recording_id);

    @POST
    @Streaming
    Call<ResponseBody> postFile(@Url String url,
                                @Body FileUploadBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/success/room")
    o_2<ContestResponse> postKtvRoomPhotoSuccess(@Body PhotoSuccessBean photoSuccessBean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/nux")
    o_2<NuxStep> postNextStepRequest(@Body NuxStep.SupportSteps param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment")
    o_2<CommentItemBean> postPictureComment(@Path("language") String language, @Path("density") String density,
                                            @Body PictureDetailRequest request);

    @Headers("supportQUIC:false")
    @Multipart
    @POST("/api/v17/android/mld/{language}/phone/{density}/newreport")
    o_2<ContestResponse> postReport(@PartMap Map<String, RequestBody> map);

    @POST("/api/v17/android/mld/{language}/phone/{density}/moment/square/displayed-report")
    o_2<ContestResponse> postSquareDisplayTweet(@Body UpdateDisplayReportReq updateDisplayReportReq);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/set_public")
    o_2<ContestResponse> publicPlayListList(@Body PlayListListIdBody body);

    @PATCH("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    o_2<ContestResponse> publicRecording(@Path("recording_id") String recording_id, @Body RecordingIsPublic isPublic);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/publish/exposure")
    o_2<ExposureBouncedBean> publishExposure(@Body Map<String, Object> param);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/publish/guide")
    o_2<PublishGuideBean> publishGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/push/control-panel")
    o_2<NotificationSetBean> pullNotificationData();

    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/view")
    o_2<ContestResponse> pullnewUploadView(@Body InviteCodeView inviteCodeView);

    @POST("/api/v17/android/mld/{language}/phone/{density}/purchases")
    Call<PurchaseResponse> purchase(@Path("language") String language, @Path("density") String density, @Body PurchaseRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/purchases")
    Call<PurchaseResponse> purchase(@Path("language") String language, @Path("density") String density, @Body PurchaseRequest request,
            @Header("OpAutoRetry") Boolean opAutoRetry, @Header("OpAutoRetry_backoffMult") int opAutoRetryBackoffMult,
            @Header("OpAutoRetry_maxRetries") int opAutoRetryMaxRetries);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/songs/{song_id}")
    Call<PurchaseSongResponse> purchaseSong(@Path("language") String language, @Path("density") String density,
                                            @Path("user_id") String user_id, @Path("song_id") String song_id,
                                            @Body PurchaseSongModeRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/purchases")
    o_2<PurchaseResponse> purchaseSync(@Body PurchaseRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/push/config")
    o_2<PushConfigBean> pushConfig();

    @POST("/api/v17/android/mld/{language}/phone/{density}/push/control-panel/update")
    o_2<ContestResponse> pushNotificationSetData(@Body NotificationSetRequest notificationSetRequest);

    @PUT
    @Streaming
    Call<ResponseBody> putFile(@Url String url,
                               @Header("OpApiName") String opApiName,
                               @Header("OpResSize") String opResSize,
                               @Body FileUploadBody body);

    @PUT("/api/v17/android/mld/{language}/phone/{density}/draft/recording")
    o_2<ContestResponse> putNotifySaveDraft();

    @GET("/api/v17/android/mld/{language}/phone/{density}/library/tab-list")
    Call<RankTabList> rankTabList(@Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/user/finish-feedback-task")
    o_2<ContestResponse> ratingTask();

    @POST("/api/v17/android/mld/{language}/phone/{density}/money/platform-task/receive-award")
    o_2<AwardsDataBean> receiveAward(@Body Map<String, Object> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/feed")
    o_2<PlayListFriendFeedResp> recordListFriend(@Query("playlist_id") Long playlistId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/feed/follow")
    o_2<PagedResponse<TweetContainerBean>> recordListFriendAllFollow(@Query("playlist_id") Long playlistId);

    @GET
    o_2<PagedResponse<TweetContainerBean>> recordListFriendAllFollow(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/feed/friend")
    o_2<PagedResponse<TweetContainerBean>> recordListFriendAllMutual(@Query("playlist_id") Long playlistId);

    @GET
    o_2<PagedResponse<TweetContainerBean>> recordListFriendAllMutual(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/cover")
    o_2<ProductsBean> recordListMine(@Query("user_id") String userId, @Query("playlist_id") Long playlistId);

    @GET
    o_2<ProductsBean> recordListMineNext(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/recommend")
    o_2<PagedResponse<TweetContainerBean>> recordListRecommend(@Query("playlist_id") Long playlistId);

    @GET
    o_2<PagedResponse<TweetContainerBean>> recordListRecommendNext(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recording/invite/message")
    o_2<ContestResponse> recordingInvite(@Body RecordingInviteBean bean);

    @Headers("OpApiName:upload_get_upload_record_thumbnail_url")
    @POST("/api/v17/android/mld/{language}/phone/{density}/recording-thumbnail")
    Call<Media> recordingThumbnail(@Path("language") String language, @Path("density") String density, @Body RecordingThumbnailRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/recordings/promotion-vote")
    o_2<VoteResultBean> recordingVote(@Query("recording_id") String recordingId, @Query("sm_id") String smId,
            @Query("promotion_id") String promotionId);

    @Headers({"OpApiName:user_device", "OpAutoRetry:true", "OpAutoRetry_maxRetries:3"})
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/device")
    Call<DeviceModel> registerDevice(@Path("language") String language,
                                     @Path("density") String density,
                                     @Path("user_id") String user_id,
                                     @Body DeviceRequest param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/device/huawei")
    Call<ContestResponse> registerHuaWeiDevice(@Path("language") String language,
                                               @Path("density") String density,
                                               @Path("user_id") String user_id,
                                               @Body DeviceRequest param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/device/xiaomi")
    Call<ContestResponse> registerXiaoMiDevice(@Path("language") String language,
                                               @Path("density") String density,
                                               @Path("user_id") String user_id,
                                               @Body DeviceRequest param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/comment")
    o_2<CommentItemBean> replyComment(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Body PostReplyCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/report/{recording_id}")
    o_2<ContestResponse> report2(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recordingId, @Body ReportBean r);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/report-af-conversions")
    o_2<ContestResponse> reportAfConversions(@Body AfConversionRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/campaign-name/report")
    o_2<ContestResponse> reportCampaignName(@Query("campaign_name") String campaignName);

    @POST("/api/v17/android/mld/{language}/phone/{density}/chat/report")
    o_2<ContestResponse> reportChatUser(@Body Map<String, String> option);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}/report")
    o_2<ContestResponse> reportComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id,
            @Query("tip") int tip);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/report-referrer")
    o_2<ContestResponse> reportDfReferrer(@Body DfReferrerRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/chat/share_chat")
    o_2<ContestResponse> reportH5Share(@Body H5ShareContent shareContent);

    @POST("/api/v17/android/mld/{language}/phone/{density}/ktv/room/{room_id}/report")
    o_2<ContestResponse> reportLive(@Path("language") String language,
                                    @Path("density") String density, @Path("room_id") String room_id, @Body LiveReportBean liveReportBean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/reportshare")
    o_2<ContestResponse> reportShare(@Path("language") String language, @Path("density") String density, @Body PictureDetailRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}/to-channel")
    o_2<ShareRecordingResultModel> reportShareChannel(@Path("recording_id") String recording_id, @Query("channel") int channel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/share")
    o_2<ContestResponse> reportTweetShare(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/report")
    o_2<ContestResponse> reportUser(@Path("user_id") String user_Id,
                                    @Body Map<String, String> map);

    @POST("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}")
    o_2<ResponseBody> repost(@Path("recording_id") String recording_id, @Body Map<String, Object> params);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/publish/repost")
    o_2<TweetBean> repostTweet(@Body MomentsHeaderCountViewHolder countViewHolder);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/im/tab-push")
    o_2<FlowPlaceModel> requestFlowBitCardFromLongConn(@Query("option") String option);

    @POST("/api/v17/android/mld/{language}/phone/{density}/money/medal/update-sort")
    o_2<MedalResponseBean> saveMedalEdit(@Body List<MedalEditRequest> requests);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/tag")
    o_2<ContestResponse> saveSelectedTag(@Body SaveTagsRequest param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/say-hello")
    o_2<ContestResponse> sayHello(@Body SayHelloRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/people")
    o_2<List<BaseUserModel>> searchAllUser(@Query("keyword") String keyword, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/followuser")
    o_2<AtUserResponse> searchAtUser(@Query("stage_name") String stageName);

    @GET("/api/v17/android/mld/{language}/phone/{density}/chat/gif-search")
    Call<GetChatBottomGifResponse> searchGif(@Query("q") String query, @Query("scene") String scene);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/search/index")
    o_2<SearchHotDataBean> searchIndex(@Query("search_from") String search_from, @Query("history_words") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/instant")
    @Headers("OpApiName:searchT_keyword_suggest")
    vl0.v_2<SearchOptions> searchInstant(@Path("language") String language, @Path("density") String density,
            @Query("keyword") String keyword, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/instant")
    @Headers("OpApiName:search_keyword_suggest")
    vl0.v_2<SearchOptions> searchInstantForSingGuide(@Path("language") String language, @Path("density") String density,
            @Query("keyword") String keyword, @Query("quiet") int quiet);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/hot_keywords")
    @Headers("OpApiName:search_hot_words")
    o_2<SearchHotKeywords> searchKeywords(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/hot_keywords")
    @Headers("OpApiName:search_hot_words")
    o_2<SearchHotKeywords> searchKeywordsSource(@Path("language") String language, @Path("density") String density, @Query("from_source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/hot_keywords")
    @Headers("OpApiName:search_hot_words")
    o_2<SearchHotKeywords> searchKeywordsV2(@Query("old_words") String oldWords, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/search/all")
    o_2<SearchAllBean> searchKtvAll(@Query("keyword") String keyword,
                                    @Query("page") int page,
                                    @Query("user_api") int user_api);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/search/artists")
    o_2<SearchArtistsBean> searchKtvArtists(@Query("keyword") String keyword,
                                            @Query("page") int page,
                                            @Query("user_api") int user_api);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/users")
    @Headers("OpApiName:search_people")
    o_2<List<SearchUser>> searchPeople(@Query("keyword") String params,
                                       @Query("page") int param2);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/users-new")
    o_2<SearchPeopleBean> searchPeopleNew(@Query("keyword") String params,
                                          @Query("page") int param2, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/sm-list")
    o_2<TrendResponseModel> searchProfileFeed(@Path("language") String language, @Path("density") String density, @Query("keyword") String keyword, @Query("uid") String uid);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/suggest")
    @Headers("OpApiName:search_keyword_suggest")
    vl0.v_2<SearchOptions> searchProfileInstant(@Path("language") String language, @Path("density") String density, @Query("keyword") String keyword);

    @POST("/api/v17/android/mld/{language}/phone/{density}/search/suppose")
    o_2<SearchSuppose> searchSuppose(@Body SearchRequest keyword);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/classification-infos")
    o_2<SearchTagBean> searchTags(@Query("keyword") String keyword, @Query("page") int page, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/topics")
    o_2<ListResponse<TopicModel>> searchTopics(@Query("keyword") String keyword, @Query("page") int page, @Query("source") String source);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/search/people")
    o_2<List<ChatUserBean>> searchUser(@Query("keyword") String keyword, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/union")
    @Headers("OpApiName:search_all")
    o_2<SearchAllBeanM> searchall(@Path("language") String language, @Path("density") String density, @Query("keyword") String keyword,
            @Query("page") int page, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/union")
    @Headers("OpApiName:search_all")
    o_2<SearchAllBeanM> searchallForSingGuide(@Path("language") String language, @Path("density") String density,
            @Query("keyword") String keyword, @Query("page") int page, @Query("quiet") int quiet, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/artists")
    @Headers("OpApiName:search_artists")
    o_2<SearchArtistsBean> searchartists(@Path("language") String language,
                                         @Path("density") String density, @Query("keyword") String params,
                                         @Query("page") int param2, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/songs")
    @Headers("OpApiName:search_songs")
    o_2<SearchSongsBean> searchsong(@Path("language") String language,
                                    @Path("density") String density, @Query("keyword") String params,
                                    @Query("page") int param2, @Query("source") String source, @Query("scene") String scene);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/add")
    o_2<com.lorrenia.quasato.detail.bean.CommentBean> sendComment(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/send_invite/twitter")
    o_2<ContestResponse> sendTwitterInvite(@Path("language") String language, @Path("density") String density, @Body List<String> ids);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/public")
    o_2<ContestResponse> setAccountIsPrivate(@Body UserIsPublic isPublic);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/like")
    o_2<ContestResponse> setCommentLikeStatus(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/comment/open")
    o_2<ContestResponse> setCommentStatus(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/nv/edit")
    o_2<ContestResponse> setEighteenPlusContentState(@Body NvTypeRequestModel request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/moment/top")
    o_2<ContestResponse> setFamilyMomentTop(@Body FamilyMomentTopRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/show-follow")
    o_2<ContestResponse> setFollowShow(@Body FollowerShow followerShow);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/user/update-noble-emperor-announce-open")
    o_2<ContestResponse> setFullServiceToggleStatus(@Query("status") boolean status);

    @POST("/api/v17/android/mld/{language}/phone/{density}/intimacy/hide")
    o_2<ContestResponse> setIntimacyHide(@Body IntimacyHide intimacyHide);

    @POST("/api/v17/android/mld/{language}/phone/{density}/money/medal/noble-stealth")
    o_2<ContestResponse> setNobleUserAccountIsVisiable(@Body NobleUserVisiableModel model);

    @POST("/api/v17/android/mld/{language}/phone/{density}/app/online-status/config")
    o_2<ContestResponse> setOnlineStatus(@Body OnlineStatusBean bean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment_status")
    o_2<ContestResponse> setPictureCommentStatus(@Path("language") String language, @Path("density") String density,
            @Body PictureDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/app/config/vip-profile-anim/set")
    o_2<ContestResponse> setProfileVipAnim(@Body ProfileAnimShowBeans beans);

    @POST("/api/v17/android/mld/{language}/phone/{density}/app/config/custom-profile-page/set")
    o_2<ContestResponse> setProfileVipVideo(@Body ProfileVideoShowBeans beans);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/set_private")
    o_2<ContestResponse> setPublicWithTweet(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/{status}")
    o_2<ContestResponse> setRecodingCommentStatus(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Path("status") String status);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/party/style")
    o_2<ContestResponse> setSwitchPartyStyle(@Body SwitchStyleBeans beans);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/open")
    o_2<ContestResponse> setTweetCommentStatus(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/vip-level/invisible")
    o_2<ContestResponse> setVipTagShow(@Body VipHideBean bean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/visitor/hide")
    o_2<ContestResponse> setVisitorHide(@Body VisitorHide visitorHide);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/share")
    o_2<ContestResponse> shareReportPlayListList(@Body PlaylistShareRequest request);

    @Deprecated
    @POST("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}")
    o_2<ContestResponse> shareRx(@Path("recording_id") String recording_id, @Body ShareBean shareBean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/h5/recording/share-callback")
    o_2<ShareCallbackResp> shareSuccess(@Body ShareCallbackReq req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}/to-friends")
    o_2<ContestResponse> shareToFriends(@Path("recording_id") String recording_id, @Query("type") String type, @Body List<String> userIds);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/share-sm")
    o_2<ContestResponse> shareToQuasaTo(@Body ShareSMModel shareSMModel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/vip/share-friends")
    o_2<ContestResponse> shareVipFriends(@Body String[] userIds);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/moment/del")
    o_2<ContestResponse> shieldFamilyMoment(@Body FamilyMomentShieldRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active/show")
    o_2<ActiveBannerModel> showActiveBanner(@Query("channel") int channel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/intimacy/popup")
    o_2<ContestResponse> showIntimacyGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/sing/library/artist")
    @Headers("OpApiName:feeds_sing_library_artist")
    o_2<List<SingArtistBean>> singArtist(@Path("language") String language,
                                         @Path("density") String density);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/view")
    Call<ResponseBody> smView(@Body SMViewRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/view")
    o_2<ContestResponse> smViewDetail(@Body SMViewRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/collab")
    @Headers("OpApiName:song_chart_collab")
    o_2<SongChart> songChartCollab(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new-daily")
    @Headers("OpApiName:song_chart_daily")
    o_2<SongChart> songChartDaily(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new-friends")
    @Headers("OpApiName:song_chart_friends")
    o_2<SongChart> songChartFirends(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new-hot")
    @Headers("OpApiName:song_chart_hot")
    o_2<SongChart> songChartHot(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET
    o_2<SongChart> songChartMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new")
    @Headers("OpApiName:song_chart_new")
    o_2<SongChart> songChartNew(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}")
    @Headers("OpApiName:song_basic_info")
    o_2<SongBean> songDetail(@Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/singuserinfos")
    o_2<SongPartyRecommendBean> songLivePeople(@Query("song_id") String songId, @Query("scene_type") String sceneType);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/playlist_collect_sort")
    o_2<ContestResponse> sortsMyCollectPlayList(@Body PlayListIdsReqBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/playlist_sort")
    o_2<ContestResponse> sortsMyPlayList(@Body PlayListIdsReqBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/search/submit-feedback")
    o_2<ContestResponse> submitSearchFeedback(@Body SearchFeedbackSubmit submit);

    @GET("/api/v17/android/mld/{language}/phone/{density}/tag/{tag_id}/songs")
    o_2<ArtistSongs> tagListSongs(@Path("tag_id") String tagId);

    @GET
    o_2<ArtistSongs> tagListSongsMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/billboard/top-share/alert")
    o_2<TopShareShareTipResp> topShareDialog();

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/topic/follow")
    o_2<ContestResponse> topicFollow(@Body Map<String, Object> guideTopicListBean);

    @GET
    o_2<PagedResponse<UserModel>> topicMembers(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/track")
    o_2<ContestResponse> track(@Body TrackRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/unpin")
    o_2<PinResult> unPinRecording(@Path("recording_id") String recording_id);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/user/social-media-profile")
    Call<ContestResponse> unbindMedia(@Query("channel") String channelCode);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}/like")
    o_2<ContestResponse> unlikeComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id, @Query("delta") int delta);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/like")
    o_2<ContestResponse> unlikeWithPictureResponse(@Body PictureDetailRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/likes/{recording_id}")
    o_2<Response<Void>> unlikeWithResponse(@Path("recording_id") String recording_id);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/like")
    o_2<ContestResponse> unlikeWithTweetResponse(@Body TweetDetailRequest request);

    @PUT("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/images")
    Call<ContestResponse> upLoadUserImage(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id,
            @Body UpLoadImage image);

    @PUT("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/images")
    o_2<ContestResponse> upLoadUserImageByObservable(@Path("language") String language, @Path("density") String density,
            @Path("user_id") String user_id, @Body UpLoadImage image);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/age_invisible")
    o_2<ContestResponse> updateBirthdayState(@Body RequestBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/country/update")
    o_2<ContestResponse> updateCountry(@Body UpdateCountryRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edit")
    o_2<ContestResponse> updateProfileRx(@Path("language") String language, @Path("density") String density, @Body RequestBody params);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/update-desc")
    o_2<ContestResponse> updateRecordingDesc(@Body UpdateRecordingDescRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sing/selected/language/update")
    o_2<ContestResponse> updateSingSelectedLanguage(@Body UpdateSingSelectLanguageReq req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/software")
    o_2<ContestResponse> uploadBlacks(@Body UploadBlacksRequest blacksRequest);

    @POST("/api/v17/android/mld/{language}/phone/{density}/contacts")
    o_2<ContestResponse> uploadContacts(@Path("language") String language, @Path("density") String density, @Body ContactsUploadBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/contacts")
    o_2<ContestResponse> uploadContacts(@Body ContactsUploadBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/facebook")
    o_2<ContestResponse> uploadFacebookToken(@Body FacebookConnectModel facebookConnectModel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/google")
    o_2<ContestResponse> uploadGoogleToken(@Body GoogleConnectModel googleConnectModel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/upload")
    o_2<PictureModel> uploadImage(@Body PublishImagePostModel param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/instagram")
    o_2<ContestResponse> uploadInstagramToken(@Body InstagramConnectModel instagramConnectModel);

    @Headers({"OpApiName:upload_muiltipart_complete", "OpAutoRetry:true"})
    @POST("/api/v17/android/mld/{language}/phone/{density}/multipart-uploading")
    Call<ResponseBody> uploadMuiltiPartFileComplete(@Path("language") String language, @Path("density") String density,
            @Body MuiltiPartFileUploadRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/phone")
    o_2<ContestResponse> uploadPhoneToken(@Body ContactsConnectModel contactsConnectModel);

    @POST
    Call<ResponseBody> uploadRecord(@HeaderMap Map<String, String> headers, @Url String url, @Header("sign") String sign, @Body RequestBody body);

    @Headers("supportQUIC:false")
    @Multipart
    @POST("/api/v17/android/mld/{language}/phone/{density}/recording/image/{recording_id}")
    o_2<ContestResponse> uploadRecordingCover(@Path("recording_id") String recording_id,
                                              @Part("cover_img_type") int cover_img_type,
                                              @Part("cover_image") RequestBody cover_image);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/twitter")
    o_2<ContestResponse> uploadTwitterToken(@Body TwitterConnectModel twitterConnectModel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/geolocation")
    Call<ContestResponse> uploadUserLocation(@Path("language") String language, @Path("density") String density, @Body LocationBean location);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/geolocation")
    o_2<ContestResponse> uploadUserLocation(@Body LocationBean location);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/user-focus-list")
    o_2<TopicPopularResponseBean> userFocusList();

    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/receive")
    o_2<InviteCodeResponse> verifyInviteCode(@Body InviteCodeRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/guide/recordings")
    o_2<GuideVideoBean> videoUserGuide(@Query("sm_id") String sm_id);

    @POST("/api/v17/android/mld/{language}/phone/{density}/views")
    Call<ResponseBody> view(@Path("language") String language, @Path("density") String density, @Body List<ViewRequest> param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/contest/vote-alert")
    o_2<VoteAlertResponse> voteAlert(@Body Map<String, Object> params);
}
