package com.quavarex.lego.factory;
import com.lorrenia.quasato.chat.post.SendPostAdapter;
import com.lorrenia.quasato.chat.post.collab.SendCollabComponent;
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent;
import com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter;
import com.lorrenia.quasato.detail.component.AudioExhibitAdapter;
import com.lorrenia.quasato.detail.component.ExhibitEmptyAdapter;
import com.lorrenia.quasato.detail.component.VideoComponent;
import com.lorrenia.quasato.detail.component.VideoRecordingComponent;
import com.lorrenia.quasato.discover.entity.PictureChartEntity;
import com.lorrenia.quasato.discover.entity.UserChartEntity;
import com.lorrenia.quasato.discover.entity.WorkChartEntity;
import com.lorrenia.quasato.friendship.decoration.FriendShipDecorationAdapter;
import com.lorrenia.quasato.locker.component.PlayControlComponent;
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment;
import com.lorrenia.quasato.message.model.GeneralMessageModel;
import com.lorrenia.quasato.message.model.follow.AskFollowerVotesModel;
import com.lorrenia.quasato.message.model.follow.AskVotesAgainModel;
import com.lorrenia.quasato.message.model.follow.DateTypeModel;
import com.lorrenia.quasato.message.model.follow.EnterBestSoloModel;
import com.lorrenia.quasato.message.model.follow.EnterGiftRankingModel;
import com.lorrenia.quasato.message.model.follow.EnterShareRankingModel;
import com.lorrenia.quasato.message.model.follow.EnterStarRankingModel;
import com.lorrenia.quasato.message.model.follow.FollowUserModel;
import com.lorrenia.quasato.message.model.follow.LikeRecordImageModel;
import com.lorrenia.quasato.message.model.follow.LikeRecordMultiImageModel;
import com.lorrenia.quasato.message.model.follow.MultiGiftModel;
import com.lorrenia.quasato.message.model.follow.NewRecordModel;
import com.lorrenia.quasato.message.model.follow.PostCollaborationModel;
import com.lorrenia.quasato.message.model.follow.PostRecordCommentModel;
import com.lorrenia.quasato.message.model.follow.PraiseRecordCommentModel;
import com.lorrenia.quasato.message.model.follow.ReplyCommentAggregationModel;
import com.lorrenia.quasato.message.model.follow.ReplyRecordCommentModel;
import com.lorrenia.quasato.message.model.follow.RepostRecordModel;
import com.lorrenia.quasato.message.model.follow.SingleGiftModel;
import com.lorrenia.quasato.message.model.follow.StarCollabModel;
import com.lorrenia.quasato.message.model.me.AskVoterProgressModel;
import com.lorrenia.quasato.message.model.me.AskVoterStartModel;
import com.lorrenia.quasato.message.model.me.CommentPraisedModel;
import com.lorrenia.quasato.message.model.me.CommentRepliedModel;
import com.lorrenia.quasato.message.model.me.FriendShareRecordingModel;
import com.lorrenia.quasato.message.model.me.InvitedCollaborationModel;
import com.lorrenia.quasato.message.model.me.MentionedByFriendModel;
import com.lorrenia.quasato.message.model.me.MultiFollowAggregationModel;
import com.lorrenia.quasato.message.model.me.NewFansModel;
import com.lorrenia.quasato.message.model.me.NewLikeModel;
import com.lorrenia.quasato.message.model.me.ReceiveGiftAggregationModel;
import com.lorrenia.quasato.message.model.me.ReceiveGiftCoupleSpaceModel;
import com.lorrenia.quasato.message.model.me.ReceiveGiftModel;
import com.lorrenia.quasato.message.model.me.RecommendFacebookModel;
import com.lorrenia.quasato.message.model.me.RecommendFollowModel;
import com.lorrenia.quasato.message.model.me.RecommendPymkModel;
import com.lorrenia.quasato.message.model.me.RecordingCommentedModel;
import com.lorrenia.quasato.message.model.me.RecordingSharedModel;
import com.lorrenia.quasato.message.model.me.RelivePushModel;
import com.lorrenia.quasato.message.model.me.ReliveShareModel;
import com.lorrenia.quasato.message.model.me.RepostImageModel;
import com.lorrenia.quasato.message.model.me.RepostVideoModel;
import com.lorrenia.quasato.message.model.me.SingleFollowAggregationModel;
import com.lorrenia.quasato.message.model.me.UserJoinCollaborationModel;
import com.lorrenia.quasato.message.model.rank.RecordingOnTheListModel;
import com.lorrenia.quasato.message.model.system.FreeGiftModel;
import com.lorrenia.quasato.message.model.system.SongOnTrendingModel;
import com.lorrenia.quasato.message.model.system.SystemAwardModel;
import com.lorrenia.quasato.message.model.system.SystemCommonModel;
import com.lorrenia.quasato.message.model.system.SystemEnterBestSoloModel;
import com.lorrenia.quasato.message.model.system.SystemEnterGiftRankingModel;
import com.lorrenia.quasato.message.model.system.SystemEnterShareRankingModel;
import com.lorrenia.quasato.message.model.system.SystemEnterSongTopModel;
import com.lorrenia.quasato.message.model.system.SystemEnterStarRankingModel;
import com.lorrenia.quasato.message.model.system.SystemOutGiftRankingModel;
import com.lorrenia.quasato.message.model.system.SystemOutStarRankingModel;
import com.lorrenia.quasato.message.model.top.MessageKtvModel;
import com.lorrenia.quasato.message.model.top.MessageLiveModel;
import com.lorrenia.quasato.newsing.bean.CelebrityPromotionTweetModel;
import com.lorrenia.quasato.newsing.bean.CelebrityReviewVideoModel;
import com.lorrenia.quasato.newsing.component.CelebrityBannerDelegate;
import com.lorrenia.quasato.newsing.component.CelebrityTitleDelegate;
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel;
import com.lorrenia.quasato.profile.ProfileItemModel;
import com.lorrenia.quasato.profile.ProfileSectionComponent;
import com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter;
import com.lorrenia.quasato.profile.rank.UserRankRecordingAdapter;
import com.lorrenia.quasato.publish.edit.location.HideLocationAdapter;
import com.lorrenia.quasato.publish.edit.location.LocationAdapter;
import com.lorrenia.quasato.search.component.PasswordBannerModel;
import com.lorrenia.quasato.share.component.CheckableFriendComponent;
import com.lorrenia.quasato.share.component.ShareCellComponent;
import com.lorrenia.quasato.share.friend.FriendAvatarItemBinder;
import com.lorrenia.quasato.share.ShareItemAdapter;
import com.lorrenia.quasato.share.ShareOptionAdapter;
import com.lorrenia.quasato.share.ShareTargetAdapter;
import com.lorrenia.quasato.share.ui.PlayDetailActionAdapter;
import com.lorrenia.quasato.sing.component.LanguageSelectAdapter;
import com.lorrenia.quasato.sing.component.PopularSingerAdapter;
import com.lorrenia.quasato.test.avatar.AvatarItemBinder;
import com.lorrenia.quasato.trend.bean.MomentCpRankViewModel;
import com.lorrenia.quasato.trend.bean.MomentFamilyButtonViewModel;
import com.lorrenia.quasato.trend.bean.MomentFamilyDailyViewModel;
import com.lorrenia.quasato.trend.bean.MomentFamilyRoomViewModel;
import com.lorrenia.quasato.trend.bean.MomentTopicBannerViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendAudioViewModel;
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel;
import com.lorrenia.quasato.trend.bean.TrendClickSplitLineViewModel;
import com.lorrenia.quasato.trend.bean.TrendDataNumViewModel;
import com.lorrenia.quasato.trend.bean.TrendFamilyLiveRecommendViewModel;
import com.lorrenia.quasato.trend.bean.TrendGuideViewModel;
import com.lorrenia.quasato.trend.bean.TrendHotTopicViewModel;
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByAudioViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByVideoViewModel;
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel;
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecordEntranceViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel;
import com.lorrenia.quasato.trend.bean.TrendSplitViewModel;
import com.lorrenia.quasato.trend.bean.TrendTabLabelViewModel;
import com.lorrenia.quasato.trend.bean.TrendTopCardPaddingViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel;
import com.lorrenia.quasato.trend.component.live.LiveBannerComponent;
import com.lorrenia.quasato.trend.component.live.LiveCardComponent;
import com.lorrenia.quasato.trend.component.live.LiveListComponent;
import com.lorrenia.quasato.trend.stagger.component.IdModel;
import com.lorrenia.quasato.trend.stagger.component.QuickPostItemBinder;
import com.lorrenia.quasato.trend.stagger.component.TopicListComponent;
import com.lorrenia.quasato.trend.stagger.component.UnreadCommentTipsBinder;
import com.lorrenia.quasato.usertags.TagAdapter;
import com.lorrenia.quasato.usertags.create.CreateTagAdapter;
import com.lorrenia.quasato.usertags.create.EmptyStateAdapter;
import com.lorrenia.quasato.usertags.create.SearchResultAdapter;
import com.lorrenia.quasato.usertags.edit.OfficialTagAdapter;
import com.lorrenia.quasato.usertags.edit.SelectedTagAdapter;

import adapter.ValueScorer;

import banner.BannerComponent;

import category.CategoryModel;

import chart.ChartItem;

import app.playlist.comment.LoadMoreAdapter;

import common.CommonItemComponent;
import common.CommonListComponent;
import common.NetworkUtils;

import app.trend.adapter.ConnectAdapter;
import app.trend.adapter.FamilyDailyBinder;
import app.trend.adapter.FamilyRoomAdapter;
import app.trend.adapter.LocationGuideAdapter;
import app.trend.adapter.TopicListAdapter;

import app.guide2.GuideVideoStarAdapter;

import user.invite.InviteFriendAdapter;
import user.invite.SectionAdapter;

import label.LabelComponent;

import app.message.ui.FriendRecommendTitleAdapter;

import moment.MomentFooterComponent;
import moment.MomentHeaderComponent;

import app.message.system.FamilyGroupTitleDelegate;
import notice.FamilyNoticeDelegate;
import app.message.system.FamilyTipMsgDelegate;
import app.message.system.SystemFamilyJoinBinder;

import app.playlist.CreatePlaylistAdapter;

import app.di.ReportReasonAdapter;
import app.di.ReportShotAdapter;

import state.EmptyStateDelegate;

import app.sticker2.StickerAdapter;

import topic.TopicHeaderComponent;
import topic.TopicItemComponent;

/**
 * Maps a model object to one of its own fields, picked by the model's class. Every supported class
 * has exactly one line in convert, and any class without a line gets null back. A new model type
 * must be added here before convert returns anything else for it.
 */
public final class LegoFactory implements ValueScorer {

    /**
     * clazz is compared with equals against each listed Class, so only the exact class matches. A
     * subclass, superclass or interface passed as clazz falls through to null. The caller must
     * pass a model that is an instance of clazz: when clazz matches, an object of another type
     * fails the cast with ClassCastException. A null model with a matching clazz throws
     * NullPointerException on the field read. A null clazz matches nothing, because
     * X.class.equals(null) is false, so the method returns null. For example, convert(m,
     * TrendVideoViewModel.class) returns m.index, while convert(m, Object.class) returns null.
     */
    @Override
    public Object convert(Object model, Class clazz) {
        // The tests run top to bottom and stop at the first match. Each class is listed once, so
        // reordering changes no result, only how many equals calls a lookup costs. An entry near
        // the end waits behind every comparison above it.
        if (UserChartEntity.class.equals(clazz)) return ((UserChartEntity) model).value;
        if (PictureChartEntity.class.equals(clazz)) return ((PictureChartEntity) model).value;
        if (WorkChartEntity.class.equals(clazz)) return ((WorkChartEntity) model).value;
        if (ChartItem.class.equals(clazz)) return ((ChartItem) model).value;
        // Many components here use a nested class with the simple name Model. Each is a distinct
        // Class object, so SendCollabComponent.Model and PlayControlComponent.Model never match
        // each other's line. Every such Model still needs its own entry.
        if (SendCollabComponent.Model.class.equals(clazz)) return ((SendCollabComponent.Model) model).value;
        if (PlayControlComponent.Model.class.equals(clazz)) return ((PlayControlComponent.Model) model).value;
        if (CheckableFriendComponent.CheckableFriendItem.class.equals(clazz))
            return ((CheckableFriendComponent.CheckableFriendItem) model).value;
        if (ShareCellComponent.Model.class.equals(clazz)) return ((ShareCellComponent.Model) model).value;
        // The field read differs by class (value, id, index, key, uniqueId, legoIndex and others),
        // and so may its type. Results from different classes come from different fields and
        // should not be compared with each other. Because the return type is Object, any primitive
        // field read here comes back boxed.
        if (PlayListItemViewModel.class.equals(clazz)) return ((PlayListItemViewModel) model).id;
        if (GuideVideoStarAdapter.StarItem.class.equals(clazz))
            return ((GuideVideoStarAdapter.StarItem) model).key;
        if (CelebrityPromotionTweetModel.class.equals(clazz))
            return ((CelebrityPromotionTweetModel) model).index;
        if (CelebrityReviewVideoModel.class.equals(clazz))
            return ((CelebrityReviewVideoModel) model).index;
        // Nested delegate models are matched by their own Class, not by the enclosing delegate.
        // Passing CelebrityTitleDelegate.class would return null.
        if (CelebrityTitleDelegate.CelebrityTitleModel.class.equals(clazz))
            return ((CelebrityTitleDelegate.CelebrityTitleModel) model).id;
        if (CelebrityBannerDelegate.CelebrityBannerGroup.class.equals(clazz))
            return ((CelebrityBannerDelegate.CelebrityBannerGroup) model).id;
        if (LoadMoreAdapter.LoadMoreModel.class.equals(clazz))
            return ((LoadMoreAdapter.LoadMoreModel) model).uniqueId;
        if (CreatePlaylistAdapter.CreatePlaylistModel.class.equals(clazz))
            return ((CreatePlaylistAdapter.CreatePlaylistModel) model).title;
        if (AvatarItemBinder.AvatarModel2.class.equals(clazz))
            return ((AvatarItemBinder.AvatarModel2) model).widthInPx;
        if (SendPostAdapter.SendPostModel.class.equals(clazz))
            return ((SendPostAdapter.SendPostModel) model).key;
        if (EmptyStateDelegate.Model.class.equals(clazz))
            return ((EmptyStateDelegate.Model) model).value;
        if (TrendDataNumViewModel.class.equals(clazz))
            return ((TrendDataNumViewModel) model).id;
        if (TrendTweetMusicAudioViewModel.class.equals(clazz))
            return ((TrendTweetMusicAudioViewModel) model).index;
        if (MomentTopicBannerViewModel.class.equals(clazz))
            return ((MomentTopicBannerViewModel) model).id;
        if (TrendNearByAudioViewModel.class.equals(clazz))
            return ((TrendNearByAudioViewModel) model).id;
        if (TrendVideoViewModel.class.equals(clazz))
            return ((TrendVideoViewModel) model).index;
        if (TrendTweetTextViewModel.class.equals(clazz))
            return ((TrendTweetTextViewModel) model).index;
        if (TrendTweetVideoViewModel.class.equals(clazz))
            return ((TrendTweetVideoViewModel) model).index;
        if (TrendRecommendUserRecordingsViewModel.class.equals(clazz))
            return ((TrendRecommendUserRecordingsViewModel) model).id;
        // Among the moment and trend models this one returns legoIndex, while its neighbours
        // return id or index. Changing the field named on a line changes the value every caller
        // receives for that type.
        if (MomentFamilyButtonViewModel.class.equals(clazz))
            return ((MomentFamilyButtonViewModel) model).legoIndex;
        if (TrendPYMKViewModel.class.equals(clazz))
            return ((TrendPYMKViewModel) model).id;
        if (MomentFamilyDailyViewModel.class.equals(clazz))
            return ((MomentFamilyDailyViewModel) model).id;
        if (TrendTabLabelViewModel.class.equals(clazz))
            return ((TrendTabLabelViewModel) model).id;
        if (TrendClickSplitLineViewModel.class.equals(clazz))
            return ((TrendClickSplitLineViewModel) model).index;
        if (TrendNearByVideoViewModel.class.equals(clazz))
            return ((TrendNearByVideoViewModel) model).id;
        if (TrendAudioViewModel.class.equals(clazz))
            return ((TrendAudioViewModel) model).index;
        if (TrendTweetMusicVideoViewModel.class.equals(clazz))
            return ((TrendTweetMusicVideoViewModel) model).index;
        // The two publish-bar models read differently named fields (recordingDbId and jobId). A
        // line copied from one to the other would not carry over unchanged.
        if (TrendRecordingPublishBarViewModel.class.equals(clazz))
            return ((TrendRecordingPublishBarViewModel) model).recordingDbId;
        if (TrendTweetPublishBarViewModel.class.equals(clazz))
            return ((TrendTweetPublishBarViewModel) model).jobId;
        if (MomentFamilyRoomViewModel.class.equals(clazz))
            return ((MomentFamilyRoomViewModel) model).id;
        if (TrendBillboardRankingViewModel.class.equals(clazz))
            return ((TrendBillboardRankingViewModel) model).id;
        if (TrendPYMKVerticalViewModel.class.equals(clazz))
            return ((TrendPYMKVerticalViewModel) model).id;
        if (TrendHotTopicViewModel.class.equals(clazz))
            return ((TrendHotTopicViewModel) model).id;
        if (TrendSplitViewModel.class.equals(clazz))
            return ((TrendSplitViewModel) model).id;
        if (TrendTopCardPaddingViewModel.class.equals(clazz))
            return ((TrendTopCardPaddingViewModel) model).id;
        if (TrendGuideViewModel.class.equals(clazz))
            return ((TrendGuideViewModel) model).id;
        if (TrendTweetImageViewModel.class.equals(clazz))
            return ((TrendTweetImageViewModel) model).index;
        if (TweetUserViewModel.class.equals(clazz))
            return ((TweetUserViewModel) model).index;
        if (TrendRecordEntranceViewModel.class.equals(clazz))
            return ((TrendRecordEntranceViewModel) model).index;
        if (MomentCpRankViewModel.class.equals(clazz))
            return ((MomentCpRankViewModel) model).id;
        if (TrendLiveRecommendViewModel.class.equals(clazz))
            return ((TrendLiveRecommendViewModel) model).id;
        if (TweetUserMusicViewModel.class.equals(clazz))
            return ((TweetUserMusicViewModel) model).index;
        if (TrendFamilyLiveRecommendViewModel.class.equals(clazz))
            return ((TrendFamilyLiveRecommendViewModel) model).id;
        if (FamilyRoomAdapter.FamilyRoom.class.equals(clazz))
            return ((FamilyRoomAdapter.FamilyRoom) model).id;
        if (TopicListAdapter.TopicListBean.class.equals(clazz))
            return ((TopicListAdapter.TopicListBean) model).id;
        if (ConnectAdapter.ConnectItem.class.equals(clazz))
            return ((ConnectAdapter.ConnectItem) model).key;
        if (LocationGuideAdapter.LocationGuideModel.class.equals(clazz))
            return ((LocationGuideAdapter.LocationGuideModel) model).identity;
        // The three live components each declare a nested Model, and each is listed separately.
        // Omitting one makes convert return null for that type only.
        if (LiveCardComponent.Model.class.equals(clazz))
            return ((LiveCardComponent.Model) model).value;
        if (LiveBannerComponent.Model.class.equals(clazz))
            return ((LiveBannerComponent.Model) model).value;
        if (LiveListComponent.Model.class.equals(clazz))
            return ((LiveListComponent.Model) model).value;
        if (FamilyDailyBinder.FamilyDailyModel.class.equals(clazz))
            return ((FamilyDailyBinder.FamilyDailyModel) model).taskExpType;
        if (MomentHeaderComponent.Model.class.equals(clazz))
            return ((MomentHeaderComponent.Model) model).value;
        if (MomentFooterComponent.Model.class.equals(clazz))
            return ((MomentFooterComponent.Model) model).value;
        if (BannerComponent.Model.class.equals(clazz))
            return ((BannerComponent.Model) model).value;
        if (UnreadCommentTipsBinder.CommentTipsModel.class.equals(clazz))
            return ((UnreadCommentTipsBinder.CommentTipsModel) model).title;
        // IdModel is matched as a top-level class, so it is unaffected by the nested Model and
        // Item classes around it sharing simple names.
        if (IdModel.class.equals(clazz)) return ((IdModel) model).id;
        if (QuickPostItemBinder.QuickPostListModel.class.equals(clazz))
            return ((QuickPostItemBinder.QuickPostListModel) model).key;
        if (TopicListComponent.TopicListModel.class.equals(clazz))
            return ((TopicListComponent.TopicListModel) model).uniqueKey;
        if (ReportShotAdapter.ReportShotModel.class.equals(clazz))
            return ((ReportShotAdapter.ReportShotModel) model).image;
        if (ReportReasonAdapter.ReportReasonModel.class.equals(clazz))
            return ((ReportReasonAdapter.ReportReasonModel) model).reasonId;
        // FriendRecommendTitleAdapter.TitleModel and FamilyGroupTitleDelegate.TitleModel share a
        // simple name but are different Class objects. The first returns title, the second returns
        // tip, so the two lines cannot be merged.
        if (FriendRecommendTitleAdapter.TitleModel.class.equals(clazz))
            return ((FriendRecommendTitleAdapter.TitleModel) model).title;
        if (FamilyGroupTitleDelegate.TitleModel.class.equals(clazz))
            return ((FamilyGroupTitleDelegate.TitleModel) model).tip;
        if (FamilyTipMsgDelegate.TipMsgModel.class.equals(clazz))
            return ((FamilyTipMsgDelegate.TipMsgModel) model).tip;
        if (SystemFamilyJoinBinder.FamilyJoinModel.class.equals(clazz))
            return ((SystemFamilyJoinBinder.FamilyJoinModel) model).key;
        if (FamilyNoticeDelegate.NoticeModel.class.equals(clazz))
            return ((FamilyNoticeDelegate.NoticeModel) model).value;
        // From here through GeneralMessageModel every message model returns legoIndex.
        // RecordingOnTheListModel, right after the block, returns index instead. A type moved into
        // or out of this run needs its field name checked rather than assumed.
        if (MessageLiveModel.class.equals(clazz))
            return ((MessageLiveModel) model).legoIndex;
        if (MessageKtvModel.class.equals(clazz))
            return ((MessageKtvModel) model).legoIndex;
        if (PostCollaborationModel.class.equals(clazz))
            return ((PostCollaborationModel) model).legoIndex;
        if (EnterBestSoloModel.class.equals(clazz))
            return ((EnterBestSoloModel) model).legoIndex;
        if (MultiGiftModel.class.equals(clazz))
            return ((MultiGiftModel) model).legoIndex;
        if (ReplyRecordCommentModel.class.equals(clazz))
            return ((ReplyRecordCommentModel) model).legoIndex;
        if (AskVotesAgainModel.class.equals(clazz))
            return ((AskVotesAgainModel) model).legoIndex;
        if (ReplyCommentAggregationModel.class.equals(clazz))
            return ((ReplyCommentAggregationModel) model).legoIndex;
        if (StarCollabModel.class.equals(clazz))
            return ((StarCollabModel) model).legoIndex;
        if (SingleGiftModel.class.equals(clazz))
            return ((SingleGiftModel) model).legoIndex;
        if (LikeRecordMultiImageModel.class.equals(clazz))
            return ((LikeRecordMultiImageModel) model).legoIndex;
        if (NewRecordModel.class.equals(clazz))
            return ((NewRecordModel) model).legoIndex;
        if (DateTypeModel.class.equals(clazz))
            return ((DateTypeModel) model).legoIndex;
        if (EnterStarRankingModel.class.equals(clazz))
            return ((EnterStarRankingModel) model).legoIndex;
        if (LikeRecordImageModel.class.equals(clazz))
            return ((LikeRecordImageModel) model).legoIndex;
        if (PraiseRecordCommentModel.class.equals(clazz))
            return ((PraiseRecordCommentModel) model).legoIndex;
        if (PostRecordCommentModel.class.equals(clazz))
            return ((PostRecordCommentModel) model).legoIndex;
        if (FollowUserModel.class.equals(clazz))
            return ((FollowUserModel) model).legoIndex;
        if (EnterShareRankingModel.class.equals(clazz))
            return ((EnterShareRankingModel) model).legoIndex;
        if (EnterGiftRankingModel.class.equals(clazz))
            return ((EnterGiftRankingModel) model).legoIndex;
        if (RepostRecordModel.class.equals(clazz))
            return ((RepostRecordModel) model).legoIndex;
        if (AskFollowerVotesModel.class.equals(clazz))
            return ((AskFollowerVotesModel) model).legoIndex;
        // The system message models continue the legoIndex pattern. The Enter and Out ranking
        // variants are separate classes, each needing its own line.
        if (SystemEnterSongTopModel.class.equals(clazz))
            return ((SystemEnterSongTopModel) model).legoIndex;
        if (SystemEnterStarRankingModel.class.equals(clazz))
            return ((SystemEnterStarRankingModel) model).legoIndex;
        if (SystemOutStarRankingModel.class.equals(clazz))
            return ((SystemOutStarRankingModel) model).legoIndex;
        if (SystemEnterBestSoloModel.class.equals(clazz))
            return ((SystemEnterBestSoloModel) model).legoIndex;
        if (SystemEnterGiftRankingModel.class.equals(clazz))
            return ((SystemEnterGiftRankingModel) model).legoIndex;
        if (SystemOutGiftRankingModel.class.equals(clazz))
            return ((SystemOutGiftRankingModel) model).legoIndex;
        if (FreeGiftModel.class.equals(clazz))
            return ((FreeGiftModel) model).legoIndex;
        if (SystemEnterShareRankingModel.class.equals(clazz))
            return ((SystemEnterShareRankingModel) model).legoIndex;
        if (SongOnTrendingModel.class.equals(clazz))
            return ((SongOnTrendingModel) model).legoIndex;
        if (SystemCommonModel.class.equals(clazz))
            return ((SystemCommonModel) model).legoIndex;
        if (SystemAwardModel.class.equals(clazz))
            return ((SystemAwardModel) model).legoIndex;
        if (ReliveShareModel.class.equals(clazz))
            return ((ReliveShareModel) model).legoIndex;
        if (ReceiveGiftCoupleSpaceModel.class.equals(clazz))
            return ((ReceiveGiftCoupleSpaceModel) model).legoIndex;
        if (InvitedCollaborationModel.class.equals(clazz))
            return ((InvitedCollaborationModel) model).legoIndex;
        if (RepostImageModel.class.equals(clazz))
            return ((RepostImageModel) model).legoIndex;
        if (RecommendFollowModel.class.equals(clazz))
            return ((RecommendFollowModel) model).legoIndex;
        if (AskVoterProgressModel.class.equals(clazz))
            return ((AskVoterProgressModel) model).legoIndex;
        if (RelivePushModel.class.equals(clazz))
            return ((RelivePushModel) model).legoIndex;
        if (RecommendPymkModel.class.equals(clazz))
            return ((RecommendPymkModel) model).legoIndex;
        if (RecommendFacebookModel.class.equals(clazz))
            return ((RecommendFacebookModel) model).legoIndex;
        if (FriendShareRecordingModel.class.equals(clazz))
            return ((FriendShareRecordingModel) model).legoIndex;
        if (MentionedByFriendModel.class.equals(clazz))
            return ((MentionedByFriendModel) model).legoIndex;
        if (SingleFollowAggregationModel.class.equals(clazz))
            return ((SingleFollowAggregationModel) model).legoIndex;
        if (CommentRepliedModel.class.equals(clazz))
            return ((CommentRepliedModel) model).legoIndex;
        if (RepostVideoModel.class.equals(clazz))
            return ((RepostVideoModel) model).legoIndex;
        if (NewFansModel.class.equals(clazz))
            return ((NewFansModel) model).legoIndex;
        if (AskVoterStartModel.class.equals(clazz))
            return ((AskVoterStartModel) model).legoIndex;
        if (RecordingCommentedModel.class.equals(clazz))
            return ((RecordingCommentedModel) model).legoIndex;
        if (MultiFollowAggregationModel.class.equals(clazz))
            return ((MultiFollowAggregationModel) model).legoIndex;
        if (NewLikeModel.class.equals(clazz))
            return ((NewLikeModel) model).legoIndex;
        if (ReceiveGiftModel.class.equals(clazz))
            return ((ReceiveGiftModel) model).legoIndex;
        if (UserJoinCollaborationModel.class.equals(clazz))
            return ((UserJoinCollaborationModel) model).legoIndex;
        if (CommentPraisedModel.class.equals(clazz))
            return ((CommentPraisedModel) model).legoIndex;
        if (ReceiveGiftAggregationModel.class.equals(clazz))
            return ((ReceiveGiftAggregationModel) model).legoIndex;
        if (RecordingSharedModel.class.equals(clazz))
            return ((RecordingSharedModel) model).legoIndex;
        if (GeneralMessageModel.class.equals(clazz))
            return ((GeneralMessageModel) model).legoIndex;
        // This is the first model after the legoIndex block, and it reads index. Keeping it apart
        // from the block above avoids the wrong field being copied onto it.
        if (RecordingOnTheListModel.class.equals(clazz))
            return ((RecordingOnTheListModel) model).index;
        if (PasswordBannerModel.class.equals(clazz))
            return ((PasswordBannerModel) model).uniqueId;
        if (LocationAdapter.LocationItem.class.equals(clazz))
            return ((LocationAdapter.LocationItem) model).placeId;
        if (HideLocationAdapter.HideLocationModel.class.equals(clazz))
            return ((HideLocationAdapter.HideLocationModel) model).content;
        // This returns the model's position field, so the result follows whatever that field holds
        // at the time of the call.
        if (ExhibitEmptyAdapter.EmptyModel.class.equals(clazz))
            return ((ExhibitEmptyAdapter.EmptyModel) model).position;
        if (VideoRecordingComponent.VideoRecordingItem.class.equals(clazz))
            return ((VideoRecordingComponent.VideoRecordingItem) model).value;
        if (AudioExhibitAdapter.AudioExhibitModel.class.equals(clazz))
            return ((AudioExhibitAdapter.AudioExhibitModel) model).tweetId;
        if (VideoComponent.VideoItem.class.equals(clazz))
            return ((VideoComponent.VideoItem) model).value;
        if (ProfileSectionComponent.Model.class.equals(clazz))
            return ((ProfileSectionComponent.Model) model).value;
        if (ProfileItemModel.class.equals(clazz))
            return ((ProfileItemModel) model).value;
        if (BlockedUserAdapter.BlockedUserModel.class.equals(clazz))
            return ((BlockedUserAdapter.BlockedUserModel) model).userId;
        if (UserRankRecordingAdapter.RecordingModel.class.equals(clazz))
            return ((UserRankRecordingAdapter.RecordingModel) model).recordingId;
        if (CreateEntranceComponent.Model.class.equals(clazz))
            return ((CreateEntranceComponent.Model) model).value;
        if (CategoryModel.class.equals(clazz))
            return ((CategoryModel) model).value;
        if (ImageListAdapter.ImageListModel.class.equals(clazz))
            return ((ImageListAdapter.ImageListModel) model).uri;
        if (TopicItemComponent.TopicItem.class.equals(clazz))
            return ((TopicItemComponent.TopicItem) model).value;
        if (TopicHeaderComponent.TopicHeaderItem.class.equals(clazz))
            return ((TopicHeaderComponent.TopicHeaderItem) model).value;
        if (LabelComponent.Model.class.equals(clazz))
            return ((LabelComponent.Model) model).value;
        // The usertags models mostly return stableId. TagAdapter.TagItem below returns key
        // instead.
        if (SelectedTagAdapter.SelectedTagModel.class.equals(clazz))
            return ((SelectedTagAdapter.SelectedTagModel) model).stableId;
        if (OfficialTagAdapter.OfficialTagModel.class.equals(clazz))
            return ((OfficialTagAdapter.OfficialTagModel) model).stableId;
        // TagAdapter.TagItem and CreateTagAdapter.TagItem share a simple name but are different
        // Class objects. The first returns key and the second stableId, so an edit to one line
        // must not be mirrored onto the other.
        if (TagAdapter.TagItem.class.equals(clazz))
            return ((TagAdapter.TagItem) model).key;
        if (CreateTagAdapter.TagItem.class.equals(clazz))
            return ((CreateTagAdapter.TagItem) model).stableId;
        if (SearchResultAdapter.SearchResultModel.class.equals(clazz))
            return ((SearchResultAdapter.SearchResultModel) model).stableId;
        if (EmptyStateAdapter.EmptyStateModel.class.equals(clazz))
            return ((EmptyStateAdapter.EmptyStateModel) model).stableId;
        // The invite models return name and title, both of which can repeat across rows. That
        // holds only as far as this code shows nothing else to tell two such rows apart.
        if (InviteFriendAdapter.FriendModel2.class.equals(clazz))
            return ((InviteFriendAdapter.FriendModel2) model).name;
        if (SectionAdapter.SectionModel.class.equals(clazz))
            return ((SectionAdapter.SectionModel) model).title;
        if (CommonItemComponent.Model.class.equals(clazz))
            return ((CommonItemComponent.Model) model).value;
        if (CommonListComponent.Model.class.equals(clazz))
            return ((CommonListComponent.Model) model).value;
        // NetworkUtils.Model is matched like the component models, by its exact nested class.
        if (NetworkUtils.Model.class.equals(clazz))
            return ((NetworkUtils.Model) model).value;
        if (FriendShipDecorationAdapter.DecorationItem.class.equals(clazz))
            return ((FriendShipDecorationAdapter.DecorationItem) model).key;
        if (StickerAdapter.StickerModel2.class.equals(clazz))
            return ((StickerAdapter.StickerModel2) model).index;
        if (ImageAttachment.Item.class.equals(clazz))
            return ((ImageAttachment.Item) model).imagePath;
        if (LanguageSelectAdapter.LanguageModel.class.equals(clazz))
            return ((LanguageSelectAdapter.LanguageModel) model).code;
        if (PopularSingerAdapter.SingerModel.class.equals(clazz))
            return ((PopularSingerAdapter.SingerModel) model).id;
        if (PlayDetailActionAdapter.ActionModel.class.equals(clazz))
            return ((PlayDetailActionAdapter.ActionModel) model).name;
        if (FriendAvatarItemBinder.FriendAvatarModel.class.equals(clazz))
            return ((FriendAvatarItemBinder.FriendAvatarModel) model).identity;
        // ShareTargetModel and ShareOptionModel both read value, while ShareItemAdapter.ShareItem
        // below reads name. The three share adapters are not interchangeable here.
        if (ShareTargetAdapter.ShareTargetModel.class.equals(clazz))
            return ((ShareTargetAdapter.ShareTargetModel) model).value;
        if (ShareOptionAdapter.ShareOptionModel.class.equals(clazz))
            return ((ShareOptionAdapter.ShareOptionModel) model).value;
        if (ShareItemAdapter.ShareItem.class.equals(clazz))
            return ((ShareItemAdapter.ShareItem) model).name;
        // Reached for any clazz not listed above, including null. A listed model whose field holds
        // null returns null too, so a null result alone does not tell an unregistered class from
        // an empty field.
        return null;
    }
}
