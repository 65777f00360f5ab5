package com.lorrenia.quasato.api;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.trend.viewholder.MomentsHeaderCountViewHolder;

import app.duet.DuetAggregateResponse;

import com.quasato.app.model.GetUserSongResponse;
import com.quasato.lorrenia.capturelib.talrivia.model.BgmRecordingRes;
import com.lorrenia.quasato.feature.login.model.ActivateAccountBean;
import com.lorrenia.quasato.bean.ActivityActiveBean;
import com.lorrenia.quasato.bean.AddProfileInfoBean;
import com.lorrenia.quasato.bean.ApplyTopicManagerRequest;
import com.lorrenia.quasato.bean.ArtistList;
import com.lorrenia.quasato.bean.BaseRecommendLivePartyBean;
import com.lorrenia.quasato.bean.CategorySongListResponse;
import com.lorrenia.quasato.bean.ConetntLanguageConfigResponse;
import com.lorrenia.quasato.general.bean.ConfigBean;
import com.lorrenia.quasato.bean.ContentConfigBean;
import com.lorrenia.quasato.shared.publish.request.CreateARecordingBean;
import com.lorrenia.quasato.bean.ExposureBouncedBean;
import com.lorrenia.quasato.bean.FamilyRecommend;
import com.lorrenia.quasato.shared.models.bean.FavoriteBean;
import com.lorrenia.quasato.bean.H5ShareContent;
import com.lorrenia.quasato.feature.party.bean.HomePartySocialContentData;
import com.lorrenia.quasato.bean.ImageGuideResponseBean;
import com.lorrenia.quasato.bean.IncomeConfigBean;
import com.lorrenia.quasato.bean.InviteCodeAnonymousResponse;
import com.lorrenia.quasato.bean.InviteCodeRequest;
import com.lorrenia.quasato.bean.InviteCodeResponse;
import com.lorrenia.quasato.bean.InviteCodeView;
import com.lorrenia.quasato.bean.LakhInvitedResponse;
import com.lorrenia.quasato.push.network.bean.LocalPushResp;
import com.lorrenia.quasato.bean.LocationBean;
import com.lorrenia.quasato.bean.Media;
import com.lorrenia.quasato.shared.publish.bean.MediaRequest;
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
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean;
import com.lorrenia.quasato.bean.RecordingAvailable;
import com.lorrenia.quasato.bean.RecordingIsPublic;
import com.lorrenia.quasato.bean.RecordingJoined;
import com.lorrenia.quasato.bean.RecordingRelated;
import com.lorrenia.quasato.bean.RecordingUserStatus;
import com.lorrenia.quasato.bean.RegionsBean;
import com.lorrenia.quasato.bean.RequestBean.ContentLanguageRequest;
import com.lorrenia.quasato.bean.RequestBean.ContestCanvassRequest;
import com.lorrenia.quasato.shared.publish.bean.CreateRecordingRequest;
import com.lorrenia.quasato.bean.RequestBean.DeleteVocalRequest;
import com.lorrenia.quasato.bean.RequestBean.DislikeRequest;
import com.lorrenia.quasato.bean.RequestBean.FreeVipBean;
import com.lorrenia.quasato.bean.RequestBean.LiveReportBean;
import com.lorrenia.quasato.push.network.bean.NotificationSetRequest;
import com.lorrenia.quasato.shared.models.bean.OpenPromotionDialogBean;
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
import com.lorrenia.quasato.general.bean.tweet.TweetDetailRequest;
import com.lorrenia.quasato.bean.RequestBean.UpdateRecordingDescRequest;
import com.lorrenia.quasato.bean.RequestBean.ViewRequest;
import com.lorrenia.quasato.bean.SayHelloRequest;
import com.lorrenia.quasato.bean.SearchRequest;
import com.lorrenia.quasato.bean.SearchSuppose;
import com.lorrenia.quasato.shared.models.bean.ServerTimeBean;
import com.lorrenia.quasato.bean.SingArtistBean;
import com.lorrenia.quasato.bean.SingBubbleGuideBean;
import com.lorrenia.quasato.bean.SongCategoriesResponse;
import com.lorrenia.quasato.bean.SongChart;
import com.lorrenia.quasato.bean.SongDetailArtistBean;
import com.lorrenia.quasato.share.model.SongLiveRecommendResponse;
import com.lorrenia.quasato.bean.SongPartyRecommendBean;
import com.lorrenia.quasato.bean.SongRecommendBean;
import com.lorrenia.quasato.bean.SongsRecommendBannerBean;
import com.lorrenia.quasato.bean.UpLoadImage;
import com.lorrenia.quasato.bean.UploadBlacksRequest;
import com.lorrenia.quasato.shared.publish.bean.UploadMedia4CosBean;
import com.lorrenia.quasato.shared.models.UserListRequest;
import com.lorrenia.quasato.bean.UserNotifications;
import com.lorrenia.quasato.bean.VoteAlertResponse;
import com.lorrenia.quasato.bean.WebActivityBean;
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean;
import com.lorrenia.quasato.general.bean.tweet.CommentBean;
import com.lorrenia.quasato.comment.bean.CommentItemBean;
import com.lorrenia.quasato.contentclassify.bgm.bean.RecordingVideoDetailResponseModel;
import com.lorrenia.quasato.contentclassify.bgm.bean.VideoGroupDetailResponseModel;
import com.lorrenia.quasato.user.model.CreateEntranceModel;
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
import com.lorrenia.quasato.shared.models.bean.StickyBean;
import com.lorrenia.quasato.general.bean.ContestBean;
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
import com.lorrenia.quasato.feature.sing.practics.bean.PracticeTeachResp;
import com.lorrenia.quasato.general.bean.tweet.RoomCardBean;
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
import com.lorrenia.quasato.detail.TopicModel;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.general.bean.UsherBean;
import com.lorrenia.quasato.general.bean.tweet.TweetBean;
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean;
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse;
import com.lorrenia.quasato.growth.bean.GoogleDDLRequestBean;
import com.lorrenia.quasato.growth.purse.AwardGuideModel;
import com.lorrenia.quasato.growth.purse.MissionRequest;
import com.lorrenia.quasato.guide.family.bean.JoinFamilyGuideModel;
import com.lorrenia.quasato.familylib.bean.OperateItem;
import com.lorrenia.quasato.familylib.bean.FamilyDeepLinkBean;
import com.lorrenia.quasato.familyinterface.bean.CreateFamilyInfo;
import com.lorrenia.quasato.familylib.bean.FamilyAlbumDetailBean;
import com.lorrenia.quasato.familylib.bean.FamilyUploadPhotosBean;
import com.lorrenia.quasato.uploader.v2.cos.model.CosGetUploadUrlsRequest;
import com.lorrenia.quasato.uploader.v2.cos.model.CosUploadUrls;
import com.lorrenia.quasato.familylib.bean.FamilyAlbumListBean;
import com.lorrenia.quasato.familylib.bean.FamilyAlbumCreateBean;
import com.lorrenia.quasato.familylib.bean.FamilyAlbumCreateResponse;
import com.lorrenia.quasato.familylib.bean.FamilyAlbumEditBean;
import com.lorrenia.quasato.familylib.bean.FamilyAlbumInfo;
import com.lorrenia.quasato.familylib.bean.FamilyRankPageBean;
import com.lorrenia.quasato.familylib.bean.FamilyReportBean;
import com.lorrenia.quasato.familylib.bean.FamilyIntimacyTab;
import com.lorrenia.quasato.familylib.bean.FamilySquareBean;
import com.lorrenia.quasato.general.bean.FamilyInfoBean;
import com.lorrenia.quasato.familylib.bean.FamilyTitleAnnouncementBean;
import com.lorrenia.quasato.familylib.bean.FamilyTitleEditBean;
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
import com.lorrenia.quasato.feature.party.bean.MatchGameBean;
import com.lorrenia.quasato.newparty.bean.PartyRecommendListBean;
import com.lorrenia.quasato.feature.party.bean.QuickGameBean;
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
import com.lorrenia.quasato.general.bean.PlayListSongPlayNumBody;
import com.lorrenia.quasato.playlist.model.PlayListSquareRes;
import com.lorrenia.quasato.profile.bean.BlockedUserResponseBean;
import com.lorrenia.quasato.shared.models.bean.CarouselBean;
import com.lorrenia.quasato.profile.bean.FamilyInviteReq;
import com.lorrenia.quasato.profile.bean.FamilyInviteResp;
import com.lorrenia.quasato.profile.bean.GiftInfoBean;
import com.lorrenia.quasato.profile.bean.PersonProfileTabBean;
import com.lorrenia.quasato.profile.bean.ProductsBean;
import com.lorrenia.quasato.profile.bean.ProfileAnimShowBeans;
import com.lorrenia.quasato.feature.user.profile.bean.ProfileAnimationBeans;
import com.lorrenia.quasato.profile.bean.ProfileSubPlayListResponse;
import com.lorrenia.quasato.profile.bean.ProfileVideoShowBeans;
import com.lorrenia.quasato.profile.bean.RecordingRankDetailRspBean;
import com.lorrenia.quasato.profile.bean.ReqBindMedia;
import com.lorrenia.quasato.profile.bean.SwitchStyleBeans;
import com.lorrenia.quasato.profile.bean.UserProfileFamilyBean;
import com.lorrenia.quasato.profile.bean.UserRankRspBean;
import com.lorrenia.quasato.publish.dialog.PublishDialogModel;
import com.lorrenia.quasato.push.ReportPushReceiveBean;
import com.lorrenia.quasato.push.recommend.entity.RecommendNotificationBean;
import com.lorrenia.quasato.reported.EntityReportReason;
import com.lorrenia.quasato.search.bean.SearchAllBeanM;
import com.lorrenia.quasato.search.bean.SearchFeedbackSubmit;
import com.lorrenia.quasato.search.bean.SearchHotDataBean;
import com.lorrenia.quasato.shared.models.search.SearchHotKeywords;
import com.lorrenia.quasato.share.MissionDownloadModel;
import com.lorrenia.quasato.share.model.DownloadReportBodyParams;
import com.lorrenia.quasato.share.model.DownloadReportResult;
import com.lorrenia.quasato.share.model.FriendModel;
import com.lorrenia.quasato.share.model.RecommendSongShareResult;
import com.lorrenia.quasato.share.model.RecordingPrivacyRequest;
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
import com.lorrenia.quasato.share.model.SongEditModifyModel;
import com.lorrenia.quasato.share.model.SongEditModifyResultModel;
import com.lorrenia.quasato.share.model.SubFollowersModel;
import com.lorrenia.quasato.share.model.TopShareShareTipResp;
import com.lorrenia.quasato.share.model.TweetShareInfoModel;
import com.lorrenia.quasato.share.picture.PictureShareInfoModel;
import com.lorrenia.quasato.sing.bean.BatchJoinApplyRequestBean;
import com.lorrenia.quasato.sing.bean.BatchJoinApplyResponseBean;
import com.lorrenia.quasato.sing.bean.CollabTabBean;
import com.lorrenia.quasato.sing.bean.HomeSingBean;
import com.lorrenia.quasato.feature.sing.bean.LibraryBean;
import com.lorrenia.quasato.sing.bean.LibrarySingRes;
import com.lorrenia.quasato.feature.sing.bean.PoetrySongs;
import com.lorrenia.quasato.feature.sing.bean.PoetryTweets;
import com.lorrenia.quasato.sing.bean.SongBean;
import com.lorrenia.quasato.feature.sing.bean.UpdateSingSelectLanguageReq;
import com.lorrenia.quasato.shared.models.SplashAdModel;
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
import com.lorrenia.quasato.user.model.GuestContactsModel;
import com.lorrenia.quasato.user.model.IntimacyHide;
import com.lorrenia.quasato.user.model.NobleUserVisiableModel;
import com.lorrenia.quasato.user.model.NuxStep;
import com.lorrenia.quasato.user.model.NvTypeRequestModel;
import com.lorrenia.quasato.user.model.PatchJoinFamilyRequest;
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

import com.lorrenia.quasato.core.toolkit.NetworkUtils;

import java.util.List;
import java.util.Map;

import model.ContactsUploadBody;
import model.ContestResponse;
import com.lorrenia.quasato.user.model.SensitiveWordModel;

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

import io.reactivex.Observable;
import io.reactivex.Single;
import com.lorrenia.quasato.general.report.SMReportEntity;

public interface ApiService {
    /**
     * Binds language and density from its own arguments. The hot and new variants differ only in
     * the last path segment, and the VIP pair differs only in vip versus free.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/free/hot")
    Observable<SongList> FreeSongHot(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/free/new")
    Observable<SongList> FreeSongNew(@Path("language") String language, @Path("density") String density);

    /**
     * Parses the same SongList as the four free and VIP list methods. Retrofit uses an absolute
     * URL as it stands and resolves a relative one against the base URL.
     */
    @GET
    Observable<SongList> SongMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/vip/hot")
    Observable<SongList> VIPSongHot(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/vip/new")
    Observable<SongList> VIPSongNew(@Path("language") String language, @Path("density") String density);

    /**
     * Posts to family/join-apply. exitFamily sends the same AcceptFamilyRequestBean type to
     * family/exit-apply, so one bean shape serves both requests.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/join-apply")
    Observable<ContestResponse> acceptFamily(@Body AcceptFamilyRequestBean request);

    /**
     * The GET and the POST on users/sensitive-words share SensitiveWordModel, so the object read
     * here can be edited and handed straight to saveSensitiveWords.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/sensitive-words")
    Observable<SensitiveWordModel> getSensitiveWords();

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/sensitive-words")
    Observable<ContestResponse> saveSensitiveWords(@Body SensitiveWordModel words);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/active-account")
    Observable<ActivateAccountBean> activateAccount();

    /**
     * Returns a Call rather than an Observable, so the caller chooses between execute() on a
     * background thread and enqueue(). A Call runs only once, and a second attempt needs clone().
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/app/activity/cs/active")
    Call<ApiResult<ActivityActiveBean>> activityActive();

    /**
     * The career and education add, edit and del endpoints all take AddProfileInfoBean. Only the
     * last path segment names the operation.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/career/add")
    Observable<ContestResponse> addCareer(@Body AddProfileInfoBean req);

    /**
     * Returns the created UniComment, which is the item type of the pages from
     * getContentCommentLevelTwoListNext.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/comment/add")
    Observable<UniComment> addComment(@Body AddCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edu/add")
    Observable<ContestResponse> addEducation(@Body AddProfileInfoBean req);

    /**
     * Answers with the full PlayListDetailModel, the same type that createPlayList and
     * editPlayListInfo return.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/add_record")
    Observable<PlayListDetailModel> addRecordingToPlayList(@Body PlayListAddRecordingBody body);

    /**
     * The answer is a Response<Void>, so no body is parsed and error statuses also reach onNext;
     * the subscriber has to check isSuccessful(). deleteRoomSongs sends the same RoomEditSongBean
     * with a PATCH to the sibling delete path.
     */
    @PATCH("/api/v17/android/mld/{language}/phone/{density}/ktv/songs/add")
    Observable<Response<Void>> addRoomSongs(@Body RoomEditSongBean room);

    /**
     * Returns a YoutubeSyncDetail, the element type of the pages from getYoutubeSyncList and
     * getYoutubeSyncListMore.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/add")
    Observable<YoutubeSyncDetail> addYoutubeSync(@Body YoutubeSyncAddBody body);

    /**
     * Its path has a {flavor} segment where most paths in this interface have the fixed mld
     * segment.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/sm/topic/apply")
    Observable<ContestResponse> applyManager(@Body ApplyTopicManagerRequest request);

    /**
     * Same shape as getArtistList: both send a GET to the caller's URL and parse ArtistList.
     */
    @GET
    Observable<ArtistList> artistList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/artists/{artist_id}/songs")
    Observable<ArtistSongs> artlistSongs(@Path("language") String language, @Path("density") String density, @Path("artist_id") String artistId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/artists/songs")
    Observable<ArtistSongs> artlistSongs2(@Path("language") String language, @Path("density") String density, @Query("artist_id") String artistId);

    /**
     * The only argument bound is the artist_id query, so a null id removes that parameter instead
     * of failing.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/artist/banner")
    Observable<ArtistSingerBannerBean> artlistSongsBanner(@Query("artist_id") String artistId);

    /**
     * artlistSongsMore and artlistSongsMore2 have the same shape. Each follows a URL from the
     * caller and parses ArtistSongs.
     */
    @GET
    Observable<ArtistSongs> artlistSongsMore(@Url String url);

    @GET
    Observable<ArtistSongs> artlistSongsMore2(@Url String url);

    /**
     * The three batch playlist operations answer with a plain ContestResponse.
     * batch_cancel_collect and batch_delete_playlist take PlayListIdsReqBody, and so do the two
     * sort methods, so the same id-list body fits all four paths.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/batch_cancel_collect")
    Observable<ContestResponse> batchDeleteFavoriteLists(@Body PlayListIdsReqBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/batch_delete_record")
    Observable<ContestResponse> batchDeletePlayListRecordings(@Body PlayListDeleteRecordingOpBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/batch_delete_playlist")
    Observable<ContestResponse> batchDeletePlayLists(@Body PlayListIdsReqBody body);

    /**
     * Binding is a POST with a ReqBindMedia body. unbindMedia is a DELETE on the same path that
     * names the channel as a query, and both return a Call.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/user/social-media-profile")
    Call<ContestResponse> bindMedia(@Body ReqBindMedia req);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/home/module")
    Observable<PlayListCategoryRes> cateGoryPlayList(@Query("module_id") int moduleId);

    @GET
    Observable<PlayListCategoryRes> cateGoryPlayList(@Url String url);

    /**
     * Binds language, density and recording_id itself. The converter writes the Map body as one
     * flat object of string pairs, so the map keys become the field names on the wire.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/cover")
    Observable<Response<Void>> changeCover(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id,
            @Body Map<String, String> body);

    /**
     * Posts to pullnew/receive/register. verifyInviteCode posts a different request type to
     * pullnew/receive, so the two methods do not take each other's bodies.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/receive/register")
    Observable<InviteCodeCheckResponse> checkInviteCode(@Body InviteCodeCheckRequest request);

    /**
     * sing_bubble_version is a primitive int, so it is always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/home/sing-tab/bubble")
    Observable<SingBubbleGuideBean> checkSingBubble(@Query("sing_bubble_version") int singBubbleVersion);

    /**
     * Clears through its own path under messages/square. clearUnreadNum uses
     * messages/clear-unread-num, and neither request has arguments.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/square/unread-num-clear")
    Observable<ContestResponse> clearSquareUnreadNum();

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/clear-unread-num")
    Observable<ContestResponse> clearUnreadNum();

    /** The messages missed while notifications were off, counted by type (the notifications-off dialog). */
    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/missed-stats")
    Observable<java.util.List<com.lorrenia.quasato.push.MatchGameEntity>> getMissedMessageStats();

    /**
     * Sends the static header OpApiName:config as written. haveFB and firstStartUp are strings and
     * drop out of the URL when null. configHasChatInfo calls the same path with one more query,
     * need_huanxin_user, which is an int and therefore always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/config")
    @Headers("OpApiName:config")
    Call<ConfigBean> config(@Path("language") String language, @Path("density") String density,
                            @Query("haveFB") String haveFB, @Query("firstStartUp") String firstStartUp);

    /**
     * One of the paths with a {flavor} segment in place of mld; it takes no arguments.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/app/config/country-list")
    Observable<CountryListResp> configCountryList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/config")
    @Headers("OpApiName:config")
    Call<ConfigBean> configHasChatInfo(@Path("language") String language, @Path("density") String density,
                                       @Query("haveFB") String haveFB, @Query("firstStartUp") String firstStartUp, @Query("need_huanxin_user") int needHuanxinUser);

    /**
     * Extra options travel as a QueryMap. Each value is turned into a string and appended, and a
     * null key or value makes Retrofit throw, so null entries must be removed before the call.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/app/content/config")
    Observable<ContentConfigBean> contentConfig(@Path("language") String language,
                                         @Path("density") String density,
                                         @QueryMap Map<String, Object> option);

    /**
     * Carries two static headers, OpApiName and OpAutoRetry:true, which go out as written. It
     * binds language and density itself, and the answer is a CreateARecordingBean.
     */
    @Headers({"OpApiName:upload_create_record_id", "OpAutoRetry:true"})
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings")
    Observable<CreateARecordingBean> createARecoding(@Path("language") String language, @Path("density") String density, @Body CreateRecordingRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/create")
    Observable<PlayListDetailModel> createPlayList(@Body CreatePlayListBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/user/create")
    Observable<ContestResponse> createPlayerUserPost(@Body PlayerUserPostBean body);

    /**
     * The room id and the photos string both become path segments. The long rid is written with
     * its decimal string. photos is not marked encoded, so a slash inside it becomes %2F and the
     * whole value stays a single segment.
     */
    @DELETE("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/room/{rid}/{photos}")
    Observable<Response<Void>> delKtvRoomAlbum(@Path("rid") long rid, @Path("photos") String photos);

    /**
     * Binds language and density itself. PictureDetailRequest is also the body for the image
     * favorite, comment, comment like, report share and comment status endpoints.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/image/delete")
    Observable<ContestResponse> deleteAPicture(@Path("language") String language, @Path("density") String density,
                                        @Body PictureDetailRequest request);

    /**
     * Deletes through the same AddProfileInfoBean that adds and edits use, posted to career/del.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/career/del")
    Observable<ContestResponse> deleteCareer(@Body AddProfileInfoBean req);

    /**
     * The first of three deleteComment overloads, each on its own path. This one posts a
     * TweetDetailRequest to sm/comment/del. The next sends sm_id and comment_id as queries with
     * DELETE on comment/comment, and the third puts comment_id in the path and recording_id in the
     * query. Choosing the overload chooses the backend path.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/del")
    Observable<ContestResponse> deleteComment(@Body TweetDetailRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/comment/comment")
    Observable<ContestResponse> deleteComment(@Query("sm_id") String smId, @Query("comment_id") String commentId);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}")
    Observable<ContestResponse> deleteComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id, @Query("recording_id") String recording_id);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/comments")
    Observable<ContestResponse> deleteComments(@Path("language") String language, @Path("density") String density, @Field("comment_ids") List<String> commentIds);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edu/del")
    Observable<ContestResponse> deleteEducation(@Body AddProfileInfoBean req);

    /**
     * A DELETE on the same path that postFavorite posts to. Both answers parse FavoriteBean.
     */
    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/favorite")
    Observable<FavoriteBean> deleteFavorite(@Path("recording_id") String recording_id);

    /**
     * deleteNotifySaveDraft and putNotifySaveDraft use DELETE and PUT on draft/recording without a
     * body. For the PUT, Retrofit sends an empty body.
     */
    @DELETE("/api/v17/android/mld/{language}/phone/{density}/draft/recording")
    Observable<ContestResponse> deleteNotifySaveDraft();

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment/delete")
    Observable<ContestResponse> deletePictureComment(@Path("language") String language, @Path("density") String density,
                                              @Body PictureDetailRequest request);

    /**
     * Response<Void> again: a failed delete does not raise an error, it arrives as a Response with
     * a non-2xx code.
     */
    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    Observable<Response<Void>> deleteRecording(@Path("recording_id") String recording_id);

    /**
     * The delete half of the room song pair. It takes the same RoomEditSongBean as addRoomSongs,
     * and only the last path segment differs.
     */
    @PATCH("/api/v17/android/mld/{language}/phone/{density}/ktv/songs/delete")
    Observable<Response<Void>> deleteRoomSongs(@Body RoomEditSongBean room);

    /**
     * TweetDetailRequest is the body for many sm endpoints here, including delete, dislike, favor,
     * comment add, comment like, like, share, set_private and pinning.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/delete")
    Observable<ContestResponse> deleteTweet(@Body TweetDetailRequest request);

    /**
     * The vocal delete has its own request type, DeleteVocalRequest, unlike the plain sm/delete
     * above.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/vocal/delete")
    Observable<ContestResponse> deleteVocalTweet(@Body DeleteVocalRequest request);

    /**
     * A POST with only path values and no body, so Retrofit sends an empty body. The type segment
     * is taken from the caller's string as it stands.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/disconnect/{type}")
    Observable<ContestResponse> disconnectThirdPartyAccount(@Path("language") String language, @Path("density") String density, @Path("type") String type);

    /**
     * feeds/dislike takes a DislikeRequest. dislikeTweet, below, posts a TweetDetailRequest to
     * sm/dislike instead.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/feeds/dislike")
    Observable<ContestResponse> dislike(@Body DislikeRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/dislike")
    Observable<ContestResponse> dislikeTweet(@Body TweetDetailRequest request);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    /**
     * Edits go to career/edit with the same bean type as add and del.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/career/edit")
    Observable<ContestResponse> editCareer(@Body AddProfileInfoBean req);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edu/edit")
    Observable<ContestResponse> editEducation(@Body AddProfileInfoBean req);

    /**
     * Returns the updated PlayListDetailModel, like createPlayList does.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/edit_base_info")
    Observable<PlayListDetailModel> editPlayListInfo(@Body PlayListEditBody body);

    /**
     * Call<Void> discards any body, so only the status and headers matter. emptyResource does the
     * same for a URL from the caller.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/empty")
    Call<Void> empty(@Path("language") String language,
                     @Path("density") String density);

    @GET
    Call<Void> emptyResource(@Url String url);

    /**
     * Posts an SMReportEntity to error/report and parses a plain ContestResponse.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/error/report")
    Observable<ContestResponse> errorReport(@Body SMReportEntity entity);

    /** Cancels the current user's family's pending disband (the owner's undo in the family's chat). */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/disband/cancel")
    Observable<httpmodel.FamilyBean> cancelPreDisbandFamily();

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/exit-apply")
    Observable<ContestResponse> exitFamily(@Body AcceptFamilyRequestBean request);

    /**
     * Sends a FamilyInviteReq and parses a FamilyInviteResp.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/invite")
    Observable<FamilyInviteResp> familyInvite(@Body FamilyInviteReq req);

    /**
     * Three string queries, each left out when null; a call with only type set sends only type.
     * The answer is a Call of ListResponse<FamilyRecommend>.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/batch")
    Call<ListResponse<FamilyRecommend>> familyRecommendBatch(@Query("type") String type,
            @Query("sm_id") String smId, @Query("song_id") String songId);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/favorite")
    Observable<ContestResponse> favoritePicture(@Body PictureDetailRequest request);

    /**
     * Favors a moment by posting TweetDetailRequest to sm/favor. favoritePicture posts a
     * PictureDetailRequest to image/favorite.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/favor")
    Observable<ContestResponse> favoriteTweet(@Body TweetDetailRequest request);

    /**
     * These are the Call-based counterparts of loadPoetryFeeds and loadPoetrySongs. They parse the
     * same result types but read a URL from the caller instead of a fixed path.
     */
    @GET
    Call<PoetryTweets> fetchPoetryFeeds(@Url String url);

    @GET
    Call<PoetrySongs> fetchPoetrySongs(@Url String url);

    /**
     * A GET that carries a result. score is a primitive int and always sent, and songId is dropped
     * when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/user/finish-sing-task")
    Observable<ContestResponse> finishSingRecordReport(@Query("songId") String songId, @Query("score") int score);

    /**
     * A POST with no body. Its type segment is the same as in getInsideFriendList, which reads
     * friending/{type} with a GET.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/friending/follow_all/{type}")
    Observable<ContestResponse> followAllInsideFriend(@Path("type") String type);

    /**
     * Binds language, density and user_id as path values and sends token as a query, so the token
     * is part of the URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/internal/users/{user_id}/free-vip")
    Call<FreeVipBean> freevip(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id,
            @Query("token") String token);

    /**
     * Binds all three path values itself and parses RecordingAvailable for the recording.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/availability")
    Observable<RecordingAvailable> getARecodingAvailable(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    /**
     * The Call form of getARecordingRx, with the same path and Recordings type. This one binds
     * language and density itself, while the Rx form binds only recording_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    Call<Recordings> getARecording(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    Observable<Recordings> getARecordingRx(@Path("recording_id") String recording_id);

    /**
     * All the getAggregate*Message methods, and the following, support, ranking and newme message
     * methods, parse MessageResponseBean and take a has_cache boolean that is always sent as true
     * or false. Only the path picks the message group, and getMessageMore reads the same type from
     * a URL the caller supplies.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/collab")
    Observable<MessageResponseBean> getAggregateCollaborationMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/comments")
    Observable<MessageResponseBean> getAggregateCommentsMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/fans")
    Observable<MessageResponseBean> getAggregateFansMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/gift")
    Observable<MessageResponseBean> getAggregateGiftMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/likes")
    Observable<MessageResponseBean> getAggregateLikesMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/mentions")
    Observable<MessageResponseBean> getAggregateMentionsMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/system")
    Observable<MessageResponseBean> getAggregateSystemMessage(@Query("has_cache") boolean hasCache);

    /**
     * Reads user/visitors, outside the messages tree, but parses into the same MessageResponseBean
     * as the message groups.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/user/visitors")
    Observable<MessageResponseBean> getAggregateVisitorMessage(@Query("has_cache") boolean hasCache);

    /**
     * Returns the whole list in one answer. getFriendList, by contrast, answers with a
     * PagedResponse.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/friends/all")
    Observable<List<FriendModel>> getAllFriends();

    /**
     * Reads user/expand/tag/list into AllTagListModel. saveSelectedTag posts the chosen tags back
     * to users/profile/tag.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/user/expand/tag/list")
    Observable<AllTagListModel> getAllTagData();

    @GET("/api/v17/android/mld/{language}/phone/{density}/pullnew/anony-tips")
    Observable<InviteCodeAnonymousResponse> getAnonymousTips();

    @GET
    Observable<ArtistList> getArtistList(@Url String url);

    /**
     * getAtUserList, searchAtUser and loadMoreSearchAtData all parse AtUserResponse: a fixed
     * suggestion list, a stage_name search and a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/suggestuser")
    Observable<AtUserResponse> getAtUserList();

    /**
     * A POST used for reading, which puts the id list in the UserListRequest body instead of the
     * URL. It parses a list of UserModel.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/app/user-info")
    Observable<List<UserModel>> getBatchUserInfo(@Body UserListRequest request);

    /**
     * sm_id and record_id are separate queries, and either one is left out when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/bgm/sm")
    Observable<RecordingVideoDetailResponseModel> getBgmVideos(@Query("sm_id") String smId, @Query("record_id") String recordId);

    @GET
    Observable<BgmRecordingRes> getBgmRecording(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/bgm")
    Observable<BgmRecordingRes> searchBgm(@Query("keyword") String keyword);

    /**
     * The parameter names follow their query names, billboard_country and province_code. A null
     * province_code is simply not sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/explore/ranking")
    Observable<TrendResponseItemModel> getBillboardRankingCard(@Query("billboard_country") String country_code,
            @Query("province_code") String province_code);

    /**
     * page is an int and always sent, so the caller decides which index counts as the first page.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/blocks")
    Observable<BlockedUserResponseBean> getBlockUserList(@Query("page") int page);

    /**
     * Parses the bare JSON array into List<Category>, with no wrapper object.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/categories")
    Observable<List<Category>> getCategoriesInfo();

    /**
     * info_id is an int and always sent. getSongCategories lists the classifications that this
     * endpoint then details.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/classification-list/info")
    Observable<CategorySongListResponse> getCategorySongList(@Query("info_id") int infoId);

    /**
     * Like getCelebrityReviews and getHomeCelebrity, it sits under a {flavor} path. It parses
     * TrendResponseModel, while the reviews come back as a PagedResponse.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/celebrity/invites")
    Observable<TrendResponseModel> getCelebrityDuets();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/celebrity/reviews")
    Observable<PagedResponse<CelebrityReview>> getCelebrityReviews();

    @GET
    Observable<PagedResponse<CelebrityReview>> getCelebrityReviews(@Url String url);

    @GET
    Observable<DiscoverBean> getChart(@Url String url);

    /**
     * Builds discover/{rank_id} from chartId and binds language and density itself. location and
     * period drop out when null, and page is always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/{rank_id}")
    Observable<DiscoverBean> getChart(@Path("language") String language, @Path("density") String density, @Path("rank_id") String chartId, @Query("location") String location, @Query("period") String period, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/countries")
    Observable<List<CountriesBean>> getChartCountries(@Path("language") String language, @Path("density") String density);

    /**
     * The song id is a path value here, so a null song_id throws before the request is built.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/recommend")
    Observable<RecommendedSongsBean> getChartRecommend(@Path("song_id") String song_id);

    /**
     * A Call form. searchGif parses the same GetChatBottomGifResponse from a query q and a scene.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/chat/gif-trending")
    Call<GetChatBottomGifResponse> getChatBottomGif();

    /**
     * Sends the id as the record_id query. getCollabJoinedMore reads the same RecordingJoined from
     * a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/recordings/joins")
    Observable<RecordingJoined> getCollabJoined(@Query("record_id") String id);

    @GET
    Observable<RecordingJoined> getCollabJoinedMore(@Url String url);

    /**
     * The parameter is called id, but it fills the song_id query.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recording/recommendcollab")
    Observable<RecordingRelated> getCollabRecommend(@Query("song_id") String id);

    /**
     * type and update are ints and always sent, 0 included. record_id is dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recording/coverimage")
    Observable<CoverModel> getCollabRecordingDefaultCover(
                                                   @Query("record_id") String recordId,
                                                   @Query("type") int type,
                                                   @Query("update") int update);

    @GET
    Observable<RecordingRelated> getCollabRelatedMore(@Url String url);

    /**
     * Reads playlist/my_collect. getPlayListByUid is its my_playlist twin, and both parse
     * PlayListAllResponse for the given user_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/my_collect")
    Observable<PlayListAllResponse> getCollectionPlayListByUid(@Query("user_id") String userId);

    @GET
    Observable<InviteDataModel<ContactsInviteModel>> getContactsInviteFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/invite/contacts")
    Observable<InviteDataModel<ContactsInviteModel>> getContactsInviteFriendList(@Path("language") String language,
            @Path("density") String density);

    /**
     * Takes sm_id and an optional comment_id, either of which is dropped when null.
     * getContentCommentFirstLevelListNext reads the same ContentCommentListResp from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/comment/level-comments")
    Observable<ContentCommentListResp> getContentCommentFirstLevelList(@Query("sm_id") String smId, @Query("comment_id") String commentId);

    @GET
    Observable<ContentCommentListResp> getContentCommentFirstLevelListNext(@Url String url);

    /**
     * Level-two pages parse PagedResponse<UniComment>, a different type from the first-level
     * ContentCommentListResp.
     */
    @GET
    Observable<PagedResponse<UniComment>> getContentCommentLevelTwoListNext(@Url String url);

    /**
     * Although the name says get, this is a bodyless POST to language/change, so Retrofit sends an
     * empty body. postContentLanguageConfig sends a ContentLanguageRequest to language/feed-back.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/language/change")
    Observable<ConetntLanguageConfigResponse> getContentLanguageConfig();

    /**
     * sm_id and user_id are optional queries. getContentLikesListMore reads the same
     * PagedResponse<UserModel> from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/like/user-list")
    Observable<PagedResponse<UserModel>> getContentLikesList(@Query("sm_id") String sm_id, @Query("user_id") String user_id);

    @GET
    Observable<PagedResponse<UserModel>> getContentLikesListMore(@Url String url);

    /**
     * Lists the viewers of one sm_id as PagedResponse<UserModel>, the same type as the likes list.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/play/history/user-list")
    Observable<PagedResponse<UserModel>> getContentViewerList(@Query("sm_id") String sm_id);

    @GET
    Observable<PagedResponse<UserModel>> getContentViewerListMore(@Url String url);

    /**
     * page=1 is fixed in the annotation, so channel is the only variable part; Retrofit appends it
     * after the fixed query, so channel 3 gives banner/active?page=1&channel=3. The same
     * banner/active path also serves getPartyHonorEvent, getSongsRecommendBanner and getVipBanner,
     * each with its own result type.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active?page=1")
    Observable<ContestBean> getContest(@Query("channel") int channel);

    @GET
    Observable<ContestBean> getContest(@Url String url);

    /**
     * The type query selects the contest list, and language and density are bound here.
     * getContestNewTabs calls the same contest path with no query at all.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/contest")
    Observable<ContestBean> getContest(@Path("language") String language, @Path("density") String density, @Query("type") String type);

    @GET
    Observable<ContestBean> getContestNewList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/contest")
    Observable<ContestBean> getContestNewTabs();

    /**
     * The location is sent in the X-Country-GPS header, not in the URL. A null value removes the
     * header.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/country")
    Observable<CountryLocation> getCountryOfLoction(@Header("X-Country-GPS") String location);

    /**
     * Parses a plain list of CreateEntranceModel from app/create-tab-list.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/app/create-tab-list")
    Observable<List<CreateEntranceModel>> getCreateEntranceList();

    /**
     * Reads users/rank for the current user. getUserRankRecords reads users/rank/{user_id} into
     * the same UserRankRspBean.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/rank")
    Observable<UserRankRspBean> getCurrentUserRankRecords();

    /**
     * Binds language and density itself and returns a list of DiscoverBean. location and province
     * are dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/discover")
    Observable<List<DiscoverBean>> getDiscover(@Path("language") String language, @Path("density") String density, @Query("location") String location, @Query("province") String province);

    @GET("/api/v17/android/mld/{language}/phone/{density}/promotion/duet")
    Observable<DuetAggregateResponse> getDuetList();

    @GET
    Observable<DuetAggregateResponse> getDuetList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/setting/config")
    Observable<EighteenPlusSettingConfigModel> getEighteenPlusSettingConfig();

    /**
     * Three getExhibit overloads: a caller URL, a fixed sm/feeds/roll form with source, sm_id and
     * page, and the same with channel_id added. page is an int, so the fixed forms always send it.
     */
    @GET
    Observable<PagedResponse<TweetContainerBean>> getExhibit(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/feeds/roll")
    Observable<PagedResponse<TweetContainerBean>> getExhibit(@Query("source") String source,
            @Query("sm_id") String smId, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/feeds/roll")
    Observable<PagedResponse<TweetContainerBean>> getExhibit(@Query("source") String source,
            @Query("channel_id") String channelId, @Query("sm_id") String smId, @Query("page") int page);

    /**
     * getFamilyDailyNext reads the same PagedResponse<FamilyDailyBean> from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/task/daily")
    Observable<PagedResponse<FamilyDailyBean>> getFamilyDaily(@Query("family_id") String familyId);

    @GET
    Observable<PagedResponse<FamilyDailyBean>> getFamilyDailyNext(@Url String url);

    /**
     * Takes dt and family_id as queries; a null dt is left out.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/task/report")
    Observable<FamilyReportBean> getFamilyTaskReport(@Query("dt") String dt, @Query("family_id") String familyId);

    /** A family task's link that the server resolves (the task's get_deeplink_url): where to go. */
    @GET
    Observable<FamilyDeepLinkBean> getTaskDeepLink(@Url String url);

    /**
     * This overload adds each map entry as a query after any query already in the URL. A null key
     * or value makes Retrofit throw.
     */
    @GET
    Observable<FamilyDeepLinkBean> getTaskDeepLink(@Url String url, @QueryMap Map<String, String> params);

    /** Tells the server that a task was done (the task's task_complete_callback). */
    @POST
    Observable<Object> markTaskComplete(@Url String url);

    /**
     * Reads intimacy tabs for one family_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/intimacy/tabs")
    Observable<FamilyIntimacyTab> getFamilyIntimacyTabs(@Query("family_id") String familyId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/square")
    Observable<FamilySquareBean> getFamilySquareTabs();

    /**
     * A caller URL read into PagedResponse<FamilyInfoBean>, the same type that searchFamily
     * returns.
     */
    @GET
    Observable<PagedResponse<FamilyInfoBean>> getFamilyTabList(@Url String url);

    /** The families found for a keyword (the family search). */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/search")
    Observable<PagedResponse<FamilyInfoBean>> searchFamily(@Query("keyword") String keyword);

    /**
     * The exit and join messages share FamilyApplyMessageRespone, and getFamilyMessageNext reads
     * the same type from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/exit-messages")
    Observable<FamilyApplyMessageRespone> getFamilyExitMessage();

    /**
     * Reads family/info into FamilyBoardBean. changeMembersRole, near the end, answers with
     * FamilyInfoBean instead.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/info")
    Observable<FamilyBoardBean> getFamilyInfo(@Query("family_id") String familyId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/join-messages")
    Observable<FamilyApplyMessageRespone> getFamilyJoinMessage();

    @GET
    Observable<FamilyApplyMessageRespone> getFamilyMessageNext(@Url String url);

    /**
     * The first version sends feed_type as an int, which is always present. getFamilyMomentFeedV2
     * sends double_feed as a boxed Boolean, which disappears from the URL when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/moment/feed")
    Observable<TrendResponseModel> getFamilyMomentFeed(@Query("family_id") String familyId, @Query("feed_type") int feedType);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/moment/feed/v2")
    Observable<TrendResponseModel> getFamilyMomentFeedV2(@Query("family_id") String familyId, @Query("double_feed") Boolean doubleFeed);

    /**
     * feed_type is an int, the same query that getFamilyMomentFeed sends.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/moment/new")
    Observable<FamilyMomentUpdateBean> getFamilyMomentUpdateNew(@Query("feed_type") int feedType);

    /**
     * page and page_size are always sent, and billboard_country is left out when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/billboard/top-trending")
    Observable<TrendResponseModel> getFeedForShare(@Query("page") int page, @Query("page_size") int pageSize, @Query("billboard_country") String countryCode);

    /**
     * The first page is requested with source and page. getFindFriendNextList calls the same path
     * with only the callback query.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/friends/recommend")
    Observable<RecommendFriendModel> getFindFriendList(@Query("source") String source, @Query("page") int page);

    /** The next page of the recommended friends: the callback token the last page gave. */
    @GET("/api/v17/android/mld/{language}/phone/{density}/friends/recommend")
    Observable<RecommendFriendModel> getFindFriendNextList(@Query("callback") String callback);

    /**
     * The list of FirstGuideConfig is wrapped in BaseResponseBean. ab_type is dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/app/first_start_mask")
    Observable<BaseResponseBean<List<FirstGuideConfig>>> getFirstStartMask(@Query("ab_type") String abType);

    /**
     * timing_id is always sent. requestFlowBitCardFromLongConn parses the same FlowPlaceModel from
     * app/im/tab-push.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/app/flow-place")
    Observable<FlowPlaceModel> getFlowPlace(@Query("timing_id") int timingId);

    /**
     * following and following-tab are two separate paths that both parse MessageResponseBean with
     * has_cache.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/following")
    Observable<MessageResponseBean> getFollowingMessage(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/following-tab")
    Observable<MessageResponseBean> getFollowingTabMessage(@Query("has_cache") boolean hasCache);

    /**
     * Wrapped in BaseResponseBean, like several other live-go-service-v1 answers in this
     * interface.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-friend-ktv-status")
    Observable<BaseResponseBean<KtvFriendStatusResponse>> getFriendKtvStatus();

    @GET("/api/v17/android/mld/{language}/phone/{density}/friends/page")
    Observable<PagedResponse<FriendModel>> getFriendList();

    @GET
    Observable<FriendListModel> getFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-friend-live-status")
    Observable<BaseRecommendLivePartyBean> getFriendLiveStatus(
            @Query("source") @Nullable String source,
            @Query("song_id") @Nullable String songId
    );

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-friend-live-status")
    Call<BaseRecommendLivePartyBean> getFriendLiveStatusForHome(
            @Query("source") @Nullable String source,
            @Query("song_id") @Nullable String songId
    );

    /**
     * The parameter names match their snake_case queries, and both ints are always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/quick-game-match")
    Observable<BaseResponseBean<MatchGameBean>> getGameRoomData(@Query("sub_room_mode") int sub_room_mode, @Query("req_number") int req_number);

    /**
     * Binds language and density itself and parses GiftInfoBean from the diamond path.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/diamond")
    Observable<GiftInfoBean> getGiftInfo(@Path("language") String language,
                                  @Path("density") String density);

    /**
     * Despite the name, this is a POST that carries GoogleDDLRequestBean, and it returns a Call of
     * ContestResponse.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/google/ddl/conversion")
    Call<ContestResponse> getGoogleDDLData(@Body GoogleDDLRequestBean model);

    @GET
    Observable<InviteDataModel<GoogleInviteModel>> getGoogleInviteFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/invite/google")
    Observable<InviteDataModel<GoogleInviteModel>> getGoogleInviteFriendList(@Path("language") String language,
            @Path("density") String density);

    /**
     * Both arguments are primitives, so limit and rcmd_topic are always in the URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/guide")
    Observable<GuideTopicModel> getGuideTopic(@Query("limit") int limit, @Query("rcmd_topic") boolean rcmd_topic);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/square")
    Observable<TrendResponseModel> getHashtagSummary();

    /**
     * HEAD responses have no body, and Retrofit only allows Void for HEAD. The caller reads the
     * status and headers, for example Content-Length, from the Response.
     */
    @HEAD
    Observable<Response<Void>> getHeadInfo(@Url String url);

    /**
     * getHomeCelebrity, getHomeTalentStars, getAppreciationPlugPlaylists and
     * getHomeTalentTabConfig all sit under {flavor} home paths.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/celebrity")
    Observable<HomeCelebrityRes> getHomeCelebrity();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/talent/stars")
    Observable<TrendResponseModel> getHomeTalentStars();

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/appreciation/playlists")
    Observable<TrendResponseModel> getAppreciationPlugPlaylists();

    /**
     * getTrendTabs reads moment/tab-config into the same TrendTabModel, also keyed by
     * billboard_country.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/talent/tab-config")
    Observable<TrendTabModel> getHomeTalentTabConfig(@Query("billboard_country") String countryCode);

    /**
     * This is get-top-rec-module-v2. getPartySquareRecommend calls get-top-rec-module and parses a
     * different wrapped type.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/feed/get-top-rec-module-v2")
    Observable<BaseResponseBean<HomeTopModuleConfigBean>> getHomeTopModuleConfig(
            @Query("song_id") String songId);

    /**
     * getHottestTopic and getSuggestTopic return the detail.TopicModel imported at the top of the
     * file. searchTopics uses the general.bean.TopicModel instead.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/hottest")
    Observable<List<TopicModel>> getHottestTopic();

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/guide")
    Observable<ImageGuideResponseBean> getImageGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/contacts/guest")
    Observable<GuestContactsModel> getGuestContacts();

    /**
     * The type string becomes one path segment. getMoreInsideFriendList reads the same
     * InsideDataModel from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/friending/{type}")
    Observable<InsideDataModel> getInsideFriendList(@Path("type") String type);

    /**
     * Sits under a {flavor} path, and key is dropped when null.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/friending/list")
    Observable<FriendListModel> getInviteFriendsList(@Query("key") String key);

    /**
     * The suffix is marked encoded, so slashes and percent escapes go into the path unchanged:
     * "party/room/quick" becomes three segments rather than party%2Froom%2Fquick. The caller has
     * to percent-encode anything unsafe before passing it in.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/{url_path_suffix}")
    Observable<BaseResponseBean<PartyQuickRoomEntity>> getJumpDeeplink(@Path(value = "url_path_suffix", encoded = true) String url);

    /**
     * The same encoded suffix plus a QueryMap. A null map key or value throws.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/{url_path_suffix}")
    Observable<BaseResponseBean<PartyQuickRoomEntity>> getJumpDeeplink(@Path(value = "url_path_suffix", encoded = true) String url, @QueryMap Map<String, String> params);

    /**
     * The second overload adds size. Both parse PhotoListBean, and room_id is a long, so it is
     * always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/get-upload-urls")
    Observable<PhotoListBean> getKtvRoomPhotoUploadUrls(@Query("room_id") long roomId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/get-upload-urls")
    Observable<PhotoListBean> getKtvRoomPhotoUploadUrls(@Query("room_id") long roomId, @Query("size") int size);

    @GET("/api/v17/android/mld/{language}/phone/{density}/lakh/ad")
    Observable<LakhInvitedResponse> getLakhAd();

    @GET
    Observable<PagedResponse<PlayListComment>> getLevelTwoCommentListNext(@Url String url);

    /**
     * Both overloads read library/main. This one binds language and density and always sends
     * is_new_user, while getLibraryList sends no query.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/library/main")
    Observable<List<LibraryBean>> getLibraryMain(@Path("language") String language,
                                          @Path("density") String density,
                                          @Query("is_new_user") boolean is_new_user);

    @GET("/api/v17/android/mld/{language}/phone/{density}/library/main")
    Observable<List<LibraryBean>> getLibraryList();

    /**
     * A QueryMap of Object values; each value is turned into a string, and a null key or value
     * throws.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/library/index/v2")
    Observable<LibrarySingRes> getLibrarySingV2(@QueryMap Map<String, Object> options);

    /**
     * A Single emits the list once or fails; it never emits more than one value.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/lockscreen/recommend")
    Single<List<LockSuggest>> getLockScreenRecommend(@Query("page_size") int pageSize, @Query("kind") String kind);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/last")
    Observable<ListResponse<MessageAggregationModel>> getMessageLast();

    /**
     * Reads any message page URL into MessageResponseBean, the type shared by all the message
     * group methods.
     */
    @GET
    Observable<MessageResponseBean> getMessageMore(@Url String url);

    /**
     * All four queries are boxed or nullable, so each null one is left out; labelId is an Integer
     * and may be absent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/explore")
    Observable<TrendResponseModel> getMomentExplore(
            @Query("label_id") Integer labelId,
            @Query("label_type") String labelType,
            @Query("sm_id") @Nullable String smId,
            @Query("ad_type") @Nullable String adType
    );

    /**
     * A {flavor} path under live-go-service-v1. It posts MomentFamilyTaskGetPresentBean and parses
     * MomentFamilyTaskDialogBean.
     */
    @POST("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/receive-award")
    Observable<MomentFamilyTaskDialogBean> getMomentFamilyRewardPresent(@Body MomentFamilyTaskGetPresentBean bean);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/user/top-task")
    Observable<MomentFamilyTaskBean> getMomentFamilyTaskCard(@Query("family_id") String familyId, @Query("source") String source);

    /**
     * Takes the getMomentExplore query set plus is_first and channel_extra. Every argument may be
     * null, and a null one is not sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/popular")
    Observable<TrendResponseModel> getMomentPopular(
            @Query("label_id") Integer labelId,
            @Query("label_type") String labelType,
            @Query("sm_id") @Nullable String smId,
            @Query("ad_type") @Nullable String adType,
            @Query("is_first") @Nullable Boolean isFirst,
            @Query("channel_extra") @Nullable String channelExtra
    );

    @GET
    Observable<InsideDataModel> getMoreInsideFriendList(@Url String url);

    /**
     * Under a {flavor} path, it returns a plain list of ChatUserBean, the same element type as
     * searchUser.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/users/mutual-followers")
    Observable<List<ChatUserBean>> getMutualFollowers();

    /**
     * The coordinates are boxed Doubles, so a null longitude or latitude drops that query. The
     * second overload adds ad_uid, which is also left out when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/users/nearby")
    Observable<TrendResponseModel> getNearbyUsesr(@Query("longitude") Double longitude, @Query("latitude") Double latitude);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/users/nearby")
    Observable<TrendResponseModel> getNearbyUsesr(@Query("longitude") Double longitude,
                                           @Query("latitude") Double latitude,
                                           @Query("ad_uid") @Nullable String ad_uid);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/tab-config")
    Observable<BaseHomeTabConfig> getNewSingHomeTabConfig();

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/notification")
    Observable<MessageNotificationBean> getNotificationMessage();

    /**
     * A Call that reads a caller URL into UserNotifications, the type that getUserNotification
     * returns for users/{user_id}/notifications.
     */
    @GET
    Call<UserNotifications> getNotificationsMoreList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/preload/pack-list")
    Observable<OfflineResResponse> getOfflineResList();

    /**
     * A Call of TopicOnlineMemberPaginationModel for a topic_id. topicMembers reads member pages
     * from a caller URL into a different type, PagedResponse<UserModel>.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/online-members")
    Call<TopicOnlineMemberPaginationModel> getOnlineMember(@Query("topic_id") String topicId);

    /**
     * popup parses OpenPromotionResponse. The popup-test variant parses OpenPromotionDialogBean
     * and adds its own language query next to the language path segment.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/user/popup")
    Observable<OpenPromotionResponse> getOpenPromotionDialogConfig();

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/popup-test")
    Observable<OpenPromotionDialogBean> getOpenPromotionDialogConfigTest(@Query("id") String id, @Query("language") String language);

    /**
     * A Call wrapped in BaseResponseBean; page is always sent and tab is dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/social-content")
    Call<BaseResponseBean<HomePartySocialContentData>> getPartyHomeSocialList(@Query("page") int page, @Query("tab") String tab);

    /**
     * The same banner/active path as getContest and getVipBanner. Here both channel and page are
     * caller values and are always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active")
    Observable<PartyHonorEventListResp> getPartyHonorEvent(@Query("channel") int channel, @Query("page") int page);

    @GET
    Observable<PartyHonorEventListResp> getPartyHonorEvent(@Url String url);

    /**
     * get-top-rec-module, the earlier sibling of the v2 path used by getHomeTopModuleConfig.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/feed/get-top-rec-module")
    Observable<BaseResponseBean<PartyRecommendListBean>> getPartySquareRecommend(
            @Query("song_id") String songId);

    /**
     * Returns Observable<Object>, so the converter picks the runtime type and the caller has to
     * inspect it. promotionId and the three long ids are primitives and always sent, 0 included,
     * while the string queries drop out when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/promotions/{promotion_id}/pendant")
    Observable<Object> getPendantActivityInfo(@Path("promotion_id") int promotionId, @Query("category") String category, @Query("rank") String rank,
            @Query("time") String time, @Query("recording_id") long recordingId, @Query("room_id") long roomId, @Query("user_id") long userId);

    /**
     * The user id is a path value; a null one throws.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/collection")
    Observable<PersonProfileTabBean> getPersonProfileTabData(@Path("user_id") String user_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/share")
    Observable<PictureShareInfoModel> getPicShareContent(@Query("image_id") String imageId);

    /**
     * templates parses a bare list. getPicassoImageTemplatesNew reads templates/publish, which
     * comes wrapped in ImageTemplateResp.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/image/templates")
    Observable<List<ImageTemplateModel>> getPicassoImageTemplates();

    @GET("/api/v17/android/mld/{language}/phone/{density}/image/templates/publish")
    Observable<ImageTemplateResp> getPicassoImageTemplatesNew();

    /**
     * Binds language and density itself. getPictureCommentListMore reads the same CommentBean from
     * a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/image/comment")
    Observable<CommentBean> getPictureCommentList(@Path("language") String language, @Path("density") String density,
                                           @Query("image_id") String image_id);

    @GET
    Observable<CommentBean> getPictureCommentListMore(@Url String url);

    /**
     * The image_id query is dropped when null, rather than throwing.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/image")
    Observable<PictureDetailModel> getPictureDetail(@Query("image_id") String image_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/my_playlist")
    Observable<PlayListAllResponse> getPlayListByUid(@Query("user_id") String userId);

    /**
     * playlist_id is a long and is_all a boolean, so both are always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/detail")
    Observable<PlayListDetailResponse> getPlayListInfo(@Query("playlist_id") long playlistId, @Query("is_all") boolean isAll);

    /**
     * Calls store with type and vip_invite_user_id. getStoreList reads the same store path without
     * queries, as a Call of StoreListBean.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/store")
    Observable<RechargeInfoBean> getProductList(@Query("type") String type, @Query("vip_invite_user_id") String vip_invite_user_id);

    /**
     * Returns an untyped Object, so the runtime shape comes from the converter.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/data")
    Observable<Object> getProfileRankNum();

    @GET
    Observable<ProfileSubPlayListResponse> getProfileSubPlayList(@Url String url);

    /**
     * setProfileVipAnim posts a different type, ProfileAnimShowBeans, to the /set path.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/app/config/vip-profile-anim")
    Observable<ProfileAnimationBeans> getProfileVipAnim();

    /**
     * Parses the same RecordingVideoDetailResponseModel as getBgmVideos, keyed by props_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/props/detail")
    Observable<RecordingVideoDetailResponseModel> getPropsVideos(@Query("props_id") String propsId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-quick-game-options")
    Observable<BaseResponseBean<QuickGameBean>> getQuickGameData();

    /**
     * The same discover/{id} template as getChart. rank_id is an int path value, and page and
     * page_size are always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/{rank_id}")
    Observable<RankResp> getRankList(@Path("rank_id") int rankId,
                              @Query("period") String period,
                              @Query("page") int page,
                              @Query("page_size") int pageSize);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/rank")
    Observable<MessageResponseBean> getRankingMessage(@Query("has_cache") boolean hasCache);

    /**
     * getRecommendContent and getRelatedContent both take an sm_id and parse
     * ListResponse<TweetContainerBean>, from detail/recommend and detail/related respectively.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail/recommend")
    Observable<ListResponse<TweetContainerBean>> getRecommendContent(@Query("sm_id") String smId);

    /**
     * The two overloads reach different paths: cancel-publish with no query, and after-publish
     * with record_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/cancel-publish")
    Observable<ShareRecordRecommendFamilyModel> getRecommendFamily();

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/after-publish")
    Observable<ShareRecordRecommendFamilyModel> getRecommendFamily(@Query("record_id") String recordId);

    /**
     * Parses ShareRecommendFamilyModel. The publish variants above parse
     * ShareRecordRecommendFamilyModel instead.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/recommend/after-follow")
    Observable<ShareRecommendFamilyModel> getRecommendFamilyAfterFollow(@Query("user_id") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/resident_notification")
    Observable<RecommendNotificationBean> getRecommendNotificationData();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-recording-recommend-live")
    Observable<SongLiveRecommendResponse> getRecordRecommendLive();

    /** A recording's download started ("start": the server counts it and answers whether it may go on) or done. */
    @POST("/api/v17/android/mld/{language}/phone/{density}/shop/prop/download-report")
    Observable<DownloadReportResult> reportDownload(@Body DownloadReportBodyParams params);

    /** A recording's privacy settings (who sees it, who comments, whether it may be downloaded); the fields left null stay. */
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/privacy")
    Observable<ResponseBody> updateRecordingPrivacy(@Path("recording_id") String id, @Body RecordingPrivacyRequest body);

    /** Whether the recommend song share card offers its recommendation, and to how many listeners (path guessed: no file names it). */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recommend-song/share-card")
    Observable<RecommendSongShareResult> getRecommendSongShare();

    /**
     * Sends only recording_id. The overload below adds from and share_channel on the same path.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/recording/activity-share")
    Observable<RecordingActivityBean> getRecordingActivity(@Query("recording_id") String recordingId);

    /** The recording's share activity for a share from [from] to a channel (the video share's first step). */
    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/recording/activity-share")
    Observable<RecordingActivityBean> getRecordingActivity(@Query("recording_id") String recordingId, @Query("from") String from,
                                                           @Query("share_channel") String shareChannel);

    /**
     * Binds language, density and recording_id; page_size is always sent.
     * getRecordingCommentListMore reads the same CommentBean from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/comment_list")
    Observable<CommentBean> getRecordingCommentList(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Query("page_size") int page_size);

    @GET
    Observable<CommentBean> getRecordingCommentListMore(@Url String url);

    /**
     * Four string queries, each left out when null, and the answer is a PagedResponse of
     * RecordingUserStatus.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/recording_user_ktv_status")
    Observable<PagedResponse<RecordingUserStatus>> getRecordingUserStatus(@Query("uid") String uid,
            @Query("invite_uid") String inviteUid, @Query("recording_id") String recordingId, @Query("song_id") String songId);

    /**
     * Reads promotion-card by recording_id and sm_id. recordingVote sends those two plus
     * promotion_id to promotion-vote.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/recordings/promotion-card")
    Observable<RecordingVoteBean> getRecordingVoteInfo(@Query("recording_id") String recordingId, @Query("sm_id") String smId);

    /**
     * Binds all three path values itself and parses RecordingRelated. getCollabRelatedMore reads
     * that type from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/related")
    Observable<RecordingRelated> getRecordingsRelated(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/province-list")
    Observable<RegionsBean> getRegions();

    /**
     * The same discover/{id} template as getChart, written here as {chart_id}. It takes an int id
     * and a province query.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/{chart_id}")
    Observable<DiscoverBean> getRegionsChart(@Path("chart_id") int chartId, @Query("province") String provinceName);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail/related")
    Observable<ListResponse<TweetContainerBean>> getRelatedContent(@Query("sm_id") String smId);

    /**
     * type is an int and always sent, so one method serves every report type.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/report/reasons")
    Observable<EntityReportReason> getReportReasonsByType(@Query("type") int type);

    @GET("/api/v17/android/mld/{language}/phone/{density}/pwd/entry")
    Observable<ModifyPasswordBean> getReset();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/party-invitation")
    Observable<RoomCardBean> getRoomCardData();

    /**
     * A QueryMap of Object values; each is sent in string form, and null keys or values throw.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/feed/gather-invite-popup")
    Observable<BaseResponseBean<RoomInviteCardBean>> getRoomGatherInviteCardData(@QueryMap Map<String, Object> params);

    /**
     * Parses RoomCardBean, the same type that getRoomCardData reads from party-invitation.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-invite-popup")
    Observable<RoomCardBean> getRoomInviteCardData(@Query("room_id") String roomId);

    /**
     * getSearchDuetsTweet, getSearchMomentsTweet and getSearchPostTweet are three keyword searches
     * that parse TrendResponseModel and always send page.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/duets")
    Observable<TrendResponseModel> getSearchDuetsTweet(@Query("keyword") String keyword, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/feedback")
    Observable<SearchFeedbackReason> getSearchFeedback();

    /**
     * getSearchHotData and searchIndex both read the {flavor} search/index path. searchIndex adds
     * a history_words query, even though its parameter is named source.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/search/index")
    Observable<SearchHotDataBean> getSearchHotData(@Query("search_from") String search_from);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/moments")
    Observable<TrendResponseModel> getSearchMomentsTweet(@Query("keyword") String keyword, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/posts")
    Observable<TrendResponseModel> getSearchPostTweet(@Query("keyword") String keyword, @Query("page") int page);

    @GET
    Observable<LibraryBean> getSelectionSongs(@Url String url);

    /**
     * The one path here outside /api/v17. Its leading slash makes it resolve from the root of the
     * base host.
     */
    @GET("/current-utc-timestamp")
    Observable<ServerTimeBean> getServerUtcTime();

    /**
     * The activity id is a path segment, so a null one throws.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/promotions/{activity_id}/share")
    Observable<WebActivityBean> getShareContentByActivityId(@Path("activity_id") String activity_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/share")
    Observable<ShareInfoModel> getShareContentRx(@Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/contents")
    Observable<ShareDataModel> getShareData(@Query("sm_id") String smId);

    /**
     * Posts a ShareLongLink and parses the ShareShortLink that comes back.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/short-link")
    Observable<ShareShortLink> getShareShortLinkByLongLink(@Body ShareLongLink longLink);

    /**
     * Three string queries, each dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/library/recommend/collab/tab-config")
    Observable<CollabTabBean> getSingCollabTab(@Query("push_sm_id") String pushSmId, @Query("scene") String scene, @Query("source") String source);

    /**
     * Uses the fully qualified SingRecommendItemBean. getSingProModules returns a list of the same
     * type.
     */
    @GET
    Observable<com.lorrenia.quasato.newsing.bean.SingRecommendItemBean> getSingRecommendModule(@Url String url);

    /** The sing home's pro tab: its banner and its modules (masters' songs, collabs, MV templates), in order. */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/home/sing-pro/modules")
    Observable<java.util.List<com.lorrenia.quasato.newsing.bean.SingRecommendItemBean>> getSingProModules();

    /**
     * Appends longitude and latitude after the caller's URL, after any query the URL already
     * holds. They are primitive doubles, so they are always sent, even as 0.0.
     */
    @GET
    Observable<TrendResponseModel> getSingSubpageNew(@Url String url, @Query("longitude") double longitude, @Query("latitude") double latitude);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/tags")
    Observable<List<SingArtistBean>> getSingerTags();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-more-tabs")
    Observable<BaseResponseBean<PartySquareContactMoreTabsBean>> getSocialMoreTabsList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sing/classification-list")
    Observable<SongCategoriesResponse> getSongCategories();

    /**
     * The two getSongRecommend overloads reach unrelated endpoints. The no-argument form reads
     * songs/recommend into SongList, and the song_id form reads songs/{id}/hashtag into
     * SongRecommendBean.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/recommend")
    Observable<SongList> getSongRecommend();

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/hashtag")
    Observable<SongRecommendBean> getSongRecommend(@Path("song_id") String song_id);

    /**
     * Binds language, density and song_id. business_type and exclude_song_map are ints and always
     * sent, while media_type and start_recording_id are dropped when null. The static OpApiName
     * header goes out as written.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/addition")
    @Headers("OpApiName:songs_addition")
    Observable<GetUserSongResponse> getSongs(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id,
            @Query("business_type") int businessType, @Query("media_type") String mediaType, @Query("start_recording_id") String startRecordingId,
            @Query("exclude_song_map") int excludeSongMap);

    /**
     * The banner/active path again, here with channel, page and an optional song_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active")
    Observable<SongsRecommendBannerBean> getSongsRecommendBanner(@Query("channel") int channel, @Query("page") int page,
            @Query("song_id") String songId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/recommend/for-you")
    Observable<SongList> getSongsRecommendForU(@Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/config/launch")
    Observable<SplashAdModel> getSplashAd();

    /**
     * Parses the nested Recordings.StarBean for one recording. getTweetStarRankingInfo reads the
     * same type by sm_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/user-ranking-list")
    Observable<Recordings.StarBean> getStarRankingInfo(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/store")
    Call<StoreListBean> getStoreList(@Path("language") String language, @Path("density") String density);

    /**
     * user_id is optional and is left out when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/user/sub-followers")
    Observable<SubFollowersModel> getSubFollowers(@Query("user_id") String userId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/suggest")
    Observable<List<TopicModel>> getSuggestTopic(@Query("text") String text);

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/support")
    Observable<MessageResponseBean> getSupportMessage(@Query("has_cache") boolean hasCache);

    /**
     * getSystemFamilyNext reads the same SystemFamilyModel from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/family")
    Observable<SystemFamilyModel> getSystemFamily();

    @GET
    Observable<SystemFamilyModel> getSystemFamilyNext(@Url String url);

    /**
     * getTagDetail reads category-detail/{id} and getTagFeedList reads category/{id}. Both take
     * long ids.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/category-detail/{id}")
    Observable<TagDetailModel> getTagDetail(@Path("id") long id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/category/{id}")
    Observable<TrendResponseModel> getTagFeedList(@Path("id") long id, @Query("type") String type);

    /**
     * The body is a Map<String, Object> that the converter writes as one object. receiveAward
     * posts a map the same way to the sibling receive-award path.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/money/platform-task/task-info")
    Observable<DataBean> getTaskInfo(@Body Map<String, Object> params);

    /**
     * Binds language and density itself, and filter is dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/connect")
    Observable<ThirdPartyDataModel> getThirdPartyData(@Path("language") String language, @Path("density") String density, @Query("filter") String filter);

    @GET("/api/v17/android/mld/{language}/phone/{density}/tips")
    Observable<TipsBean> getTipsInfo();

    /**
     * Sits under a {flavor} path. getTopicDetail, on the mld path, reads the full topic by
     * topic_id and container_id.
     */
    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/sm/topic/description")
    Observable<TopicDesc> getTopicDesc(@Query("topic_id") String topicId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic")
    Observable<TopicDetailData> getTopicDetail(@Query("topic_id") String topic_id, @Query("container_id") String container_id);

    /**
     * topic_id is an int here, while the other topic endpoints take it as a String. Both forms
     * appear the same in the URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/quick-dialog")
    Observable<TopicCardBean> getTopicFreeFireQuickDialog(@Query("topic_id") int topicId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/list")
    Observable<TopicPopularResponseBean> getTopicPopular();

    /**
     * Reads a caller URL into the same TopicPopularResponseBean as getTopicPopular and
     * userFocusList.
     */
    @GET
    Observable<TopicPopularResponseBean> getTopicPopularLoadMore(@Url String loadMoreUrl);

    /**
     * A boxed Boolean, so recmd_imgtext is left out when null. loadMoreTopicRank reads
     * TopicRankModel from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/rank")
    Observable<TopicRankModel> getTopicRank(@Query("recmd_imgtext") Boolean recmdImgText);

    /**
     * The home feed endpoints for collab, trending, newfollow, nearby and image share the three
     * auth query strings, and each sends its own OpApiName value. getTrendFeed and
     * getTrendMoreData accept caller URLs and parse the same TrendResponseModel.
     */
    @Headers("OpApiName:feeds_home_collab")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/collab")
    Observable<TrendResponseModel> getTrendCollab(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth);

    @Headers("OpApiName:feeds_home_trending")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/trending")
    Observable<TrendResponseModel> getTrendFeatured(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                             @Query("gps_auth") String gps_auth);

    @GET
    Observable<TrendResponseModel> getTrendFeed(@Url String urlNext);

    @Headers("OpApiName:feeds_home_following")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/newfollow")
    Observable<TrendResponseModel> getTrendFollow(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth);

    /**
     * Reads one user's sm/user/feeds. getTrendMomentLoadMore reads a caller URL into the same
     * type.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/user/feeds")
    Observable<TrendResponseModel> getTrendMoment(@Query("user_id") String userId);

    @GET
    Observable<TrendResponseModel> getTrendMomentLoadMore(@Url String urlNext);

    @GET
    Observable<TrendResponseModel> getTrendMoreData(@Url String urlNext);

    /**
     * Adds boxed longitude and latitude, each left out when null.
     */
    @Headers("OpApiName:feeds_home_nearby")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/nearby")
    Observable<TrendResponseModel> getTrendNearBy(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth, @Query("longitude") Double longitude,
                                           @Query("latitude") Double latitude);

    /**
     * Appends lon and lat to the caller's URL. The query names are shorter than getTrendNearBy's
     * longitude and latitude.
     */
    @GET
    Observable<TrendResponseModel> getTrendNearByFeed(@Url String url, @Query("lon") Double lon, @Query("lat") Double lat);

    @Headers("OpApiName:feeds_home_image")
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/image")
    Observable<TrendResponseModel> getTrendPhotos(@Query("push_auth") String push_auth, @Query("contact_auth") String contact_auth,
                                           @Query("gps_auth") String gps_auth);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/tab-config")
    Observable<TrendTabModel> getTrendTabs(@Query("billboard_country") String countryCode);

    /**
     * getTweet and getTweetByRecordingId read the same sm/detail path, by sm_id and by record_id
     * respectively.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail")
    Observable<TweetContainerBean> getTweet(@Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail")
    Observable<TweetContainerBean> getTweetByRecordingId(@Query("record_id") String recordId);

    /**
     * Reads sm/comments and sm/hot_comments into CommentDetailBean, and
     * getTweetCommentLoadMoreData reads that type from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/comments")
    Observable<CommentDetailBean> getTweetCommentData(@Query("sm_id") String smId);

    @GET
    Observable<CommentDetailBean> getTweetCommentLoadMoreData(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/hot_comments")
    Observable<CommentDetailBean> getTweetHotCommentData(@Query("sm_id") String smId);

    /**
     * The repost list comes as PagedResponse<TweetBean>, and getTweetRepostLoadMoreData reads the
     * same type from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/repost/list")
    Observable<PagedResponse<TweetBean>> getTweetRepostData(@Query("sm_id") String sm_id);

    @GET
    Observable<PagedResponse<TweetBean>> getTweetRepostLoadMoreData(@Url String url);

    /**
     * sm_id and sm_type are both queries, and either is dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/share-info")
    Observable<TweetShareInfoModel> getTweetShareContent(@Query("sm_id") String smId, @Query("sm_type") String smType);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/user-rank/list")
    Observable<Recordings.StarBean> getTweetStarRankingInfo(@Query("sm_id") String smId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/detail/sticky")
    Observable<StickyBean> getTweetSticky(@Query("sm_id") String smId);

    @GET
    Observable<InviteDataModel<TwitterInviteModel>> getTwitterInviteFriendList(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/invite/twitter")
    Observable<InviteDataModel<TwitterInviteModel>> getTwitterInviteFriendList(@Path("language") String language,
            @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/unread-message-num")
    Observable<UnReadFamilyMsg> getUnReadFamilyMsg();

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/publish/unpublished/guide")
    Observable<PublishDialogModel> getUnpublishedGuide(@Query("source") String source);

    @Deprecated
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/unread_count")
    Observable<NetworkUtils.UnreadCountResponse> getUnreadFollowingMessageNum();

    /**
     * The retry settings are per-call headers: a null opAutoRetry drops that header, while the two
     * ints are always sent. Language and density are bound here, and recording_id is a query.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/uploading/media-url")
    Call<UploadMedia4CosBean> getUploadMedia4Cos(@Header("OpAutoRetry") Boolean opAutoRetry, @Header("OpAutoRetry_backoffMult") int opAutoRetryBackoffMult,
            @Header("OpAutoRetry_maxRetries") int opAutoRetryMaxRetries, @Path("language") String language, @Path("density") String density,
            @Query("recording_id") String recordingId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/expand/message-card")
    Observable<Object> getUserExpand();

    /**
     * Both overloads read tagging/user_list; the second adds recording_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/tagging/user_list")
    Observable<List<UserModel>> getUserList();

    @GET("/api/v17/android/mld/{language}/phone/{density}/tagging/user_list")
    Observable<List<UserModel>> getUserList(@Query("recording_id") String record_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/money/medal/medal-info/{user_id}")
    Observable<ProfileMedalBean> getUserMedalInfo(@Path("user_id") String userId);

    /**
     * A Call that binds language, density and user_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/notifications")
    Call<UserNotifications> getUserNotification(@Path("language") String language, @Path("density") String density,
            @Path("user_id") String user_id);

    /**
     * Binds three path values plus a QueryMap of options. A null option key or value throws.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/profile/{user_id}")
    Observable<UserProfileFamilyBean> getUserProfile(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id, @QueryMap Map<String, Object> option);

    /**
     * getUserProfileRecords and getUserProfileSongs both read caller URLs into ProductsBean, the
     * same type as recordListMine.
     */
    @GET
    Observable<ProductsBean> getUserProfileRecords(@Url String urlRecords);

    @GET
    Observable<ProductsBean> getUserProfileSongs(@Url String urlSongs);

    /**
     * rank_id is an int path value, and a null user_id throws.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/discover/user_rank/{rank_id}/{user_id}")
    Observable<UserRankInfo> getUserRankInfo(@Path("rank_id") int rank_id,
                                      @Path("user_id") String user_id);

    @GET
    Observable<UserRankRspBean> getUserRankMoreRecordings(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/users/rank/{user_id}")
    Observable<UserRankRspBean> getUserRankRecords(@Path("user_id") String user_id);

    /**
     * Received and sent gift ranks each have a userId path form and a caller-URL form, all parsing
     * ProfileGiftRankBean.
     */
    @GET
    Observable<ProfileGiftRankBean> getUserReceiveGiftRankByCallback(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/gift/user/{userId}/receive")
    Observable<ProfileGiftRankBean> getUserReceiveGiftRankByUserId(@Path("userId") String userId);

    /**
     * The hour_type parameter is sent as the rank_type query. It is an int and always present.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/rank/recording/{recording_id}")
    Observable<RecordingRankDetailRspBean> getUserRecordingRankDetail(@Path("recording_id") String recording_id, @Query("rank_type") int hour_type);

    /** A song's recordings by the user's friends, a page at a time (a path no file names; the friends' rank page). */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/friends-recordings")
    Observable<PagedResponse<Recordings>> getSongFriendsRecordings(@Path("song_id") String songId);

    /**
     * Reads a caller URL into PagedResponse<Recordings>, the same type as
     * getSongFriendsRecordings.
     */
    @GET
    Observable<PagedResponse<Recordings>> getSongFriendsRecordingsMore(@Url String url);

    /** The sing page's practice teach tab: its tools and its modules' recordings (a path no file names). */
    @GET("/api/v17/android/mld/{language}/phone/{density}/teach/practice-list")
    Observable<PracticeTeachResp> getPracticeTeach();

    /**
     * Reads a caller URL into the same PracticeTeachResp as getPracticeTeach.
     */
    @GET
    Observable<PracticeTeachResp> getPracticeTeachMore(@Url String url);

    @GET
    Observable<ProfileGiftRankBean> getUserSendGiftRankByCallback(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/gift/user/{userId}/send")
    Observable<ProfileGiftRankBean> getUserSendGiftRankByUserId(@Path("userId") String userId);

    /**
     * user_id is dropped when null, and the UsherBean comes wrapped in BaseResponseBean.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/live/get-user-live-ktv-status")
    Observable<BaseResponseBean<UsherBean>> getUsher(@Query("user_id") String userId);

    /**
     * The tagId argument fills the tpl_id query.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/video/tpl/detail")
    Observable<VideoGroupDetailResponseModel> getVideoGroupTabs(@Query("tpl_id") String tagId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{songId}/bgm-popular")
    Observable<TrendResponseModel> getVideosBySongsRecording(@Path("songId") String songId);

    /**
     * Another reader of banner/active, here parsing VipBannerBean with channel as its only query.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active")
    Observable<VipBannerBean> getVipBanner(@Query("channel") int channel);

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/vip-level")
    Observable<VipLevelInfoBean> getVipLevelInfo();

    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/newme")
    Observable<MessageResponseBean> getYouMessageNew(@Query("has_cache") boolean hasCache);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/protocol")
    Observable<YoutubeProtocolBean> getYoutubeProtocol();

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/list")
    Observable<PagedResponse<YoutubeSyncDetail>> getYoutubeSyncList();

    @GET
    Observable<PagedResponse<YoutubeSyncDetail>> getYoutubeSyncListMore(@Url String url);

    /**
     * id is a primitive int, so it is always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/youtube/percentage")
    Observable<YoutubeSyncProgressBean> getYoutubeSyncProgress(@Query("id") int id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/publish/guide/collab")
    Observable<GuideFloatWindowBean> guideFloatWindow();

    @GET("/api/v17/android/mld/{language}/phone/{density}/home/artist/collection")
    Observable<HomeArtistCard> homeArtistCards();

    /**
     * Raw bodies: no converter runs, so the caller parses the bytes and has to close the
     * ResponseBody. The Call form and the Observable form differ only in how the request is
     * started.
     */
    @GET
    Call<ResponseBody> homeCardDoHttpGetRaw(@Url String url);

    @GET
    Observable<ResponseBody> homeCardGetRaw(@Url String url);

    /**
     * scene and source are single queries, and the String map adds more. A null map key or value
     * throws.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/home/index/tabs")
    Observable<HomeSingBean> homeSingCards(@Query("scene") String scene,
                                    @Query("source") String source,
                                    @QueryMap Map<String, String> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/money/finance/usermoney")
    Observable<IncomeConfigBean> incomeConfig();

    @GET("/api/v17/android/mld/{language}/phone/{density}/family/create/confirm")
    Observable<CreateFamilyInfo> getCreateFamilyConfirmStr();

    /**
     * albumId is a boxed Long and is left out when null. getFamilyAlbumDetailNext reads the same
     * type from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/album/detail")
    Observable<FamilyAlbumDetailBean> getFamilyAlbumDetail(@Query("album_id") Long albumId);

    @GET
    Observable<FamilyAlbumDetailBean> getFamilyAlbumDetailNext(@Url String url);

    /**
     * getFamilyAlbumsNext reads the same FamilyAlbumListBean from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/album/list")
    Observable<FamilyAlbumListBean> getFamilyAlbums(@Query("family_id") String familyId);

    @GET
    Observable<FamilyAlbumListBean> getFamilyAlbumsNext(@Url String url);

    /**
     * A POST creates, a PUT edits and a DELETE removes, all on the same family/album path. Each
     * has its own result type: FamilyAlbumCreateResponse, FamilyAlbumInfo and ContestResponse.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/album")
    Observable<FamilyAlbumCreateResponse> createFamilyAlbum(@Body FamilyAlbumCreateBean album);

    @PUT("/api/v17/android/mld/{language}/phone/{density}/family/album")
    Observable<FamilyAlbumInfo> editFamilyAlbum(@Body FamilyAlbumEditBean album);

    /**
     * page is a String here, so a null page is dropped instead of being sent as 0.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/ranking")
    Observable<FamilyRankPageBean> getFamilyRanking(@Query("page") String page, @Query("family_id") String familyId);

    @GET
    Observable<FamilyRankPageBean> getFamilyRankingNext(@Url String url);

    /**
     * album_id is a boxed Long and disappears from the URL when null.
     */
    @DELETE("/api/v17/android/mld/{language}/phone/{density}/family/album")
    Observable<ContestResponse> deleteFamilyAlbum(@Query("album_id") Long albumId);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/family/album/photo")
    Observable<ContestResponse> deleteFamilyAlbumPhoto(@Query("photo_id") String photoId);

    /**
     * Photos are added with a POST body to family/album/photo, and removed with a DELETE on the
     * same path by photo_id.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/album/photo")
    Observable<ContestResponse> uploadFamilyAlbumPhoto(@Body FamilyUploadPhotosBean photos);

    /**
     * Posts a CosGetUploadUrlsRequest and parses the CosUploadUrls that the caller then uploads
     * to.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/upload/urls")
    Observable<CosUploadUrls> getCosUploadUrls(@Body CosGetUploadUrlsRequest request);

    /**
     * Read with a GET and written with a POST of FamilyTitleEditBean to the same announcement
     * path.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/title/announcement")
    Observable<FamilyTitleAnnouncementBean> getFamilyTitleAnnouncement(@Query("family_id") String familyId);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/title/announcement")
    Observable<ContestResponse> modifyFamilyTitleAnnouncement(@Body FamilyTitleEditBean bean);

    /**
     * A GET with family_id and invite_code. patchJoinFamily sends a PATCH to the same family/join
     * path with a body.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/join")
    Observable<ContestResponse> joinFamily(@Query("family_id") String familyId, @Query("invite_code") String inviteCode);

    /**
     * Posts BatchJoinApplyRequestBean and parses BatchJoinApplyResponseBean.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/join-apply/batch")
    Observable<BatchJoinApplyResponseBean> joinApplyBatch(@Body BatchJoinApplyRequestBean requestBean);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-karaoke-rec-room")
    Observable<BaseResponseBean<KaraokeRecRoomModel>> karaokeRecRoom(@Query("song_id") String songId);

    /**
     * user_api is an int and always sent. ktvArtlistSongsMore reads the same ArtistSongs from a
     * caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/artists/{artist_id}/songs")
    Observable<ArtistSongs> ktvArtlistSongs(@Path("artist_id") String artistId,
                                     @Query("user_api") int user_api);

    @GET
    Observable<ArtistSongs> ktvArtlistSongsMore(@Url String url);

    /**
     * roomid is a long path value, and recommend and user_api are always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/songs/main/{roomid}")
    Observable<SongList> ktvJukeboxSongLibrary(@Path("roomid") long roomid,
                                        @Query("recommend") int recommend,
                                        @Query("user_api") int user_api);

    @GET
    Observable<SongList> ktvJukeboxSongLibraryMore(@Url String url);

    /**
     * The ktv song, all and artist searches share keyword, page and user_api, and the last two are
     * always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/search/songs")
    Observable<SearchSongsBean> ktvSearchSongs(@Query("keyword") String keyword,
                                        @Query("page") int page,
                                        @Query("user_api") int user_api);

    /**
     * The body form posts to comment/like. The path form posts to
     * recordings/comment/{comment_id}/like with an int delta, and unlikeComment sends to that same
     * URL, so only delta tells a like from an unlike.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/comment/like")
    Observable<ContestResponse> likeComment(@Body LikeCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}/like")
    Observable<ContestResponse> likeComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id, @Query("delta") int delta);

    /**
     * One method for both directions; the PictureDetailRequest body decides which.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment/like")
    Observable<ContestResponse> likeOrUnlikePictureComment(@Path("language") String language, @Path("density") String density,
                                                    @Body PictureDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/like")
    Observable<ContestResponse> likePlayListList(@Body PlayListListLikeBody body);

    /**
     * likeWithResponse uses POST and unlikeWithResponse uses DELETE on likes/{recording_id}. Both
     * report only a status, and the POST sends an empty body.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/likes/{recording_id}")
    Observable<Response<Void>> likeWithResponse(@Path("recording_id") String recording_id);

    /**
     * A Call of PlayerTabConfig for a kind and a topic_id.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/tab-config")
    Call<PlayerTabConfig> listPlayerTabConfig(@Query("kind") String kind, @Query("topic_id") String topicId);

    /**
     * listPlayerTeamCardNext reads the same PlayerTeamCard from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/fleet/list")
    Call<PlayerTeamCard> listPlayerTeamCard(@Query("topic_id") String topicId);

    @GET
    Call<PlayerTeamCard> listPlayerTeamCardNext(@Url String url);

    @POST
    Call<PlayerUserCard> listPlayerUserCard(@Url String url, @Body Map<String, Object> params);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/topic/freefire/user/list")
    Call<PlayerUserCard> listPlayerUserCard(@Body Map<String, Object> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/artists")
    Observable<SongDetailArtistBean> loadArtists(@Path("song_id") String id);

    /**
     * loadIntimacyGuide reads intimacy/popup with a GET. showIntimacyGuide posts to it with an
     * empty body.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/intimacy/popup")
    Observable<IntimacyGuideModel> loadIntimacyGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/user/popup/family")
    Observable<JoinFamilyGuideModel> loadJoinFamilyGuide();

    /**
     * Both overloads are Calls of PagedResponse<OperateItem>, one fixed and one for a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/operation-records")
    Call<PagedResponse<OperateItem>> loadOperationRecords();

    @GET
    Call<PagedResponse<OperateItem>> loadOperationRecords(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/get-guide-room")
    Observable<KtvAndVipGuideModel> loadKtvAndVipGuide();

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/popup")
    Observable<KtvGuideData> loadKtvGuide();

    /**
     * action is an int and always sent, and the answer is a Call of LocalPushResp.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/push/local-push-v2")
    Call<LocalPushResp> loadLocalPush(@Query("action") int action);

    @GET
    Observable<AtUserResponse> loadMoreSearchAtData(@Url String url);

    @GET
    Observable<TopicRankModel> loadMoreTopicRank(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/poetry/feeds")
    Observable<PoetryTweets> loadPoetryFeeds(@Query("type") int type);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/poetry/songs")
    Observable<PoetrySongs> loadPoetrySongs();

    /**
     * Both credentials travel as request headers, not in the body, and a null one is simply not
     * sent. The DeviceRequest body is the same type that registerDevice posts.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/logout/{user_id}")
    Observable<ContestResponse> logout(@Header("accessToken") String accessToken,
                                @Header("oauthTokenSecret") String accessSecretToken,
                                @Path("user_id") String user_id,
                                @Body DeviceRequest param);

    /**
     * Besides the static OpApiName and OpAutoRetry headers, three per-call headers are added. A
     * null opAutoRetry leaves out only that one, and the two ints are always sent.
     */
    @Headers({"OpApiName:upload_get_upload_recording_url", "OpAutoRetry:true"})
    @POST("/api/v17/android/mld/{language}/phone/{density}/media")
    Call<Media> media(@Header("OpAutoRetry") Boolean opAutoRetry,
                      @Header("OpAutoRetry_backoffMult") int opAutoRetryBackoffMult,
                      @Header("OpAutoRetry_maxRetries") int opAutoRetryMaxRetries,
                      @Body MediaRequest body);

    /**
     * Reads messages/new into UnReadNumModel.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/messages/new")
    Observable<UnReadNumModel> messageNewRx();

    @GET("/api/v17/android/mld/{language}/phone/{density}/mission/award-guide")
    Observable<AwardGuideModel> missionAwardGuide();

    /**
     * Most mission endpoints post a MissionRequest and return an untyped Object.
     * missionAwardGuide, missionDownloadApk and missionInvite are bodyless GETs.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/comment")
    Observable<Object> missionComment(@Body MissionRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/mission/download")
    Observable<MissionDownloadModel> missionDownloadApk();

    @GET("/api/v17/android/mld/{language}/phone/{density}/mission/pull-new")
    Observable<Object> missionInvite();

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/ktv")
    Observable<Object> missionKtv(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/level-up")
    Observable<Object> missionLevelUp(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/listen")
    Observable<Object> missionListen(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/push")
    Observable<Object> missionPush(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/register")
    Observable<Object> missionRegister(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/task-share")
    Observable<Object> missionShare(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/sing")
    Observable<Object> missionSing(@Body MissionRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/mission/view")
    Observable<Object> missionView(@Body MissionRequest request);

    /**
     * Posts a FamilyCreateBean to family/info/change.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/info/change")
    Observable<ContestResponse> modifyFamily(@Body FamilyCreateBean bean);

    /**
     * Binds language and density itself. mostSongsMore reads the same ArtistSongs from a caller
     * URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/most-sung")
    Observable<ArtistSongs> mostSongs(@Path("language") String language, @Path("density") String density);

    @GET
    Observable<ArtistSongs> mostSongsMore(@Url String url);

    /**
     * Reads users/{user_id}/songs. collectedSongs reads the songs/collected sub-path into the same
     * SongList.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/songs")
    Observable<SongList> mySongs2(@Path("user_id") String user_id);

    /** The songs the user collected (the room song picker's favourites tab). */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/songs/collected")
    Observable<SongList> collectedSongs(@Path("user_id") String user_id);

    /**
     * newSongs mirrors mostSongs on songs/new, with newSongsMore for caller URLs.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/new")
    Observable<ArtistSongs> newSongs(@Path("language") String language, @Path("density") String density);

    @GET
    Observable<ArtistSongs> newSongsMore(@Url String url);

    /**
     * Posts a ContestCanvassRequest to contest/canvass.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/contest/canvass")
    Observable<ContestResponse> notifyMyFriend(@Body ContestCanvassRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/supernova/after-publish")
    Observable<CarouselBean> novaAfterPublish();

    /**
     * Posts ReportPushReceiveBean to push/receive.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/push/receive")
    Observable<ContestResponse> onPushReceive(@Body ReportPushReceiveBean request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/playlist_op")
    Observable<ContestResponse> operatePlayList(@Body PlayListOpBody body);

    /**
     * A Call that binds language and density and posts an EmailModel.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/password/lost")
    Call<ContestResponse> password(@Path("language") String language,
                                   @Path("density") String density,
                                   @Body EmailModel action);

    /**
     * A POST to image/public that returns the raw ResponseBody, so the subscriber has to close it.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/image/public")
    Observable<ResponseBody> patchAPicture(@Body PictureDetailRequest request);

    @PATCH("/api/v17/android/mld/{language}/phone/{density}/family/join")
    Observable<ContestResponse> patchJoinFamily(@Body PatchJoinFamilyRequest request);

    /**
     * Binds language and density itself and parses PhotoCreateBean.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/photos")
    Observable<PhotoCreateBean> photoCreate(@Path("language") String language, @Path("density") String density,
            @Body PhotoCreateRequest request);

    /**
     * The whole id list travels as one path segment. A slash inside it would be sent as %2F.
     */
    @DELETE("/api/v17/android/mld/{language}/phone/{density}/photos/{photo_id_list}")
    Observable<Response<Void>> photoDelete(@Path("language") String language, @Path("density") String density, @Path("photo_id_list") String photoIdList);

    @GET("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/photos")
    Observable<UserAlbum> photoRecordingAlbum(@Path("language") String language, @Path("density") String density,
            @Path("recording_id") String recording_id);

    /**
     * The id is a long path value, and no body is given, so Retrofit sends an empty one.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/photos/success/{id}")
    Observable<Response<Void>> photoUploadSuccess(@Path("language") String language, @Path("density") String density, @Path("id") long id);

    /**
     * photoUserAlbum and photoRecordingAlbum parse UserAlbum, and photoUserAlbumMore reads that
     * type from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/photos")
    Observable<UserAlbum> photoUserAlbum(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id);

    @GET
    Observable<UserAlbum> photoUserAlbumMore(@Url String url);

    /**
     * One endpoint for both pinning and unpinning; the TweetDetailRequest body decides which.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/user/feeds/top")
    Observable<ContestResponse> pinOrUnpinWithTweetResponse(@Body TweetDetailRequest request);

    /**
     * Pinning is a bodyless POST on recordings/{id}/pin, and unPinRecording is a DELETE on
     * recordings/{id}/unpin. Both parse PinResult.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/pin")
    Observable<PinResult> pinRecording(@Path("recording_id") String recording_id);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/add_comment")
    Observable<PlayListComment> playListAddComment(@Body PlayListAddCommentRequest request);

    /**
     * playlist_id and comment_id are boxed Longs and are left out when null.
     */
    @DELETE("/api/v17/android/mld/{language}/phone/{density}/playlist/delete_comment")
    Observable<ContestResponse> playListDeleteComment(@Query("playlist_id") Long playlistId, @Query("comment_id") Long commentId);

    /**
     * playListGetContentCommentListNext reads the same PlayListContentCommentListResp from a
     * caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/comment_level_list")
    Observable<PlayListContentCommentListResp> playListGetContentCommentList(@Query("playlist_id") Long playlistId);

    @GET
    Observable<PlayListContentCommentListResp> playListGetContentCommentListNext(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/comment_like")
    Observable<ContestResponse> playListLikeComment(@Body PlayListLikeCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/record_sort")
    Observable<ContestResponse> playListRecordingSort(@Body PlayListRecordingSortBody body);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/home")
    Observable<PlayListSquareRes> playListSquare();

    @GET
    Observable<PlayListSquareRes> playListSquare(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/play_times_incr")
    Observable<ContestResponse> playListUploadPlay(@Body PlayListSongPlayNumBody body);

    /**
     * The general and the mine searches share keyword and a boxed Long playlist_id, which is
     * dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/search")
    Observable<PagedResponse<TweetContainerBean>> playlistSearchRecording(@Query("keyword") String keyword,
            @Query("playlist_id") Long playlistId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/search/mine")
    Observable<PagedResponse<TweetContainerBean>> playlistSearchRecordingOfMine(@Query("keyword") String keyword,
            @Query("playlist_id") Long playlistId);

    @GET
    Observable<PlayListSongs> playlistsong(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlists/{id}/songs")
    Observable<PlayListSongs> playlistsongFromId(@Path("language") String language, @Path("density") String density, @Path("id") String id);

    /**
     * postComment and replyComment post to the same recordings/{id}/comment URL. Only the body
     * type, PostCommentRequest or PostReplyCommentRequest, marks a reply.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/comment")
    Observable<CommentItemBean> postComment(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Body PostCommentRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/language/feed-back")
    Observable<Response<Void>> postContentLanguageConfig(@Body ContentLanguageRequest request);

    /**
     * The body is the nested TrendTabModel.ChannelEditBody.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/channel")
    Observable<ContestResponse> postEditedChannel(@Body TrendTabModel.ChannelEditBody body);

    /**
     * A bodyless POST, so Retrofit sends an empty body. deleteFavorite removes with a DELETE on
     * the same path.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/favorite")
    Observable<FavoriteBean> postFavorite(@Path("recording_id") String recording_id);

    @POST
    @Streaming
    Call<ResponseBody> postFile(@Url String url,
                                @Body FileUploadBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/ktv/photos/success/room")
    Observable<ContestResponse> postKtvRoomPhotoSuccess(@Body PhotoSuccessBean photoSuccessBean);

    /**
     * Posts the nested NuxStep.SupportSteps and parses NuxStep.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/nux")
    Observable<NuxStep> postNextStepRequest(@Body NuxStep.SupportSteps param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment")
    Observable<CommentItemBean> postPictureComment(@Path("language") String language, @Path("density") String density,
                                            @Body PictureDetailRequest request);

    /**
     * Multipart: each map entry becomes one part named by its key and keeps its RequestBody's own
     * content type. The static supportQUIC:false header goes out as written, as it does on
     * uploadRecordingCover.
     */
    @Headers("supportQUIC:false")
    @Multipart
    @POST("/api/v17/android/mld/{language}/phone/{density}/newreport")
    Observable<ContestResponse> postReport(@PartMap Map<String, RequestBody> map);

    @POST("/api/v17/android/mld/{language}/phone/{density}/moment/square/displayed-report")
    Observable<ContestResponse> postSquareDisplayTweet(@Body UpdateDisplayReportReq updateDisplayReportReq);

    /**
     * Posts a PlayListListIdBody to playlist/set_public.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/set_public")
    Observable<ContestResponse> publicPlayListList(@Body PlayListListIdBody body);

    /**
     * publicRecording and modifyRecording send PATCH to the same recordings/{id} URL. Their bodies
     * and result types differ: RecordingIsPublic with ContestResponse, and SongEditModifyModel
     * with SongEditModifyResultModel.
     */
    @PATCH("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    Observable<ContestResponse> publicRecording(@Path("recording_id") String recording_id, @Body RecordingIsPublic isPublic);

    @PATCH("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}")
    Observable<SongEditModifyResultModel> modifyRecording(@Path("recording_id") String recording_id, @Body SongEditModifyModel model);

    /**
     * A Map body, written by the converter as one JSON object.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/publish/exposure")
    Observable<ExposureBouncedBean> publishExposure(@Body Map<String, Object> param);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/publish/guide")
    Observable<PublishGuideBean> publishGuide();

    /**
     * The settings are read with a GET on push/control-panel and written with a POST of
     * NotificationSetRequest to push/control-panel/update.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/push/control-panel")
    Observable<NotificationSetBean> pullNotificationData();

    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/view")
    Observable<ContestResponse> pullnewUploadView(@Body InviteCodeView inviteCodeView);

    /**
     * Three methods post to purchases: this Call form, the overload below with per-call retry
     * headers, and purchaseSync as an Observable. All of them send PurchaseRequest.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/purchases")
    Call<PurchaseResponse> purchase(@Path("language") String language, @Path("density") String density, @Body PurchaseRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/purchases")
    Call<PurchaseResponse> purchase(@Path("language") String language, @Path("density") String density, @Body PurchaseRequest request,
            @Header("OpAutoRetry") Boolean opAutoRetry, @Header("OpAutoRetry_backoffMult") int opAutoRetryBackoffMult,
            @Header("OpAutoRetry_maxRetries") int opAutoRetryMaxRetries);

    /**
     * Binds four path values, so a null user_id or song_id throws before sending.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/songs/{song_id}")
    Call<PurchaseSongResponse> purchaseSong(@Path("language") String language, @Path("density") String density,
                                            @Path("user_id") String user_id, @Path("song_id") String song_id,
                                            @Body PurchaseSongModeRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/purchases")
    Observable<PurchaseResponse> purchaseSync(@Body PurchaseRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/push/config")
    Observable<PushConfigBean> pushConfig();

    @POST("/api/v17/android/mld/{language}/phone/{density}/push/control-panel/update")
    Observable<ContestResponse> pushNotificationSetData(@Body NotificationSetRequest notificationSetRequest);

    /**
     * A PUT to the caller's URL with per-call OpApiName and OpResSize headers. A null header value
     * is not sent.
     */
    @PUT
    @Streaming
    Call<ResponseBody> putFile(@Url String url,
                               @Header("OpApiName") String opApiName,
                               @Header("OpResSize") String opResSize,
                               @Body FileUploadBody body);

    @PUT("/api/v17/android/mld/{language}/phone/{density}/draft/recording")
    Observable<ContestResponse> putNotifySaveDraft();

    /**
     * A Call of RankTabList with an optional source.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/library/tab-list")
    Call<RankTabList> rankTabList(@Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/user/finish-feedback-task")
    Observable<ContestResponse> ratingTask();

    /**
     * Posts a Map body to receive-award and parses AwardsDataBean.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/money/platform-task/receive-award")
    Observable<AwardsDataBean> receiveAward(@Body Map<String, Object> params);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/feed")
    Observable<PlayListFriendFeedResp> recordListFriend(@Query("playlist_id") Long playlistId);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/feed/follow")
    Observable<PagedResponse<TweetContainerBean>> recordListFriendAllFollow(@Query("playlist_id") Long playlistId);

    @GET
    Observable<PagedResponse<TweetContainerBean>> recordListFriendAllFollow(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/feed/friend")
    Observable<PagedResponse<TweetContainerBean>> recordListFriendAllMutual(@Query("playlist_id") Long playlistId);

    @GET
    Observable<PagedResponse<TweetContainerBean>> recordListFriendAllMutual(@Url String url);

    /**
     * recordListMineNext reads the same ProductsBean from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/records/cover")
    Observable<ProductsBean> recordListMine(@Query("user_id") String userId, @Query("playlist_id") Long playlistId);

    @GET
    Observable<ProductsBean> recordListMineNext(@Url String url);

    /**
     * recordListRecommendNext reads the same PagedResponse from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/playlist/recommend")
    Observable<PagedResponse<TweetContainerBean>> recordListRecommend(@Query("playlist_id") Long playlistId);

    @GET
    Observable<PagedResponse<TweetContainerBean>> recordListRecommendNext(@Url String url);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recording/invite/message")
    Observable<ContestResponse> recordingInvite(@Body RecordingInviteBean bean);

    /**
     * A Call with a static OpApiName header. It parses Media, the same type that media() returns.
     */
    @Headers("OpApiName:upload_get_upload_record_thumbnail_url")
    @POST("/api/v17/android/mld/{language}/phone/{density}/recording-thumbnail")
    Call<Media> recordingThumbnail(@Path("language") String language, @Path("density") String density, @Body RecordingThumbnailRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/h5/recordings/promotion-vote")
    Observable<VoteResultBean> recordingVote(@Query("recording_id") String recordingId, @Query("sm_id") String smId,
            @Query("promotion_id") String promotionId);

    /**
     * The static headers ask for retries with OpAutoRetry_maxRetries:3. The two vendor variants
     * post the same DeviceRequest to their own device sub-paths without these headers and return
     * ContestResponse instead of DeviceModel.
     */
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
    Observable<CommentItemBean> replyComment(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Body PostReplyCommentRequest request);

    /**
     * Binds language, density and recording_id and posts a ReportBean.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/report/{recording_id}")
    Observable<ContestResponse> report2(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recordingId, @Body ReportBean r);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/report-af-conversions")
    Observable<ContestResponse> reportAfConversions(@Body AfConversionRequest request);

    /**
     * The campaign name is reported with a GET query, so it appears in the URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/user/campaign-name/report")
    Observable<ContestResponse> reportCampaignName(@Query("campaign_name") String campaignName);

    /**
     * The Map body is written as flat string pairs; reportUser sends its map the same way.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/chat/report")
    Observable<ContestResponse> reportChatUser(@Body Map<String, String> option);

    /**
     * tip is an int query and always sent.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}/report")
    Observable<ContestResponse> reportComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id,
            @Query("tip") int tip);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/report-referrer")
    Observable<ContestResponse> reportDfReferrer(@Body DfReferrerRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/chat/share_chat")
    Observable<ContestResponse> reportH5Share(@Body H5ShareContent shareContent);

    /**
     * Binds language, density and room_id and posts a LiveReportBean.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/ktv/room/{room_id}/report")
    Observable<ContestResponse> reportLive(@Path("language") String language,
                                    @Path("density") String density, @Path("room_id") String room_id, @Body LiveReportBean liveReportBean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/reportshare")
    Observable<ContestResponse> reportShare(@Path("language") String language, @Path("density") String density, @Body PictureDetailRequest request);

    /**
     * channel is an int and always sent, and the answer is ShareRecordingResultModel.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}/to-channel")
    Observable<ShareRecordingResultModel> reportShareChannel(@Path("recording_id") String recording_id, @Query("channel") int channel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/share")
    Observable<ContestResponse> reportTweetShare(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/report")
    Observable<ContestResponse> reportUser(@Path("user_id") String user_Id,
                                    @Body Map<String, String> map);

    /**
     * Posts a Map to share/{id}, the same path that shareRx posts a ShareBean to, and returns the
     * raw body, which has to be closed.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}")
    Observable<ResponseBody> repost(@Path("recording_id") String recording_id, @Body Map<String, Object> params);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/publish/repost")
    Observable<TweetBean> repostTweet(@Body MomentsHeaderCountViewHolder countViewHolder);

    @GET("/api/v17/android/mld/{language}/phone/{density}/app/im/tab-push")
    Observable<FlowPlaceModel> requestFlowBitCardFromLongConn(@Query("option") String option);

    /**
     * The body is a JSON array of MedalEditRequest.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/money/medal/update-sort")
    Observable<MedalResponseBean> saveMedalEdit(@Body List<MedalEditRequest> requests);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/tag")
    Observable<ContestResponse> saveSelectedTag(@Body SaveTagsRequest param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/say-hello")
    Observable<ContestResponse> sayHello(@Body SayHelloRequest request);

    /**
     * searchAllUser and searchUser both search people by keyword and page, on the mld and {flavor}
     * paths. They parse BaseUserModel and ChatUserBean lists.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/people")
    Observable<List<BaseUserModel>> searchAllUser(@Query("keyword") String keyword, @Query("page") int page);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/followuser")
    Observable<AtUserResponse> searchAtUser(@Query("stage_name") String stageName);

    /**
     * A Call form. q and scene are dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/chat/gif-search")
    Call<GetChatBottomGifResponse> searchGif(@Query("q") String query, @Query("scene") String scene);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/search/index")
    Observable<SearchHotDataBean> searchIndex(@Query("search_from") String search_from, @Query("history_words") String source);

    /**
     * A Single. Its OpApiName value differs from the one on searchInstantForSingGuide and
     * searchProfileInstant.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/instant")
    @Headers("OpApiName:searchT_keyword_suggest")
    Single<SearchOptions> searchInstant(@Path("language") String language, @Path("density") String density,
            @Query("keyword") String keyword, @Query("source") String source);

    /**
     * quiet is an int and always sent, and the path is the same as searchInstant's.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/instant")
    @Headers("OpApiName:search_keyword_suggest")
    Single<SearchOptions> searchInstantForSingGuide(@Path("language") String language, @Path("density") String density,
            @Query("keyword") String keyword, @Query("quiet") int quiet);

    /**
     * Three methods read search/hot_keywords with the same OpApiName. They differ in their
     * queries: none, from_source, and old_words with source.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/hot_keywords")
    @Headers("OpApiName:search_hot_words")
    Observable<SearchHotKeywords> searchKeywords(@Path("language") String language, @Path("density") String density);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/hot_keywords")
    @Headers("OpApiName:search_hot_words")
    Observable<SearchHotKeywords> searchKeywordsSource(@Path("language") String language, @Path("density") String density, @Query("from_source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/hot_keywords")
    @Headers("OpApiName:search_hot_words")
    Observable<SearchHotKeywords> searchKeywordsV2(@Query("old_words") String oldWords, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/search/all")
    Observable<SearchAllBean> searchKtvAll(@Query("keyword") String keyword,
                                    @Query("page") int page,
                                    @Query("user_api") int user_api);

    @GET("/api/v17/android/mld/{language}/phone/{density}/ktv/search/artists")
    Observable<SearchArtistsBean> searchKtvArtists(@Query("keyword") String keyword,
                                            @Query("page") int page,
                                            @Query("user_api") int user_api);

    /**
     * The params and param2 arguments fill the keyword and page queries.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/users")
    @Headers("OpApiName:search_people")
    Observable<List<SearchUser>> searchPeople(@Query("keyword") String params,
                                       @Query("page") int param2);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/users-new")
    Observable<SearchPeopleBean> searchPeopleNew(@Query("keyword") String params,
                                          @Query("page") int param2, @Query("source") String source);

    /**
     * Binds language and density and searches one uid's sm list by keyword.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/sm-list")
    Observable<TrendResponseModel> searchProfileFeed(@Path("language") String language, @Path("density") String density, @Query("keyword") String keyword, @Query("uid") String uid);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/suggest")
    @Headers("OpApiName:search_keyword_suggest")
    Single<SearchOptions> searchProfileInstant(@Path("language") String language, @Path("density") String density, @Query("keyword") String keyword);

    /**
     * A POST that carries the keyword in a SearchRequest body.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/search/suppose")
    Observable<SearchSuppose> searchSuppose(@Body SearchRequest keyword);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/classification-infos")
    Observable<SearchTagBean> searchTags(@Query("keyword") String keyword, @Query("page") int page, @Query("source") String source);

    /**
     * Returns the general.bean.TopicModel, a different class from the detail.TopicModel imported
     * for getHottestTopic.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/search/topics")
    Observable<ListResponse<com.lorrenia.quasato.general.bean.TopicModel>> searchTopics(@Query("keyword") String keyword, @Query("page") int page, @Query("source") String source);

    @GET("/api/v17/android/{flavor}/{language}/phone/{density}/search/people")
    Observable<List<ChatUserBean>> searchUser(@Query("keyword") String keyword, @Query("page") int page);

    /**
     * searchall and searchallForSingGuide read search/union with the same OpApiName. The second
     * adds an int quiet that is always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/union")
    @Headers("OpApiName:search_all")
    Observable<SearchAllBeanM> searchall(@Path("language") String language, @Path("density") String density, @Query("keyword") String keyword,
            @Query("page") int page, @Query("source") String source);

    @GET("/api/v17/android/mld/{language}/phone/{density}/search/union")
    @Headers("OpApiName:search_all")
    Observable<SearchAllBeanM> searchallForSingGuide(@Path("language") String language, @Path("density") String density,
            @Query("keyword") String keyword, @Query("page") int page, @Query("quiet") int quiet, @Query("source") String source);

    /**
     * The params and param2 arguments fill keyword and page, and source is dropped when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/artists")
    @Headers("OpApiName:search_artists")
    Observable<SearchArtistsBean> searchartists(@Path("language") String language,
                                         @Path("density") String density, @Query("keyword") String params,
                                         @Query("page") int param2, @Query("source") String source);

    /**
     * The same mapping as searchartists, plus scene.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/search/songs")
    @Headers("OpApiName:search_songs")
    Observable<SearchSongsBean> searchsong(@Path("language") String language,
                                    @Path("density") String density, @Query("keyword") String params,
                                    @Query("page") int param2, @Query("source") String source, @Query("scene") String scene);

    /**
     * Posts TweetDetailRequest to sm/comment/add and parses CommentBean.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/add")
    Observable<CommentBean> sendComment(@Body TweetDetailRequest request);

    /**
     * Binds language and density and sends the ids as a JSON array body.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/send_invite/twitter")
    Observable<ContestResponse> sendTwitterInvite(@Path("language") String language, @Path("density") String density, @Body List<String> ids);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/public")
    Observable<ContestResponse> setAccountIsPrivate(@Body UserIsPublic isPublic);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/like")
    Observable<ContestResponse> setCommentLikeStatus(@Body TweetDetailRequest request);

    /**
     * setCommentStatus posts to comment/open and setTweetCommentStatus posts to sm/comment/open.
     * Both send TweetDetailRequest.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/comment/open")
    Observable<ContestResponse> setCommentStatus(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/nv/edit")
    Observable<ContestResponse> setEighteenPlusContentState(@Body NvTypeRequestModel request);

    /**
     * Posts FamilyMomentTopRequest. shieldFamilyMoment posts its own request type to
     * family/moment/del.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/moment/top")
    Observable<ContestResponse> setFamilyMomentTop(@Body FamilyMomentTopRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/show-follow")
    Observable<ContestResponse> setFollowShow(@Body FollowerShow followerShow);

    /**
     * A GET that carries the new status. It is a primitive boolean, so it is always sent.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/user/update-noble-emperor-announce-open")
    Observable<ContestResponse> setFullServiceToggleStatus(@Query("status") boolean status);

    @POST("/api/v17/android/mld/{language}/phone/{density}/intimacy/hide")
    Observable<ContestResponse> setIntimacyHide(@Body IntimacyHide intimacyHide);

    @POST("/api/v17/android/mld/{language}/phone/{density}/money/medal/noble-stealth")
    Observable<ContestResponse> setNobleUserAccountIsVisiable(@Body NobleUserVisiableModel model);

    @POST("/api/v17/android/mld/{language}/phone/{density}/app/online-status/config")
    Observable<ContestResponse> setOnlineStatus(@Body OnlineStatusBean bean);

    /**
     * Binds language and density and posts PictureDetailRequest.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/image/comment_status")
    Observable<ContestResponse> setPictureCommentStatus(@Path("language") String language, @Path("density") String density,
            @Body PictureDetailRequest request);

    /**
     * The two profile setters post ProfileAnimShowBeans and ProfileVideoShowBeans to sibling set
     * paths.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/app/config/vip-profile-anim/set")
    Observable<ContestResponse> setProfileVipAnim(@Body ProfileAnimShowBeans beans);

    @POST("/api/v17/android/mld/{language}/phone/{density}/app/config/custom-profile-page/set")
    Observable<ContestResponse> setProfileVipVideo(@Body ProfileVideoShowBeans beans);

    /**
     * Posts TweetDetailRequest to sm/set_private.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/set_private")
    Observable<ContestResponse> setPublicWithTweet(@Body TweetDetailRequest request);

    /**
     * The status string is a path segment that picks the endpoint, and a null value throws.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/{status}")
    Observable<ContestResponse> setRecodingCommentStatus(@Path("language") String language, @Path("density") String density, @Path("recording_id") String recording_id, @Path("status") String status);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/party/style")
    Observable<ContestResponse> setSwitchPartyStyle(@Body SwitchStyleBeans beans);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/comment/open")
    Observable<ContestResponse> setTweetCommentStatus(@Body TweetDetailRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/vip-level/invisible")
    Observable<ContestResponse> setVipTagShow(@Body VipHideBean bean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/user/visitor/hide")
    Observable<ContestResponse> setVisitorHide(@Body VisitorHide visitorHide);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/share")
    Observable<ContestResponse> shareReportPlayListList(@Body PlaylistShareRequest request);

    @Deprecated
    @POST("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}")
    Observable<ContestResponse> shareRx(@Path("recording_id") String recording_id, @Body ShareBean shareBean);

    @POST("/api/v17/android/mld/{language}/phone/{density}/h5/recording/share-callback")
    Observable<ShareCallbackResp> shareSuccess(@Body ShareCallbackReq req);

    /**
     * The user ids go as a JSON array body, and type as a query.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/share/{recording_id}/to-friends")
    Observable<ContestResponse> shareToFriends(@Path("recording_id") String recording_id, @Query("type") String type, @Body List<String> userIds);

    @POST("/api/v17/android/mld/{language}/phone/{density}/image/share-sm")
    Observable<ContestResponse> shareToQuasaTo(@Body ShareSMModel shareSMModel);

    /**
     * A String array body, written as a JSON array.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/vip/share-friends")
    Observable<ContestResponse> shareVipFriends(@Body String[] userIds);

    @POST("/api/v17/android/mld/{language}/phone/{density}/family/moment/del")
    Observable<ContestResponse> shieldFamilyMoment(@Body FamilyMomentShieldRequest request);

    /**
     * banner/active/show takes only channel.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/banner/active/show")
    Observable<ActiveBannerModel> showActiveBanner(@Query("channel") int channel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/intimacy/popup")
    Observable<ContestResponse> showIntimacyGuide();

    /**
     * Binds language and density and sends a static OpApiName.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/feeds/sing/library/artist")
    @Headers("OpApiName:feeds_sing_library_artist")
    Observable<List<SingArtistBean>> singArtist(@Path("language") String language,
                                         @Path("density") String density);

    /**
     * smView and smViewDetail post the same SMViewRequest to sm/view. One returns a raw Call body
     * and the other a parsed ContestResponse.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/view")
    Call<ResponseBody> smView(@Body SMViewRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/view")
    Observable<ContestResponse> smViewDetail(@Body SMViewRequest request);

    /**
     * The song chart endpoints each bind language, density and song_id and send their own
     * OpApiName value. songChartMore reads the same SongChart from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/collab")
    @Headers("OpApiName:song_chart_collab")
    Observable<SongChart> songChartCollab(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new-daily")
    @Headers("OpApiName:song_chart_daily")
    Observable<SongChart> songChartDaily(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new-friends")
    @Headers("OpApiName:song_chart_friends")
    Observable<SongChart> songChartFirends(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new-hot")
    @Headers("OpApiName:song_chart_hot")
    Observable<SongChart> songChartHot(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    @GET
    Observable<SongChart> songChartMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}/chart/new")
    @Headers("OpApiName:song_chart_new")
    Observable<SongChart> songChartNew(@Path("language") String language, @Path("density") String density, @Path("song_id") String song_id);

    /**
     * Binds only song_id and sends the static OpApiName:song_basic_info.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/songs/{song_id}")
    @Headers("OpApiName:song_basic_info")
    Observable<SongBean> songDetail(@Path("song_id") String song_id);

    /**
     * Both queries are strings and drop out when null.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/live-go-service-v1/ktv/singuserinfos")
    Observable<SongPartyRecommendBean> songLivePeople(@Query("song_id") String songId, @Query("scene_type") String sceneType);

    /**
     * The two sort endpoints take the same PlayListIdsReqBody as the batch delete methods.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/playlist_collect_sort")
    Observable<ContestResponse> sortsMyCollectPlayList(@Body PlayListIdsReqBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/playlist/playlist_sort")
    Observable<ContestResponse> sortsMyPlayList(@Body PlayListIdsReqBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/search/submit-feedback")
    Observable<ContestResponse> submitSearchFeedback(@Body SearchFeedbackSubmit submit);

    /**
     * tagListSongsMore reads the same ArtistSongs from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/tag/{tag_id}/songs")
    Observable<ArtistSongs> tagListSongs(@Path("tag_id") String tagId);

    @GET
    Observable<ArtistSongs> tagListSongsMore(@Url String url);

    @GET("/api/v17/android/mld/{language}/phone/{density}/moment/billboard/top-share/alert")
    Observable<TopShareShareTipResp> topShareDialog();

    /**
     * A Map body, written as one JSON object.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/topic/follow")
    Observable<ContestResponse> topicFollow(@Body Map<String, Object> guideTopicListBean);

    @GET
    Observable<PagedResponse<UserModel>> topicMembers(@Url String url);

    /**
     * Posts a TrackRequest to track and parses ContestResponse.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/track")
    Observable<ContestResponse> track(@Body TrackRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/recordings/{recording_id}/unpin")
    Observable<PinResult> unPinRecording(@Path("recording_id") String recording_id);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/user/social-media-profile")
    Call<ContestResponse> unbindMedia(@Query("channel") String channelCode);

    @POST("/api/v17/android/mld/{language}/phone/{density}/recordings/comment/{comment_id}/like")
    Observable<ContestResponse> unlikeComment(@Path("language") String language, @Path("density") String density, @Path("comment_id") String comment_id, @Query("delta") int delta);

    /**
     * image/like serves both directions; the PictureDetailRequest body decides which.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/image/like")
    Observable<ContestResponse> unlikeWithPictureResponse(@Body PictureDetailRequest request);

    @DELETE("/api/v17/android/mld/{language}/phone/{density}/likes/{recording_id}")
    Observable<Response<Void>> unlikeWithResponse(@Path("recording_id") String recording_id);

    /**
     * sm/like serves both directions, just as image/like does for pictures.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/like")
    Observable<ContestResponse> unlikeWithTweetResponse(@Body TweetDetailRequest request);

    /**
     * The Call and Observable forms send PUT to the same users/{id}/images path with an
     * UpLoadImage body.
     */
    @PUT("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/images")
    Call<ContestResponse> upLoadUserImage(@Path("language") String language, @Path("density") String density, @Path("user_id") String user_id,
            @Body UpLoadImage image);

    @PUT("/api/v17/android/mld/{language}/phone/{density}/users/{user_id}/images")
    Observable<ContestResponse> upLoadUserImageByObservable(@Path("language") String language, @Path("density") String density,
            @Path("user_id") String user_id, @Body UpLoadImage image);

    /**
     * A raw RequestBody body is sent as given, with its own content type, and no converter runs.
     * updateProfileRx does the same.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/user/age_invisible")
    Observable<ContestResponse> updateBirthdayState(@Body RequestBody body);

    /**
     * The body is the fully qualified CountryCodeBody.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/country/update")
    Observable<ContestResponse> updateCountry(@Body com.lorrenia.quasato.country.CountryCodeBody request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/profile/edit")
    Observable<ContestResponse> updateProfileRx(@Path("language") String language, @Path("density") String density, @Body RequestBody params);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sm/update-desc")
    Observable<ContestResponse> updateRecordingDesc(@Body UpdateRecordingDescRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/sing/selected/language/update")
    Observable<ContestResponse> updateSingSelectedLanguage(@Body UpdateSingSelectLanguageReq req);

    /**
     * Posts UploadBlacksRequest to pullnew/software.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/software")
    Observable<ContestResponse> uploadBlacks(@Body UploadBlacksRequest blacksRequest);

    /**
     * Both overloads post ContactsUploadBody to contacts. This one binds language and density and
     * parses ContestResponse, and the other parses ContactsFriendModel.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/contacts")
    Observable<ContestResponse> uploadContacts(@Path("language") String language, @Path("density") String density, @Body ContactsUploadBody body);

    @POST("/api/v17/android/mld/{language}/phone/{density}/contacts")
    Observable<com.lorrenia.quasato.user.connect.bean.ContactsFriendModel> uploadContacts(@Body ContactsUploadBody body);

    /**
     * Each third-party connect endpoint posts its own model type to connect/{service}.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/facebook")
    Observable<ContestResponse> uploadFacebookToken(@Body FacebookConnectModel facebookConnectModel);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/google")
    Observable<ContestResponse> uploadGoogleToken(@Body GoogleConnectModel googleConnectModel);

    /**
     * Posts PublishImagePostModel and parses the PictureModel that comes back.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/image/upload")
    Observable<PictureModel> uploadImage(@Body PublishImagePostModel param);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/instagram")
    Observable<ContestResponse> uploadInstagramToken(@Body InstagramConnectModel instagramConnectModel);

    /**
     * Carries static OpApiName and OpAutoRetry:true headers and returns the raw Call body, which
     * has to be closed.
     */
    @Headers({"OpApiName:upload_muiltipart_complete", "OpAutoRetry:true"})
    @POST("/api/v17/android/mld/{language}/phone/{density}/multipart-uploading")
    Call<ResponseBody> uploadMuiltiPartFileComplete(@Path("language") String language, @Path("density") String density,
            @Body MuiltiPartFileUploadRequest request);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/phone")
    Observable<ContestResponse> uploadPhoneToken(@Body ContactsConnectModel contactsConnectModel);

    /**
     * The header map and the sign header are added per call, and the URL comes from the caller. A
     * null sign drops that header, and a null key or value in the map throws.
     */
    @POST
    Call<ResponseBody> uploadRecord(@HeaderMap Map<String, String> headers, @Url String url, @Header("sign") String sign, @Body RequestBody body);

    /**
     * Multipart with two named parts. The int part goes through the request body converter, and
     * cover_image is sent as the RequestBody it is.
     */
    @Headers("supportQUIC:false")
    @Multipart
    @POST("/api/v17/android/mld/{language}/phone/{density}/recording/image/{recording_id}")
    Observable<ContestResponse> uploadRecordingCover(@Path("recording_id") String recording_id,
                                              @Part("cover_img_type") int cover_img_type,
                                              @Part("cover_image") RequestBody cover_image);

    @POST("/api/v17/android/mld/{language}/phone/{density}/connect/twitter")
    Observable<ContestResponse> uploadTwitterToken(@Body TwitterConnectModel twitterConnectModel);

    /**
     * The Call form binds language and density. The Observable overload posts the same
     * LocationBean to the same path.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/geolocation")
    Call<ContestResponse> uploadUserLocation(@Path("language") String language, @Path("density") String density, @Body LocationBean location);

    @POST("/api/v17/android/mld/{language}/phone/{density}/users/geolocation")
    Observable<ContestResponse> uploadUserLocation(@Body LocationBean location);

    @GET("/api/v17/android/mld/{language}/phone/{density}/sm/topic/user-focus-list")
    Observable<TopicPopularResponseBean> userFocusList();

    /** The level rewards of the signed-in user: displays and decorations, each with its activation. */
    @GET("/api/v17/android/mld/{language}/phone/{density}/user/level/rewards")
    Observable<java.util.List<com.lorrenia.quasato.user.level.reward.RewardResponseBean>> getLevelRewards();

    /** Shows or hides the user's level decoration. */
    @POST("/api/v17/android/mld/{language}/phone/{density}/user/level/decoration/active")
    Observable<ContestResponse> activeDecoration(@Body com.lorrenia.quasato.user.level.reward.ActivateDecorationRequestBean request);

    /**
     * Posts InviteCodeRequest to pullnew/receive and parses InviteCodeResponse.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/pullnew/receive")
    Observable<InviteCodeResponse> verifyInviteCode(@Body InviteCodeRequest request);

    @GET("/api/v17/android/mld/{language}/phone/{density}/guide/recordings")
    Observable<GuideVideoBean> videoUserGuide(@Query("sm_id") String sm_id);

    /**
     * The body is a JSON array of ViewRequest, and the raw Call body has to be closed.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/views")
    Call<ResponseBody> view(@Path("language") String language, @Path("density") String density, @Body List<ViewRequest> param);

    /**
     * A Map body, written as one JSON object.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/contest/vote-alert")
    Observable<VoteAlertResponse> voteAlert(@Body Map<String, Object> params);
    /**
     * getFamilyMembersMore reads the same nested MembersPage from a caller URL.
     */
    @GET("/api/v17/android/mld/{language}/phone/{density}/family/members")
    Observable<model.FamilyMemberParams.MembersPage> getFamilyMembers(@Query("family_id") String familyId);

    @GET
    Observable<model.FamilyMemberParams.MembersPage> getFamilyMembersMore(@Url String url);

    /**
     * Posts a String map to remove-tip and parses RemoveMemberTip.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/member/remove-tip")
    Observable<com.lorrenia.quasato.familylib.bean.RemoveMemberTip> getRemoveMemberTip(@Body Map<String, String> params);

    /**
     * Posts a FamilyMemberRole and parses the FamilyInfoBean that comes back.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/member/role")
    Observable<FamilyInfoBean> changeMembersRole(@Body com.lorrenia.quasato.familylib.bean.FamilyMemberRole role);

    /**
     * Posts FamilyTitleSetRequest and parses FamilyTitleSetResponse.
     */
    @POST("/api/v17/android/mld/{language}/phone/{density}/family/member/title")
    Observable<com.lorrenia.quasato.familylib.bean.FamilyTitleSetResponse> familyTitleChange(@Body com.lorrenia.quasato.familylib.bean.FamilyTitleSetRequest request);

    /** Keeps the new user's preferred country (the prefer-country step; the path is a guess, no file names it). */
    @POST("/api/v17/android/mld/{language}/phone/{density}/users/prefer-country/update")
    Observable<network.ApiResponse> updatePreferCountry(@Body com.lorrenia.quasato.user.model.UpdatePreferCountryReq request);
}
