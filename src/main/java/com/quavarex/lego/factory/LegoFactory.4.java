package com.quavarex.lego.factory;

import com.lorrenia.quasato.chat.post.collab.SendCollabComponent;
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent;
import com.lorrenia.quasato.detail.component.ExhibitEmptyAdapter;
import com.lorrenia.quasato.detail.component.AudioExhibitAdapter;
import com.lorrenia.quasato.detail.component.VideoComponent;
import com.lorrenia.quasato.detail.component.VideoRecordingComponent;
import com.lorrenia.quasato.discover.entity.PictureChartEntity;
import com.lorrenia.quasato.discover.entity.UserChartEntity;
import com.lorrenia.quasato.discover.entity.WorkChartEntity;
import com.lorrenia.quasato.friendship.decoration.FriendShipDecorationAdapter;
import com.lorrenia.quasato.hastagvideo.model.HashtagSummaryViewModel;
import com.lorrenia.quasato.locker.component.PlayControlComponent;
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment;
import com.lorrenia.quasato.message.model.GeneralMessageModel;
import com.lorrenia.quasato.message.model.base.BaseModel;
import com.lorrenia.quasato.message.model.base.BaseTweetImageMessageModel;
import com.lorrenia.quasato.message.model.base.BaseTweetMessageModel;
import com.lorrenia.quasato.message.model.base.CommentTemplateMessageModel;
import com.lorrenia.quasato.message.model.base.ImageModel;
import com.lorrenia.quasato.message.model.base.MultiUserTemplateMessageModel;
import com.lorrenia.quasato.message.model.base.VocalTemplateMessageModel;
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
import com.lorrenia.quasato.message.model.visitor.VisitorHeadModel;
import com.lorrenia.quasato.newsing.bean.CelebrityPromotionTweetModel;
import com.lorrenia.quasato.newsing.bean.CelebrityReviewVideoModel;
import com.lorrenia.quasato.newsing.component.CelebrityTitleDelegate;
import com.lorrenia.quasato.newsing.component.CelebrityBannerDelegate;
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel;
import com.lorrenia.quasato.profile.ProfilePlaylistAdapter;
import com.lorrenia.quasato.profile.ProfileListAdapter;
import com.lorrenia.quasato.profile.ProfileSectionModel;
import com.lorrenia.quasato.profile.rank.UserRankRecordingAdapter;
import com.lorrenia.quasato.search.component.PasswordBannerModel;
import com.lorrenia.quasato.share.component.CheckableFriendComponent;
import com.lorrenia.quasato.share.component.ShareCellComponent;
import com.lorrenia.quasato.share.friend.FriendAvatarItemBinder;
import com.lorrenia.quasato.share.ShareChannelBinder;
import com.lorrenia.quasato.share.ui.PlayDetailActionAdapter;
import com.lorrenia.quasato.sing.component.SingerDetailAdapter;
import com.lorrenia.quasato.sing.component.SingerLabelAdapter;
import com.lorrenia.quasato.sing.component.PopularSingerAdapter;
import com.lorrenia.quasato.sing.component.SingerLetterAdapter;
import com.lorrenia.quasato.sing.component.SongCategoryAdapter;
import com.lorrenia.quasato.sing.component.SongCategoryAdapter2;
import com.lorrenia.quasato.sing.component.LanguageSelectAdapter;
import com.lorrenia.quasato.trend.bean.MomentCpRankViewModel;
import com.lorrenia.quasato.trend.bean.MomentFamilyButtonViewModel;
import com.lorrenia.quasato.trend.bean.MomentFamilyDailyViewModel;
import com.lorrenia.quasato.trend.bean.MomentFamilyRoomViewModel;
import com.lorrenia.quasato.trend.bean.MomentTopicBannerViewModel;
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendAudioViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel;
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel;
import com.lorrenia.quasato.trend.bean.TrendClickSplitLineViewModel;
import com.lorrenia.quasato.trend.bean.TrendDataNumViewModel;
import com.lorrenia.quasato.trend.bean.TrendFamilyLiveRecommendViewModel;
import com.lorrenia.quasato.trend.bean.TrendGuideViewModel;
import com.lorrenia.quasato.trend.bean.TrendHotTopicViewModel;
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByAudioViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByRecordingViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByVideoViewModel;
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel;
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecordEntranceViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendRecordingViewModel;
import com.lorrenia.quasato.trend.bean.TrendSplitViewModel;
import com.lorrenia.quasato.trend.bean.TrendTabLabelViewModel;
import com.lorrenia.quasato.trend.bean.TrendTopCardPaddingViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel;
import com.lorrenia.quasato.trend.stagger.component.IdModel;
import com.lorrenia.quasato.trend.stagger.component.QuickPostItemBinder;
import com.lorrenia.quasato.trend.stagger.component.UnreadCommentTipsBinder;
import com.lorrenia.quasato.usertags.create.SearchResultAdapter;

import app.di.ReportShotAdapter;

import user.invite.InviteFriendAdapter;

import app.trend.adapter.ConnectAdapter;
import app.trend.adapter.TopicListAdapter;
import app.trend.adapter.FamilyDailyBinder;
import app.trend.adapter.FamilyRoomAdapter;
import app.trend.adapter.LocationGuideAdapter;

import emptystate.EmptyStateDelegate;

import registry.SupportedTypesProvider;

import app.guide2.GuideVideoStarAdapter;

import items.ItemModel;

import sharemenu.ShareLinkAdapter;

/**
 * Lists, in one place, the item classes this factory reports through SupportedTypesProvider. The
 * class holds no fields, so every instance returns the same contents and it can be created
 * wherever one is needed. A class that does not appear in the array below is not reported by this
 * provider, so a new item type has to be added here as well as being defined. Removing an entry is
 * the same as dropping support for that type from whatever reads this list.
 */
public final class LegoFactory implements SupportedTypesProvider {

    /**
     * Each call builds and returns a fresh array, so a caller may sort, copy or overwrite the
     * result without changing what the next call returns. The element type is the raw Class, which
     * means the array can hold any class; nothing here checks that an entry belongs to a common
     * supertype. The result is never null and never empty, and its length is simply the number of
     * literals written below.
     */
    @Override
    public Class[] getSupportedTypes() {
        return new Class[]{GuideVideoStarAdapter.StarItem.class, CelebrityBannerDelegate.BannerModel.class,
                RecordingSharedModel.class, SystemEnterGiftRankingModel.class,
                AskVotesAgainModel.class, TrendGuideViewModel.class, NewRecordModel.class,
                SystemOutStarRankingModel.class, ImageAttachment.Item.class, DateTypeModel.class,
                AudioExhibitAdapter.AudioExhibitModel.class,
                com.lorrenia.quasato.test.avatar.AvatarTestAdapter.AvatarModel.class, PictureChartEntity.class,
                BaseModel.class,
                AskVoterStartModel.class, ReceiveGiftAggregationModel.class, ItemModel.class,
                RecommendFacebookModel.class,
                ExhibitEmptyAdapter.ExhibitEmptyModel.class, MessageKtvModel.class,
                SearchResultAdapter.SearchResultModel.class, ShareLinkAdapter.ShareLinkModel.class,
                CommentTemplateMessageModel.class,
                MomentFamilyButtonViewModel.class, PostCollaborationModel.class, EnterBestSoloModel.class,
                ReplyCommentAggregationModel.class,
                com.lorrenia.quasato.usertags.create.CreateTagAdapter.CreateTagItem.class,
                QuickPostItemBinder.QuickPostListModel.class, CelebrityReviewVideoModel.class,
                SongOnTrendingModel.class, BaseTweetMessageModel.class,
                CheckableFriendComponent.CheckableFriendItem.class, EnterStarRankingModel.class,
                com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel.class,
                PlayListItemViewModel.class,
                EnterShareRankingModel.class, PlayDetailActionAdapter.ActionModel.class,
                MultiFollowAggregationModel.class, FamilyRoomAdapter.FamilyRoom.class,
                FriendShipDecorationAdapter.DecorationItem.class, MomentFamilyRoomViewModel.class,
                com.lorrenia.quasato.usertags.TagAdapter.TagItem.class,
                TrendHotTopicViewModel.class, LocationGuideAdapter.LocationGuideModel.class,
                AskVoterProgressModel.class, TrendAudioViewModel.class,
                SingerDetailAdapter.SingerDetailModel.class, report.ReportImageAdapter.ReportImageModel.class,
                MultiUserTemplateMessageModel.class, HashtagSummaryViewModel.class,
                TrendTweetImageViewModel.class, SingleFollowAggregationModel.class,
                ConnectAdapter.ConnectItem.class, TopicListAdapter.TopicListBean.class,
                com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem.class,
                topic.TopicAdapter.TopicItem.class,
                CelebrityPromotionTweetModel.class, InviteFriendAdapter.FriendModel.class,
                RecordingCommentedModel.class,
                ReceiveGiftModel.class, topic.TopicHeaderAdapter.TopicHeaderItem.class, link.LinkItem.class,
                RepostVideoModel.class,
                PlayControlComponent.PlayControlItem.class, feed.FeedSectionAdapter.FeedSectionModel.class,
                TrendRecommendUserRecordingsViewModel.class,
                VideoRecordingComponent.VideoRecordingItem.class, TrendRecordEntranceViewModel.class,
                TrendVideoViewModel.class,
                LikeRecordMultiImageModel.class, ProfilePlaylistAdapter.PlaylistListModel.class,
                app.playlist.comment.LoadMoreAdapter.LoadMoreModel.class, UnreadCommentTipsBinder.CommentTipsModel.class,
                com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel.class,
                app.message.ui.FriendRecommendTitleAdapter.TitleModel.class, UserChartEntity.class,
                TrendPYMKViewModel.class, MessageLiveModel.class,
                com.lorrenia.quasato.sing.component.SingCategoryAdapter.SingCategoryModel.class,
                app.message.system.SystemFamilyJoinBinder.FamilyJoinModel.class,
                SingerLabelAdapter.SingerLabelModel.class, TrendClickSplitLineViewModel.class,
                SongCategoryAdapter2.SongCategoryModel.class,
                TrendTweetPublishBarViewModel.class, CreateEntranceComponent.Model.class, IdModel.class,
                SystemAwardModel.class, ReliveShareModel.class,
                com.lorrenia.quasato.share.ShareTabAdapter.ShareTabModel.class,
                app.sticker2.StickerAdapter.StickerModel.class,
                com.lorrenia.quasato.trend.component.live.LiveRoomAdapter.LiveRoomModel.class,
                EnterGiftRankingModel.class, TrendBaseTweetViewModel.class,
                com.lorrenia.quasato.publish.edit.location.LocationSearchAdapter.LocationSearchItem.class,
                TrendRecordingPublishBarViewModel.class,
                TrendFamilyLiveRecommendViewModel.class,
                com.lorrenia.quasato.contentclassify.topic.game.components.GameItemComponent.GameItemModel.class,
                TrendTweetMusicViewModel.class, FollowUserModel.class, ReceiveGiftCoupleSpaceModel.class,
                ProfileListAdapter.ProfileListModel.class, FamilyDailyBinder.FamilyDailyModel.class,
                MomentFamilyDailyViewModel.class, RepostImageModel.class,
                CommentRepliedModel.class,
                com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel.class,
                card.CardAdapter.CardModel.class,
                RelivePushModel.class,
                com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel.class,
                MomentsHeaderCountViewModel.class, feed.PromoItemAdapter.PromoItemModel.class,
                TrendPYMKVerticalViewModel.class,
                VocalTemplateMessageModel.class, gift.GiftItemAdapter.GiftItemModel.class,
                PopularSingerAdapter.SingerModel.class, SystemEnterSongTopModel.class,
                quickgame.GameEntryAdapter.GameEntryModel.class, LikeRecordImageModel.class,
                FriendAvatarItemBinder.FriendAvatarModel.class, VideoComponent.VideoItem.class,
                SendCollabComponent.SendCollabItem.class, BaseTweetImageMessageModel.class,
                SingerLetterAdapter.LetterModel.class,
                RepostRecordModel.class, ShareChannelBinder.ShareChannelModel.class,
                com.lorrenia.quasato.trend.stagger.component.StaggerBannerAdapter.StaggerBannerModel.class,
                GeneralMessageModel.class, NewFansModel.class, ProfileSectionModel.class,
                AskFollowerVotesModel.class,
                TrendNearByRecordingViewModel.class, extra.ExtraItemModel.class,
                sharemenu.ShareMenuAdapter.ShareMenuModel.class, RecommendPymkModel.class,
                MentionedByFriendModel.class, TrendTweetMusicVideoViewModel.class, TrendTopCardPaddingViewModel.class,
                ImageModel.class, VisitorHeadModel.class,
                com.lorrenia.quasato.trend.component.live.LiveBannerAdapter.LiveBannerModel.class,
                SystemEnterStarRankingModel.class, MomentTopicBannerViewModel.class,
                com.lorrenia.quasato.sing.component.SingHeaderAdapter.SingHeaderModel.class,
                TrendDataNumViewModel.class, invite.InviteSectionAdapter.SectionModel.class,
                EmptyStateDelegate.EmptyModel.class, SystemEnterBestSoloModel.class, MultiGiftModel.class,
                TrendTweetVideoViewModel.class,
                app.message.system.FamilyGroupTitleDelegate.FamilyTitleModel.class, TweetUserMusicViewModel.class,
                TweetUserViewModel.class, SingleGiftModel.class,
                sharemenu.ShareMoreAdapter.ShareMoreModel.class, ShareCellComponent.ShareCellItem.class,
                StarCollabModel.class, FreeGiftModel.class,
                SongCategoryAdapter.CategoryModel.class, CommentPraisedModel.class, SystemCommonModel.class,
                WorkChartEntity.class,
                systemmessage.SystemMessageDelegate.SystemMessageModel.class, TrendSplitViewModel.class,
                TrendTabLabelViewModel.class,
                RecordingOnTheListModel.class, FriendShareRecordingModel.class, MomentCpRankViewModel.class,
                ReportShotAdapter.ReportShotModel.class, SystemEnterShareRankingModel.class,
                TrendNearByAudioViewModel.class, com.lorrenia.quasato.share.ShareItemAdapter.ShareItem.class,
                TrendNearByVideoViewModel.class,
                com.lorrenia.quasato.share.ShareFriendAdapter.ShareFriendModel.class,
                ReplyRecordCommentModel.class, SystemOutGiftRankingModel.class, TrendBillboardRankingViewModel.class,
                com.lorrenia.quasato.usertags.create.EmptyStateAdapter.EmptyStateModel.class,
                CelebrityTitleDelegate.CelebrityTitleModel.class,
                app.di.ReportReasonAdapter.ReportReasonModel.class,
                com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter.BlockedUserModel.class,
                gift.GiftPanelAdapter.GiftPanelModel.class,
                com.lorrenia.quasato.trend.component.live.LiveTagAdapter.LiveTagModel.class,
                TrendTweetTextViewModel.class,
                RecommendFollowModel.class, PasswordBannerModel.class, TrendLiveRecommendViewModel.class,
                PostRecordCommentModel.class,
                systemmessage.SystemNoticeBinder.SystemNoticeModel.class, TrendTweetMusicAudioViewModel.class,
                com.lorrenia.quasato.chat.post.SendPostAdapter.SendPostModel.class,
                TrendRecordingViewModel.class,
                UserJoinCollaborationModel.class, InvitedCollaborationModel.class,
                UserRankRecordingAdapter.RecordingModel.class, LanguageSelectAdapter.LanguageModel.class,
                NewLikeModel.class, PraiseRecordCommentModel.class};
    }
}
