/*
 * Compares, fingerprints and keys list models through one hand-written branch per model class,
 * each chosen by exact Class equality, so the first branch whose class equals the argument
 * decides. isSame settles identity, nulls, differing runtime classes, lists and arrays itself and
 * passes any other object to matches. matches checks a fixed set of fields for that class, calling
 * isSame again for nested values and using equals for classes it has no branch for. getScore
 * passes the item's runtime class to getDistance, which sums field hash codes and fixed constants;
 * convert pulls one field out of a model. There are no fields, so no state is shared and calls
 * need no order.
 */
package com.quavarex.lego.factory;
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent;
import com.lorrenia.quasato.detail.component.ExhibitEmptyAdapter;
import com.lorrenia.quasato.detail.component.AudioExhibitAdapter;
import com.lorrenia.quasato.detail.component.VideoComponent;
import com.lorrenia.quasato.detail.component.VideoRecordingComponent;
import com.lorrenia.quasato.friendship.decoration.FriendShipDecorationAdapter;
import com.lorrenia.quasato.hastagvideo.model.HashtagSummaryViewModel;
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
import com.lorrenia.quasato.message.model.top.MessageKtvModel;
import com.lorrenia.quasato.message.model.top.MessageLiveModel;
import com.lorrenia.quasato.message.model.visitor.VisitorHeadModel;
import com.lorrenia.quasato.newsing.bean.CelebrityPromotionTweetModel;
import com.lorrenia.quasato.newsing.bean.CelebrityReviewVideoModel;
import com.lorrenia.quasato.newsing.component.CelebrityTitleDelegate;
import com.lorrenia.quasato.newsing.component.CelebrityBannerDelegate;
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel;
import com.lorrenia.quasato.profile.ProfilePlaylistAdapter;
import com.lorrenia.quasato.profile.ProfileUserComponent;
import com.lorrenia.quasato.profile.ProfileCardModel;
import com.lorrenia.quasato.profile.rank.UserRankRecordingAdapter;
import com.lorrenia.quasato.search.component.PasswordBannerModel;
import com.lorrenia.quasato.share.component.CheckableFriendComponent;
import com.lorrenia.quasato.share.component.ShareCellComponent;
import com.lorrenia.quasato.share.friend.FriendAvatarItemBinder;
import com.lorrenia.quasato.share.ShareTargetAdapter;
import com.lorrenia.quasato.share.ui.PlayDetailActionAdapter;
import com.lorrenia.quasato.sing.component.ArtistNameComponent;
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
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel;
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel;
import com.lorrenia.quasato.trend.bean.TrendClickSplitLineViewModel;
import com.lorrenia.quasato.trend.bean.TrendDataNumViewModel;
import com.lorrenia.quasato.trend.bean.TrendFamilyLiveRecommendViewModel;
import com.lorrenia.quasato.trend.bean.TrendGuideViewModel;
import com.lorrenia.quasato.trend.bean.TrendHotTopicViewModel;
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByRecordingViewModel;
import com.lorrenia.quasato.trend.bean.TrendPYMKVerticalViewModel;
import com.lorrenia.quasato.trend.bean.TrendPYMKViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecommendUserRecordingsViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecordEntranceViewModel;
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendRecordingViewModel;
import com.lorrenia.quasato.trend.bean.TrendSplitViewModel;
import com.lorrenia.quasato.trend.bean.TrendTabLabelViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel;
import com.lorrenia.quasato.trend.stagger.component.QuickPostItemBinder;
import com.lorrenia.quasato.trend.stagger.component.UnreadCommentTipsBinder;
import com.lorrenia.quasato.usertags.create.SearchResultAdapter;

import app.di.ReportShotAdapter;

import user.invite.InviteFriendAdapter;

import app.trend.adapter.ConnectAdapter;
import app.trend.adapter.TopicListAdapter;
import app.trend.adapter.FamilyDailyBinder;
import app.trend.adapter.FamilyRoomAdapter;

import emptystate.EmptyStateDelegate;

import adapter.ValueScorer;

import app.guide2.GuideVideoStarAdapter;

import feed.FeedItemModel;

import titleviews.TypedTitleComponent;
import com.lorrenia.quasato.chat.post.SendPostAdapter;
import com.lorrenia.quasato.chat.post.collab.SendCollabComponent;
import com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter;
import com.lorrenia.quasato.discover.entity.PictureChartEntity;
import com.lorrenia.quasato.discover.entity.UserChartEntity;
import com.lorrenia.quasato.discover.entity.WorkChartEntity;
import com.lorrenia.quasato.locker.component.PlayControlComponent;
import com.lorrenia.quasato.message.model.me.RepostImageModel;
import com.lorrenia.quasato.message.model.me.RepostVideoModel;
import com.lorrenia.quasato.message.model.system.SystemOutGiftRankingModel;
import com.lorrenia.quasato.message.model.system.SystemOutStarRankingModel;
import com.lorrenia.quasato.profile.ProfileItemModel;
import com.lorrenia.quasato.profile.ProfileSectionComponent;
import com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter;
import com.lorrenia.quasato.publish.edit.location.HideLocationAdapter;
import com.lorrenia.quasato.publish.edit.location.LocationAdapter;
import com.lorrenia.quasato.share.ShareItemAdapter;
import com.lorrenia.quasato.share.ShareOptionAdapter;
import com.lorrenia.quasato.test.avatar.AvatarItemBinder;
import com.lorrenia.quasato.general.bean.tweet.TrendAudioViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByAudioViewModel;
import com.lorrenia.quasato.trend.bean.TrendNearByVideoViewModel;
import com.lorrenia.quasato.trend.bean.TrendTopCardPaddingViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel;
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel;
import com.lorrenia.quasato.general.bean.tweet.TrendVideoViewModel;
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel;
import com.lorrenia.quasato.trend.component.live.LiveBannerComponent;
import com.lorrenia.quasato.trend.component.live.LiveCardComponent;
import com.lorrenia.quasato.trend.component.live.LiveListComponent;
import com.lorrenia.quasato.trend.stagger.component.IdModel;
import com.lorrenia.quasato.trend.stagger.component.TopicListComponent;
import com.lorrenia.quasato.usertags.TagAdapter;
import com.lorrenia.quasato.usertags.create.CreateTagAdapter;
import com.lorrenia.quasato.usertags.create.EmptyStateAdapter;
import com.lorrenia.quasato.usertags.edit.OfficialTagAdapter;
import com.lorrenia.quasato.usertags.edit.SelectedTagAdapter;
import banner.BannerComponent;
import category.CategoryModel;
import chart.ChartItem;
import app.playlist.comment.LoadMoreAdapter;
import common.CommonItemComponent;
import common.CommonListComponent;
import common.NetworkUtils;
import app.trend.adapter.LocationGuideAdapter;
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
import state.EmptyStateDelegate;
import app.sticker2.StickerAdapter;
import topic.TopicHeaderComponent;
import topic.TopicItemComponent;
import com.lorrenia.quasato.profile.ProfileTagItem;
import com.lorrenia.quasato.profile.UserInfoModel;
import com.lorrenia.quasato.share.ShareHeaderComponent;
import com.lorrenia.quasato.share.ShareItemComponent;
import com.lorrenia.quasato.share.ShareTargetModel;
import com.lorrenia.quasato.sing.component.PopularCategoryAdapter;
import com.lorrenia.quasato.sing.component.SingSongAdapter;
import com.lorrenia.quasato.sing.component.SingerCardAdapter;
import com.lorrenia.quasato.sing.component.SingerListAdapter;
import com.lorrenia.quasato.sing.component.SongItemAdapter;
import business.BusinessItem;
import childlist.ChildListComponent;
import comment.CommentListComponent;
import empty.EmptyStateDelegate;
import game.GameListModel;
import holder.ValueHolder;
import java.lang.reflect.Array;
import java.util.List;
import recommend.RecommendUserComponent;
import recording.RecordingGridBinder;
import recording.RecordingListBinder;
import sticker.StickerComponent;
import systemmessage.SystemMessageComponent;
import title.TitleComponent;
import topicsection.TopicGroupComponent;
import topicsection.TopicSectionComponent;
import trendcard.TrendCardModel;
import usercard.ExtendedComponent;
import usercard.UserHolderComponent;
import com.lorrenia.quasato.profile.ProfileListAdapter;
import com.lorrenia.quasato.profile.ProfileSectionModel;
import com.lorrenia.quasato.share.ShareChannelBinder;
import com.lorrenia.quasato.sing.component.SingerDetailAdapter;
import items.ItemModel;
import sharemenu.ShareLinkAdapter;

/**
 * Holds no fields; every answer depends only on the arguments. The methods call one another in a
 * loop: getScore calls getDistance, getDistance calls getScore again for TrendTweetMusicViewModel,
 * and isSame and matches call each other for nested values. Each of matches, convert and
 * getDistance keeps its own list of classes, and getSupportedTypes keeps a fourth. Adding a model
 * type therefore means editing every list that should know about it.
 */
public final class LegoFactory implements ValueScorer {

    // A null item scores 0; otherwise the score is computed for the item's runtime class.
    @Override
    public double getScore(Object item) {
        if (item == null) {
            return 0.0;
        }
        // Because the exact runtime class is passed, a subclass of a model that getDistance knows
        // gets no branch there. Unless that exact subclass is listed, it falls through every check
        // and scores -1.
        return getDistance(item, item.getClass());
    }

    // Compares the diff-relevant fields of two items of the given model type.
    @Override
    public boolean matches(Object oldItem, Object newItem, Class type) {
                // Each branch casts both arguments to type without an instanceof check, so a
                // direct caller must pass instances of that class; isSame ensures this by passing
                // oldModel.getClass() only after confirming both runtime classes are equal. Each
                // branch returns false at the first field that differs and ignores every field it
                // does not name. For StarItem, the URL and solo fields go through isSame. count,
                // highlighted and itemId use !=, which compares values for primitives and
                // references for objects.
                if(GuideVideoStarAdapter.StarItem.class.equals(type)){
                    GuideVideoStarAdapter.StarItem oldItemTrue = ((GuideVideoStarAdapter.StarItem)oldItem);
                    GuideVideoStarAdapter.StarItem newItemTrue = ((GuideVideoStarAdapter.StarItem)newItem);
                    if (!isSame(oldItemTrue.coverUrl, newItemTrue.coverUrl)) return false;
                    if (!isSame(oldItemTrue.isSolo, newItemTrue.isSolo)) return false;
                    if (oldItemTrue.count != newItemTrue.count) return false;
                    if (oldItemTrue.highlighted != newItemTrue.highlighted) return false;
                    if (oldItemTrue.itemId != newItemTrue.itemId) return false;
                    if (!isSame(oldItemTrue.avatarUrl, newItemTrue.avatarUrl)) return false;
                    return true;
                }
                // totalCount is checked first, so a header whose count changes from 4 to 5 returns
                // false without reading isSupportSearch or userID. Only userID goes through the
                // deep isSame path.
                if(MomentsHeaderCountViewModel.class.equals(type)){
                    MomentsHeaderCountViewModel oldItemTrue = ((MomentsHeaderCountViewModel)oldItem);
                    MomentsHeaderCountViewModel newItemTrue = ((MomentsHeaderCountViewModel)newItem);
                    if (oldItemTrue.totalCount != newItemTrue.totalCount) return false;
                    if (oldItemTrue.isSupportSearch != newItemTrue.isSupportSearch) return false;
                    if (!isSame(oldItemTrue.userID, newItemTrue.userID)) return false;
                    return true;
                }
                // name alone decides. Any other field of this model may change and the pair still
                // matches.
                if(cards.NameCardComponent.Model.class.equals(type)){
                    cards.NameCardComponent.Model oldItemTrue = ((cards.NameCardComponent.Model)oldItem);
                    cards.NameCardComponent.Model newItemTrue = ((cards.NameCardComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                // If recommendList holds a List, isSame demands the same List class, the same size
                // and a position-by-position isSame of each element. Reordering the
                // recommendations therefore makes the pair differ even when the same entries are
                // present.
                if(TrendPYMKVerticalViewModel.class.equals(type)){
                    TrendPYMKVerticalViewModel oldItemTrue = ((TrendPYMKVerticalViewModel)oldItem);
                    TrendPYMKVerticalViewModel newItemTrue = ((TrendPYMKVerticalViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
                // userModels and songName are compared deeply through isSame. totalUserNum uses !=
                // directly, so a count of 3 against 4 fails even when the listed users are equal.
                if(VocalTemplateMessageModel.class.equals(type)){
                    VocalTemplateMessageModel oldItemTrue = ((VocalTemplateMessageModel)oldItem);
                    VocalTemplateMessageModel newItemTrue = ((VocalTemplateMessageModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.songName, newItemTrue.songName)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
                // Both texts must agree. If they are Strings, isSame reaches matches with
                // String.class, finds no branch, and ends in String.equals at the bottom of this
                // method.
                if(headers.SubtitleHeaderComponent.Model.class.equals(type)){
                    headers.SubtitleHeaderComponent.Model oldItemTrue = ((headers.SubtitleHeaderComponent.Model)oldItem);
                    headers.SubtitleHeaderComponent.Model newItemTrue = ((headers.SubtitleHeaderComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    return true;
                }
                // Only banners and subtitle decide here. convert returns id for this class, and
                // getDistance reads banners and title instead, so the three methods look at three
                // different field sets of the same model.
                if(CelebrityBannerDelegate.CelebrityBannerGroup.class.equals(type)){
                    CelebrityBannerDelegate.CelebrityBannerGroup oldItemTrue = ((CelebrityBannerDelegate.CelebrityBannerGroup)oldItem);
                    CelebrityBannerDelegate.CelebrityBannerGroup newItemTrue = ((CelebrityBannerDelegate.CelebrityBannerGroup)newItem);
                    if (!isSame(oldItemTrue.banners, newItemTrue.banners)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    return true;
                }
                // Content only: the legoIndex that convert returns for this class is not compared.
                // Two entries with different legoIndex values but equal users, counts and names
                // match.
                if(RecordingSharedModel.class.equals(type)){
                    RecordingSharedModel oldItemTrue = ((RecordingSharedModel)oldItem);
                    RecordingSharedModel newItemTrue = ((RecordingSharedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // artist is the only field compared. The id that convert returns for this class
                // plays no part in the comparison.
                if(PopularSingerAdapter.SingerModel.class.equals(type)){
                    PopularSingerAdapter.SingerModel oldItemTrue = ((PopularSingerAdapter.SingerModel)oldItem);
                    PopularSingerAdapter.SingerModel newItemTrue = ((PopularSingerAdapter.SingerModel)newItem);
                    if (!isSame(oldItemTrue.artist, newItemTrue.artist)) return false;
                    return true;
                }
                // rankingNum is read first with !=. A move from rank 3 to rank 4 returns false
                // before recordingName or songId is read; only equal ranks lead on to the two
                // isSame checks.
                if(SystemEnterSongTopModel.class.equals(type)){
                    SystemEnterSongTopModel oldItemTrue = ((SystemEnterSongTopModel)oldItem);
                    SystemEnterSongTopModel newItemTrue = ((SystemEnterSongTopModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.songId, newItemTrue.songId)) return false;
                    return true;
                }
                // rankingNum is the single field, so two such entries with the same rank are
                // treated as the same content whatever else they hold.
                if(SystemEnterGiftRankingModel.class.equals(type)){
                    SystemEnterGiftRankingModel oldItemTrue = ((SystemEnterGiftRankingModel)oldItem);
                    SystemEnterGiftRankingModel newItemTrue = ((SystemEnterGiftRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    return true;
                }
                // One deep comparison of userModels. When both are Lists of the same class and
                // length, each pair of elements goes through isSame, so the result depends on the
                // branch, if any, that this method has for the element class.
                if(AskVotesAgainModel.class.equals(type)){
                    AskVotesAgainModel oldItemTrue = ((AskVotesAgainModel)oldItem);
                    AskVotesAgainModel newItemTrue = ((AskVotesAgainModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                // All three fields go through isSame. objectList is last, so when recordingName
                // already differs the possibly long list walk is skipped.
                if(LikeRecordImageModel.class.equals(type)){
                    LikeRecordImageModel oldItemTrue = ((LikeRecordImageModel)oldItem);
                    LikeRecordImageModel newItemTrue = ((LikeRecordImageModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.objectList, newItemTrue.objectList)) return false;
                    return true;
                }
                // Values are read through getters, each called once per item for each check
                // reached. getIdentity, which convert returns for this class, is not among them.
                if(FriendAvatarItemBinder.FriendAvatarModel.class.equals(type)){
                    FriendAvatarItemBinder.FriendAvatarModel oldItemTrue = ((FriendAvatarItemBinder.FriendAvatarModel)oldItem);
                    FriendAvatarItemBinder.FriendAvatarModel newItemTrue = ((FriendAvatarItemBinder.FriendAvatarModel)newItem);
                    if (!isSame(oldItemTrue.getAvatarUrl(), newItemTrue.getAvatarUrl())) return false;
                    if (!isSame(oldItemTrue.getId(), newItemTrue.getId())) return false;
                    if (!isSame(oldItemTrue.getGroup(), newItemTrue.getGroup())) return false;
                    return true;
                }
                // All five checks use != and none go through isSame. A change in volume or the
                // mute flag alone makes the items differ, just as a change of clip or time range
                // does.
                if(VideoComponent.VideoItem.class.equals(type)){
                    VideoComponent.VideoItem oldItemTrue = ((VideoComponent.VideoItem)oldItem);
                    VideoComponent.VideoItem newItemTrue = ((VideoComponent.VideoItem)newItem);
                    if (oldItemTrue.videoId != newItemTrue.videoId) return false;
                    if (oldItemTrue.startTime != newItemTrue.startTime) return false;
                    if (oldItemTrue.endTime != newItemTrue.endTime) return false;
                    if (oldItemTrue.volume != newItemTrue.volume) return false;
                    if (oldItemTrue.isMute != newItemTrue.isMute) return false;
                    return true;
                }
                // guideCard is the only field. How it is compared depends on its runtime class: a
                // branch here if one exists, otherwise that class's equals.
                if(TrendGuideViewModel.class.equals(type)){
                    TrendGuideViewModel oldItemTrue = ((TrendGuideViewModel)oldItem);
                    TrendGuideViewModel newItemTrue = ((TrendGuideViewModel)newItem);
                    if (!isSame(oldItemTrue.guideCard, newItemTrue.guideCard)) return false;
                    return true;
                }
                // Only image is compared. Because isSame first requires equal runtime classes, two
                // image values of different classes differ here even if their equals would say
                // otherwise.
                if(BaseTweetImageMessageModel.class.equals(type)){
                    BaseTweetImageMessageModel oldItemTrue = ((BaseTweetImageMessageModel)oldItem);
                    BaseTweetImageMessageModel newItemTrue = ((BaseTweetImageMessageModel)newItem);
                    if (!isSame(oldItemTrue.image, newItemTrue.image)) return false;
                    return true;
                }
                // userModels comes before recordingName. The order affects only how soon a
                // mismatch is found, not the answer.
                if(NewRecordModel.class.equals(type)){
                    NewRecordModel oldItemTrue = ((NewRecordModel)oldItem);
                    NewRecordModel newItemTrue = ((NewRecordModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // Type and pixel size decide. imagePath, which convert returns for this class, is
                // not compared, so resizing the same path makes the items differ, while a new path
                // with the same type and size still matches.
                if(ImageAttachment.Item.class.equals(type)){
                    ImageAttachment.Item oldItemTrue = ((ImageAttachment.Item)oldItem);
                    ImageAttachment.Item newItemTrue = ((ImageAttachment.Item)newItem);
                    if (oldItemTrue.imageType != newItemTrue.imageType) return false;
                    if (oldItemTrue.imageWidth != newItemTrue.imageWidth) return false;
                    if (oldItemTrue.imageHeight != newItemTrue.imageHeight) return false;
                    return true;
                }
                // typeName alone. With a String value this ends in String.equals through the
                // fallback at the end of the method.
                if(DateTypeModel.class.equals(type)){
                    DateTypeModel oldItemTrue = ((DateTypeModel)oldItem);
                    DateTypeModel newItemTrue = ((DateTypeModel)newItem);
                    if (!isSame(oldItemTrue.typeName, newItemTrue.typeName)) return false;
                    return true;
                }
                // Compared only on artist, the same single field used for
                // PopularSingerAdapter.SingerModel above. The two branches stay independent.
                if(SingerLetterAdapter.LetterModel.class.equals(type)){
                    SingerLetterAdapter.LetterModel oldItemTrue = ((SingerLetterAdapter.LetterModel)oldItem);
                    SingerLetterAdapter.LetterModel newItemTrue = ((SingerLetterAdapter.LetterModel)newItem);
                    if (!isSame(oldItemTrue.artist, newItemTrue.artist)) return false;
                    return true;
                }
                // Same two fields as the NewRecordModel branch. Since dispatch is by exact class,
                // editing either branch leaves the other unchanged.
                if(RepostRecordModel.class.equals(type)){
                    RepostRecordModel oldItemTrue = ((RepostRecordModel)oldItem);
                    RepostRecordModel newItemTrue = ((RepostRecordModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // Five counters and flags compared with !=. A new comment raises commentCount and
                // makes the pair differ. tweetId, which convert returns for this class, is not
                // checked.
                if(AudioExhibitAdapter.AudioExhibitModel.class.equals(type)){
                    AudioExhibitAdapter.AudioExhibitModel oldItemTrue = ((AudioExhibitAdapter.AudioExhibitModel)oldItem);
                    AudioExhibitAdapter.AudioExhibitModel newItemTrue = ((AudioExhibitAdapter.AudioExhibitModel)newItem);
                    if (oldItemTrue.followFlags != newItemTrue.followFlags) return false;
                    if (oldItemTrue.liked != newItemTrue.liked) return false;
                    if (oldItemTrue.commentCount != newItemTrue.commentCount) return false;
                    if (oldItemTrue.repostCount != newItemTrue.repostCount) return false;
                    if (oldItemTrue.shareCount != newItemTrue.shareCount) return false;
                    return true;
                }
                // heightInPx uses != while decorationId and verifiedInfo go through isSame.
                // widthInPx, which convert returns for this class, is not compared.
                if(com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2.class.equals(type)){
                    com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2 oldItemTrue = ((com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2)oldItem);
                    com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2 newItemTrue = ((com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2)newItem);
                    if (oldItemTrue.heightInPx != newItemTrue.heightInPx) return false;
                    if (!isSame(oldItemTrue.decorationId, newItemTrue.decorationId)) return false;
                    if (!isSame(oldItemTrue.verifiedInfo, newItemTrue.verifiedInfo)) return false;
                    return true;
                }
                // name and url go through isSame and isChecked through !=. Toggling the check mark
                // alone is enough to make the pair differ.
                if(ShareTargetAdapter.ShareTarget.class.equals(type)){
                    ShareTargetAdapter.ShareTarget oldItemTrue = ((ShareTargetAdapter.ShareTarget)oldItem);
                    ShareTargetAdapter.ShareTarget newItemTrue = ((ShareTargetAdapter.ShareTarget)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.url, newItemTrue.url)) return false;
                    if (oldItemTrue.isChecked != newItemTrue.isChecked) return false;
                    return true;
                }
                // Written with its full package, this is the same class as the imported
                // TopicListComponent.TopicListModel. convert returns its uniqueKey, which this
                // check leaves out.
                if(com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel.class.equals(type)){
                    com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel oldItemTrue = ((com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel)oldItem);
                    com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel newItemTrue = ((com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.source, newItemTrue.source)) return false;
                    if (!isSame(oldItemTrue.topics, newItemTrue.topics)) return false;
                    return true;
                }
                // All five fields go through isSame. user, button and image may be nested models,
                // and each is then decided by its own branch here or by equals.
                if(GeneralMessageModel.class.equals(type)){
                    GeneralMessageModel oldItemTrue = ((GeneralMessageModel)oldItem);
                    GeneralMessageModel newItemTrue = ((GeneralMessageModel)newItem);
                    if (!isSame(oldItemTrue.user, newItemTrue.user)) return false;
                    if (!isSame(oldItemTrue.button, newItemTrue.button)) return false;
                    if (!isSame(oldItemTrue.image, newItemTrue.image)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.originText, newItemTrue.originText)) return false;
                    return true;
                }
                // Runs only when the runtime class is BaseModel itself. An instance of a subclass,
                // reaching matches through isSame, is dispatched on its own class and never uses
                // this branch.
                if(BaseModel.class.equals(type)){
                    BaseModel oldItemTrue = ((BaseModel)oldItem);
                    BaseModel newItemTrue = ((BaseModel)newItem);
                    if (!isSame(oldItemTrue.userAvatar, newItemTrue.userAvatar)) return false;
                    if (oldItemTrue.timestamp != newItemTrue.timestamp) return false;
                    return true;
                }
                // userModels is compared deeply and isFollow with !=. Following back flips
                // isFollow and makes the pair differ even when the user list is unchanged.
                if(NewFansModel.class.equals(type)){
                    NewFansModel oldItemTrue = ((NewFansModel)oldItem);
                    NewFansModel newItemTrue = ((NewFansModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                // content and actionUrl decide. The AskVoterProgressModel branch further down
                // checks the same two fields independently.
                if(AskVoterStartModel.class.equals(type)){
                    AskVoterStartModel oldItemTrue = ((AskVoterStartModel)oldItem);
                    AskVoterStartModel newItemTrue = ((AskVoterStartModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                // Eight checks. level, count and flag use != and the five text and image fields
                // use isSame; the first difference ends the branch.
                if(ProfileCardModel.class.equals(type)){
                    ProfileCardModel oldItemTrue = ((ProfileCardModel)oldItem);
                    ProfileCardModel newItemTrue = ((ProfileCardModel)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (oldItemTrue.level != newItemTrue.level) return false;
                    if (!isSame(oldItemTrue.desc, newItemTrue.desc)) return false;
                    if (oldItemTrue.count != newItemTrue.count) return false;
                    if (oldItemTrue.flag != newItemTrue.flag) return false;
                    if (!isSame(oldItemTrue.extra, newItemTrue.extra)) return false;
                    return true;
                }
                // userModels is the only field, compared through the deep isSame path.
                if(AskFollowerVotesModel.class.equals(type)){
                    AskFollowerVotesModel oldItemTrue = ((AskFollowerVotesModel)oldItem);
                    AskFollowerVotesModel newItemTrue = ((AskFollowerVotesModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                // All four fields go through isSame. userModels and giftModels, when they hold
                // Lists, are walked element by element, and songName and recordingId are compared
                // last.
                if(ReceiveGiftAggregationModel.class.equals(type)){
                    ReceiveGiftAggregationModel oldItemTrue = ((ReceiveGiftAggregationModel)oldItem);
                    ReceiveGiftAggregationModel newItemTrue = ((ReceiveGiftAggregationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.giftModels, newItemTrue.giftModels)) return false;
                    if (!isSame(oldItemTrue.songName, newItemTrue.songName)) return false;
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    return true;
                }
                // All thirteen fields go through isSame and none through !=. Any primitive among
                // them is boxed first and then settled by equals in the fallback, since no branch
                // handles boxed numbers.
                if(FeedItemModel.class.equals(type)){
                    FeedItemModel oldItemTrue = ((FeedItemModel)oldItem);
                    FeedItemModel newItemTrue = ((FeedItemModel)newItem);
                    if (!isSame(oldItemTrue.id, newItemTrue.id)) return false;
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.time, newItemTrue.time)) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    if (!isSame(oldItemTrue.tag, newItemTrue.tag)) return false;
                    if (!isSame(oldItemTrue.type, newItemTrue.type)) return false;
                    if (!isSame(oldItemTrue.desc, newItemTrue.desc)) return false;
                    if (!isSame(oldItemTrue.source, newItemTrue.source)) return false;
                    if (!isSame(oldItemTrue.extra, newItemTrue.extra)) return false;
                    return true;
                }
                // The two user lists are compared deeply and isFollow with !=.
                // RecommendFollowModel below checks the same three fields in its own branch.
                if(RecommendFacebookModel.class.equals(type)){
                    RecommendFacebookModel oldItemTrue = ((RecommendFacebookModel)oldItem);
                    RecommendFacebookModel newItemTrue = ((RecommendFacebookModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recommendUserModels, newItemTrue.recommendUserModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                // Thirteen checks: singSongRank and isClicked use !=, the other eleven isSame.
                // Compared with the TrendRecordingViewModel branch, this one lacks userShared,
                // isShowed and isShared.
                if(TrendNearByRecordingViewModel.class.equals(type)){
                    TrendNearByRecordingViewModel oldItemTrue = ((TrendNearByRecordingViewModel)oldItem);
                    TrendNearByRecordingViewModel newItemTrue = ((TrendNearByRecordingViewModel)newItem);
                    if (!isSame(oldItemTrue.recording, newItemTrue.recording)) return false;
                    if (!isSame(oldItemTrue.user, newItemTrue.user)) return false;
                    if (!isSame(oldItemTrue.song, newItemTrue.song)) return false;
                    if (!isSame(oldItemTrue.sharedByUserModel, newItemTrue.sharedByUserModel)) return false;
                    if (!isSame(oldItemTrue.invitedUserModel, newItemTrue.invitedUserModel)) return false;
                    if (!isSame(oldItemTrue.contest, newItemTrue.contest)) return false;
                    if (!isSame(oldItemTrue.starModel, newItemTrue.starModel)) return false;
                    if (!isSame(oldItemTrue.usherModel, newItemTrue.usherModel)) return false;
                    if (oldItemTrue.singSongRank != newItemTrue.singSongRank) return false;
                    if (!isSame(oldItemTrue.rankTags, newItemTrue.rankTags)) return false;
                    if (!isSame(oldItemTrue.rankTagInfo, newItemTrue.rankTagInfo)) return false;
                    if (oldItemTrue.isClicked != newItemTrue.isClicked) return false;
                    if (!isSame(oldItemTrue.containerType, newItemTrue.containerType)) return false;
                    return true;
                }
                // loading is the only field compared. For the same class getDistance scores
                // visible instead and convert returns position.
                if(ExhibitEmptyAdapter.EmptyModel.class.equals(type)){
                    ExhibitEmptyAdapter.EmptyModel oldItemTrue = ((ExhibitEmptyAdapter.EmptyModel)oldItem);
                    ExhibitEmptyAdapter.EmptyModel newItemTrue = ((ExhibitEmptyAdapter.EmptyModel)newItem);
                    if (oldItemTrue.loading != newItemTrue.loading) return false;
                    return true;
                }
                // Same three fields as MessageLiveModel, kept in a separate branch. The legoIndex
                // that convert returns for this class is not compared.
                if(MessageKtvModel.class.equals(type)){
                    MessageKtvModel oldItemTrue = ((MessageKtvModel)oldItem);
                    MessageKtvModel newItemTrue = ((MessageKtvModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                // title and subtitle go through isSame and isVisible through !=. Hiding the
                // section therefore makes the pair differ even with unchanged text.
                if(sections.SectionTitleModel.class.equals(type)){
                    sections.SectionTitleModel oldItemTrue = ((sections.SectionTitleModel)oldItem);
                    sections.SectionTitleModel newItemTrue = ((sections.SectionTitleModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    if (oldItemTrue.isVisible != newItemTrue.isVisible) return false;
                    return true;
                }
                // userModels is compared deeply and isFollow with !=. No other field of this model
                // affects the result.
                if(RecommendPymkModel.class.equals(type)){
                    RecommendPymkModel oldItemTrue = ((RecommendPymkModel)oldItem);
                    RecommendPymkModel newItemTrue = ((RecommendPymkModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                // contextType is checked first. As a String or boxed value it ends in equals;
                // userModels is then walked deeply before text is read.
                if(MentionedByFriendModel.class.equals(type)){
                    MentionedByFriendModel oldItemTrue = ((MentionedByFriendModel)oldItem);
                    MentionedByFriendModel newItemTrue = ((MentionedByFriendModel)newItem);
                    if (!isSame(oldItemTrue.contextType, newItemTrue.contextType)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.text, newItemTrue.text)) return false;
                    return true;
                }
                // userModels and comment decide, both through isSame, so a nested comment model is
                // compared by its own branch if one exists.
                if(CommentTemplateMessageModel.class.equals(type)){
                    CommentTemplateMessageModel oldItemTrue = ((CommentTemplateMessageModel)oldItem);
                    CommentTemplateMessageModel newItemTrue = ((CommentTemplateMessageModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.comment, newItemTrue.comment)) return false;
                    return true;
                }
                // userTag alone decides. convert returns stableId and getDistance reads result, so
                // each of the three methods reads a different field of this class.
                if(SearchResultAdapter.SearchResultModel.class.equals(type)){
                    SearchResultAdapter.SearchResultModel oldItemTrue = ((SearchResultAdapter.SearchResultModel)oldItem);
                    SearchResultAdapter.SearchResultModel newItemTrue = ((SearchResultAdapter.SearchResultModel)newItem);
                    if (!isSame(oldItemTrue.userTag, newItemTrue.userTag)) return false;
                    return true;
                }
                // title goes through isSame and type through !=. Changing only the type marker
                // makes the pair differ.
                if(TypedTitleComponent.Model.class.equals(type)){
                    TypedTitleComponent.Model oldItemTrue = ((TypedTitleComponent.Model)oldItem);
                    TypedTitleComponent.Model newItemTrue = ((TypedTitleComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    return true;
                }
                // recordingId and recordingCover, both through isSame. A new cover for the same
                // recording makes the pair differ.
                if(ImageModel.class.equals(type)){
                    ImageModel oldItemTrue = ((ImageModel)oldItem);
                    ImageModel newItemTrue = ((ImageModel)newItem);
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.recordingCover, newItemTrue.recordingCover)) return false;
                    return true;
                }
                // content is the only field compared.
                if(VisitorHeadModel.class.equals(type)){
                    VisitorHeadModel oldItemTrue = ((VisitorHeadModel)oldItem);
                    VisitorHeadModel newItemTrue = ((VisitorHeadModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                // The button list comes first, then the role and update times.
                // controlButtonsUpdateTimes goes through isSame, so if it is a List every element
                // is compared in order.
                if(MomentFamilyButtonViewModel.class.equals(type)){
                    MomentFamilyButtonViewModel oldItemTrue = ((MomentFamilyButtonViewModel)oldItem);
                    MomentFamilyButtonViewModel newItemTrue = ((MomentFamilyButtonViewModel)newItem);
                    if (!isSame(oldItemTrue.momentFamilyButtons, newItemTrue.momentFamilyButtons)) return false;
                    if (!isSame(oldItemTrue.selfRoleId, newItemTrue.selfRoleId)) return false;
                    if (!isSame(oldItemTrue.controlButtonsUpdateTimes, newItemTrue.controlButtonsUpdateTimes)) return false;
                    return true;
                }
                // rankingNum with != is the whole test, unlike EnterStarRankingModel below, which
                // routes its ranking through isSame and also compares users.
                if(SystemEnterStarRankingModel.class.equals(type)){
                    SystemEnterStarRankingModel oldItemTrue = ((SystemEnterStarRankingModel)oldItem);
                    SystemEnterStarRankingModel newItemTrue = ((SystemEnterStarRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    return true;
                }
                // topicBannerList only. When both lists are empty and of the same class, isSame
                // returns true because its element loop never runs.
                if(MomentTopicBannerViewModel.class.equals(type)){
                    MomentTopicBannerViewModel oldItemTrue = ((MomentTopicBannerViewModel)oldItem);
                    MomentTopicBannerViewModel newItemTrue = ((MomentTopicBannerViewModel)newItem);
                    if (!isSame(oldItemTrue.topicBannerList, newItemTrue.topicBannerList)) return false;
                    return true;
                }
                // category alone decides, through isSame.
                if(com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel.class.equals(type)){
                    com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel oldItemTrue = ((com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel)oldItem);
                    com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel newItemTrue = ((com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel)newItem);
                    if (!isSame(oldItemTrue.category, newItemTrue.category)) return false;
                    return true;
                }
                // content only. convert returns id for this class, which is not compared.
                if(TrendDataNumViewModel.class.equals(type)){
                    TrendDataNumViewModel oldItemTrue = ((TrendDataNumViewModel)oldItem);
                    TrendDataNumViewModel newItemTrue = ((TrendDataNumViewModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                // userModels and then recordingName. The legoIndex returned by convert for this
                // class is not part of the check.
                if(PostCollaborationModel.class.equals(type)){
                    PostCollaborationModel oldItemTrue = ((PostCollaborationModel)oldItem);
                    PostCollaborationModel newItemTrue = ((PostCollaborationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // Compares recordingName before userModels, the reverse of the
                // PostCollaborationModel branch. Order changes only which mismatch is found first.
                if(EnterBestSoloModel.class.equals(type)){
                    EnterBestSoloModel oldItemTrue = ((EnterBestSoloModel)oldItem);
                    EnterBestSoloModel newItemTrue = ((EnterBestSoloModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                // commentNum goes through isSame, not !=. If it is a primitive it is boxed and
                // settled by equals in the fallback, so equal counts match even as separate boxes.
                if(ReplyCommentAggregationModel.class.equals(type)){
                    ReplyCommentAggregationModel oldItemTrue = ((ReplyCommentAggregationModel)oldItem);
                    ReplyCommentAggregationModel newItemTrue = ((ReplyCommentAggregationModel)newItem);
                    if (!isSame(oldItemTrue.commentNum, newItemTrue.commentNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // The full package name separates this TagItem from
                // com.lorrenia.quasato.usertags.TagAdapter.TagItem further down. The two are
                // distinct classes with distinct branches, comparing getLabel and getContent.
                if(com.lorrenia.quasato.usertags.create.TagAdapter.TagItem.class.equals(type)){
                    com.lorrenia.quasato.usertags.create.TagAdapter.TagItem oldItemTrue = ((com.lorrenia.quasato.usertags.create.TagAdapter.TagItem)oldItem);
                    com.lorrenia.quasato.usertags.create.TagAdapter.TagItem newItemTrue = ((com.lorrenia.quasato.usertags.create.TagAdapter.TagItem)newItem);
                    if (!isSame(oldItemTrue.getLabel(), newItemTrue.getLabel())) return false;
                    return true;
                }
                // quickPosts decides. convert returns key and getDistance reads posts, so the key
                // and the score come from fields this check never reads.
                if(QuickPostItemBinder.QuickPostListModel.class.equals(type)){
                    QuickPostItemBinder.QuickPostListModel oldItemTrue = ((QuickPostItemBinder.QuickPostListModel)oldItem);
                    QuickPostItemBinder.QuickPostListModel newItemTrue = ((QuickPostItemBinder.QuickPostListModel)newItem);
                    if (!isSame(oldItemTrue.quickPosts, newItemTrue.quickPosts)) return false;
                    return true;
                }
                // Four fields, all through isSame, with reviewTextLayout last. getDistance sums
                // the same four fields for this class.
                if(CelebrityReviewVideoModel.class.equals(type)){
                    CelebrityReviewVideoModel oldItemTrue = ((CelebrityReviewVideoModel)oldItem);
                    CelebrityReviewVideoModel newItemTrue = ((CelebrityReviewVideoModel)newItem);
                    if (!isSame(oldItemTrue.video, newItemTrue.video)) return false;
                    if (!isSame(oldItemTrue.reviewUser, newItemTrue.reviewUser)) return false;
                    if (!isSame(oldItemTrue.reviewContent, newItemTrue.reviewContent)) return false;
                    if (!isSame(oldItemTrue.reviewTextLayout, newItemTrue.reviewTextLayout)) return false;
                    return true;
                }
                // recordingName is the only field compared.
                if(SongOnTrendingModel.class.equals(type)){
                    SongOnTrendingModel oldItemTrue = ((SongOnTrendingModel)oldItem);
                    SongOnTrendingModel newItemTrue = ((SongOnTrendingModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // name alone decides, through isSame.
                if(EmptyStateDelegate.Model.class.equals(type)){
                    EmptyStateDelegate.Model oldItemTrue = ((EmptyStateDelegate.Model)oldItem);
                    EmptyStateDelegate.Model newItemTrue = ((EmptyStateDelegate.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                // actionUrl alone decides. The branch applies only when the runtime class is
                // exactly BaseTweetMessageModel.
                if(BaseTweetMessageModel.class.equals(type)){
                    BaseTweetMessageModel oldItemTrue = ((BaseTweetMessageModel)oldItem);
                    BaseTweetMessageModel newItemTrue = ((BaseTweetMessageModel)newItem);
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                // recordingName is the single field, unlike SystemEnterGiftRankingModel and
                // SystemEnterStarRankingModel, which compare only the rank.
                if(SystemEnterBestSoloModel.class.equals(type)){
                    SystemEnterBestSoloModel oldItemTrue = ((SystemEnterBestSoloModel)oldItem);
                    SystemEnterBestSoloModel newItemTrue = ((SystemEnterBestSoloModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // name and avatar are read through getters, position and isChecked as fields with
                // !=. A friend moved to another position no longer matches its old entry.
                if(CheckableFriendComponent.CheckableFriendItem.class.equals(type)){
                    CheckableFriendComponent.CheckableFriendItem oldItemTrue = ((CheckableFriendComponent.CheckableFriendItem)oldItem);
                    CheckableFriendComponent.CheckableFriendItem newItemTrue = ((CheckableFriendComponent.CheckableFriendItem)newItem);
                    if (!isSame(oldItemTrue.getName(), newItemTrue.getName())) return false;
                    if (!isSame(oldItemTrue.getAvatarUrl(), newItemTrue.getAvatarUrl())) return false;
                    if (oldItemTrue.position != newItemTrue.position) return false;
                    if (oldItemTrue.isChecked != newItemTrue.isChecked) return false;
                    return true;
                }
                // coverNum goes through isSame rather than != and is read first. The two list-like
                // fields come after it, so a different cover count skips both walks.
                if(MultiGiftModel.class.equals(type)){
                    MultiGiftModel oldItemTrue = ((MultiGiftModel)oldItem);
                    MultiGiftModel newItemTrue = ((MultiGiftModel)newItem);
                    if (!isSame(oldItemTrue.coverNum, newItemTrue.coverNum)) return false;
                    if (!isSame(oldItemTrue.giftInfoModels, newItemTrue.giftInfoModels)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingInfoModels, newItemTrue.recordingInfoModels)) return false;
                    return true;
                }
                // Unlike SystemEnterStarRankingModel, rankingNum here goes through isSame, and
                // userModels must also match deeply.
                if(EnterStarRankingModel.class.equals(type)){
                    EnterStarRankingModel oldItemTrue = ((EnterStarRankingModel)oldItem);
                    EnterStarRankingModel newItemTrue = ((EnterStarRankingModel)newItem);
                    if (!isSame(oldItemTrue.rankingNum, newItemTrue.rankingNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                // video alone decides; the index that convert returns for this class is not
                // compared.
                if(TrendTweetVideoViewModel.class.equals(type)){
                    TrendTweetVideoViewModel oldItemTrue = ((TrendTweetVideoViewModel)oldItem);
                    TrendTweetVideoViewModel newItemTrue = ((TrendTweetVideoViewModel)newItem);
                    if (!isSame(oldItemTrue.video, newItemTrue.video)) return false;
                    return true;
                }
                // name is the only field, through isSame.
                if(com.lorrenia.quasato.sing.component.SongNameComponent.Model.class.equals(type)){
                    com.lorrenia.quasato.sing.component.SongNameComponent.Model oldItemTrue = ((com.lorrenia.quasato.sing.component.SongNameComponent.Model)oldItem);
                    com.lorrenia.quasato.sing.component.SongNameComponent.Model newItemTrue = ((com.lorrenia.quasato.sing.component.SongNameComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                // Only the value returned by getMediaSrcEntity is compared. convert returns getId
                // for this class, which this branch does not call.
                if(PlayListItemViewModel.class.equals(type)){
                    PlayListItemViewModel oldItemTrue = ((PlayListItemViewModel)oldItem);
                    PlayListItemViewModel newItemTrue = ((PlayListItemViewModel)newItem);
                    if (!isSame(oldItemTrue.getMediaSrcEntity(), newItemTrue.getMediaSrcEntity())) return false;
                    return true;
                }
                // rankingNum uses != here, as in SystemEnterShareRankingModel, and recordingName
                // and actionUrl follow through isSame.
                if(EnterShareRankingModel.class.equals(type)){
                    EnterShareRankingModel oldItemTrue = ((EnterShareRankingModel)oldItem);
                    EnterShareRankingModel newItemTrue = ((EnterShareRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                // type and icon with !=. convert returns name, so a renamed action with the same
                // type and icon still matches.
                if(PlayDetailActionAdapter.ActionModel.class.equals(type)){
                    PlayDetailActionAdapter.ActionModel oldItemTrue = ((PlayDetailActionAdapter.ActionModel)oldItem);
                    PlayDetailActionAdapter.ActionModel newItemTrue = ((PlayDetailActionAdapter.ActionModel)newItem);
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (oldItemTrue.icon != newItemTrue.icon) return false;
                    return true;
                }
                // userModels is compared deeply and totalUserNum with !=. A count going from 10 to
                // 11 fails even when the shown users are the same.
                if(MultiFollowAggregationModel.class.equals(type)){
                    MultiFollowAggregationModel oldItemTrue = ((MultiFollowAggregationModel)oldItem);
                    MultiFollowAggregationModel newItemTrue = ((MultiFollowAggregationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
                // Eight checks. type, count, level and status use != and name, avatar, content and
                // extra use isSame. The first difference returns false.
                if(app.message.system.SystemNoticeComponent.Model.class.equals(type)){
                    app.message.system.SystemNoticeComponent.Model oldItemTrue = ((app.message.system.SystemNoticeComponent.Model)oldItem);
                    app.message.system.SystemNoticeComponent.Model newItemTrue = ((app.message.system.SystemNoticeComponent.Model)newItem);
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (oldItemTrue.count != newItemTrue.count) return false;
                    if (oldItemTrue.level != newItemTrue.level) return false;
                    if (oldItemTrue.status != newItemTrue.status) return false;
                    if (!isSame(oldItemTrue.extra, newItemTrue.extra)) return false;
                    return true;
                }
                // Six of the seven checks are isSame, including level; only count uses !=. convert
                // returns id, which is also the first field compared here.
                if(FamilyRoomAdapter.FamilyRoom.class.equals(type)){
                    FamilyRoomAdapter.FamilyRoom oldItemTrue = ((FamilyRoomAdapter.FamilyRoom)oldItem);
                    FamilyRoomAdapter.FamilyRoom newItemTrue = ((FamilyRoomAdapter.FamilyRoom)newItem);
                    if (!isSame(oldItemTrue.id, newItemTrue.id)) return false;
                    if (!isSame(oldItemTrue.deeplink, newItemTrue.deeplink)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (!isSame(oldItemTrue.level, newItemTrue.level)) return false;
                    if (!isSame(oldItemTrue.users, newItemTrue.users)) return false;
                    if (oldItemTrue.count != newItemTrue.count) return false;
                    return true;
                }
                // tool alone decides. convert returns key for this class.
                if(FriendShipDecorationAdapter.DecorationItem.class.equals(type)){
                    FriendShipDecorationAdapter.DecorationItem oldItemTrue = ((FriendShipDecorationAdapter.DecorationItem)oldItem);
                    FriendShipDecorationAdapter.DecorationItem newItemTrue = ((FriendShipDecorationAdapter.DecorationItem)newItem);
                    if (!isSame(oldItemTrue.tool, newItemTrue.tool)) return false;
                    return true;
                }
                // familyRoomList is walked before title is read, so differing lists return false
                // without touching the title.
                if(MomentFamilyRoomViewModel.class.equals(type)){
                    MomentFamilyRoomViewModel oldItemTrue = ((MomentFamilyRoomViewModel)oldItem);
                    MomentFamilyRoomViewModel newItemTrue = ((MomentFamilyRoomViewModel)newItem);
                    if (!isSame(oldItemTrue.familyRoomList, newItemTrue.familyRoomList)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // getContent decides. convert returns getKey for this class, read through a
                // separate getter.
                if(com.lorrenia.quasato.usertags.TagAdapter.TagItem.class.equals(type)){
                    com.lorrenia.quasato.usertags.TagAdapter.TagItem oldItemTrue = ((com.lorrenia.quasato.usertags.TagAdapter.TagItem)oldItem);
                    com.lorrenia.quasato.usertags.TagAdapter.TagItem newItemTrue = ((com.lorrenia.quasato.usertags.TagAdapter.TagItem)newItem);
                    if (!isSame(oldItemTrue.getContent(), newItemTrue.getContent())) return false;
                    return true;
                }
                // The same four fields as TrendPYMKViewModel, TrendPYMKVerticalViewModel and
                // TrendRecommendUserRecordingsViewModel, each kept in its own branch.
                if(TrendHotTopicViewModel.class.equals(type)){
                    TrendHotTopicViewModel oldItemTrue = ((TrendHotTopicViewModel)oldItem);
                    TrendHotTopicViewModel newItemTrue = ((TrendHotTopicViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
                // records alone decides. convert returns index for this class.
                if(TweetUserViewModel.class.equals(type)){
                    TweetUserViewModel oldItemTrue = ((TweetUserViewModel)oldItem);
                    TweetUserViewModel newItemTrue = ((TweetUserViewModel)newItem);
                    if (!isSame(oldItemTrue.records, newItemTrue.records)) return false;
                    return true;
                }
                // recordingName, then the gift list, then the users, all through isSame.
                if(SingleGiftModel.class.equals(type)){
                    SingleGiftModel oldItemTrue = ((SingleGiftModel)oldItem);
                    SingleGiftModel newItemTrue = ((SingleGiftModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.giftInfoModels, newItemTrue.giftInfoModels)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                // content and actionUrl, matching the field pair used for AskVoterStartModel.
                if(AskVoterProgressModel.class.equals(type)){
                    AskVoterProgressModel oldItemTrue = ((AskVoterProgressModel)oldItem);
                    AskVoterProgressModel newItemTrue = ((AskVoterProgressModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                // title is the only field compared.
                if(titleviews.PlainTitleComponent.Model.class.equals(type)){
                    titleviews.PlainTitleComponent.Model oldItemTrue = ((titleviews.PlainTitleComponent.Model)oldItem);
                    titleviews.PlainTitleComponent.Model newItemTrue = ((titleviews.PlainTitleComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // name is the only field compared.
                if(ArtistNameComponent.Model.class.equals(type)){
                    ArtistNameComponent.Model oldItemTrue = ((ArtistNameComponent.Model)oldItem);
                    ArtistNameComponent.Model newItemTrue = ((ArtistNameComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                // reasonName, reasonDesc and configList decide. convert returns reasonId and
                // getDistance reads reasonId, reason and extras, so the three methods read
                // overlapping but different fields.
                if(app.di.ReportReasonAdapter.ReportReasonModel.class.equals(type)){
                    app.di.ReportReasonAdapter.ReportReasonModel oldItemTrue = ((app.di.ReportReasonAdapter.ReportReasonModel)oldItem);
                    app.di.ReportReasonAdapter.ReportReasonModel newItemTrue = ((app.di.ReportReasonAdapter.ReportReasonModel)newItem);
                    if (!isSame(oldItemTrue.reasonName, newItemTrue.reasonName)) return false;
                    if (!isSame(oldItemTrue.reasonDesc, newItemTrue.reasonDesc)) return false;
                    if (!isSame(oldItemTrue.configList, newItemTrue.configList)) return false;
                    return true;
                }
                // userModels is compared deeply and totalUserNum with !=.
                if(MultiUserTemplateMessageModel.class.equals(type)){
                    MultiUserTemplateMessageModel oldItemTrue = ((MultiUserTemplateMessageModel)oldItem);
                    MultiUserTemplateMessageModel newItemTrue = ((MultiUserTemplateMessageModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
                // Six checks. tagStyle alone uses !=; tweetBeans, compared last, goes through
                // isSame and is walked element by element when it is a List.
                if(HashtagSummaryViewModel.class.equals(type)){
                    HashtagSummaryViewModel oldItemTrue = ((HashtagSummaryViewModel)oldItem);
                    HashtagSummaryViewModel newItemTrue = ((HashtagSummaryViewModel)newItem);
                    if (!isSame(oldItemTrue.topicId, newItemTrue.topicId)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.topicNum, newItemTrue.topicNum)) return false;
                    if (oldItemTrue.tagStyle != newItemTrue.tagStyle) return false;
                    if (!isSame(oldItemTrue.tweetBeans, newItemTrue.tweetBeans)) return false;
                    return true;
                }
                // Three texts through isSame and isSelected with !=. Selecting a cell alone makes
                // the pair differ. convert returns value for this class.
                if(ShareCellComponent.Model.class.equals(type)){
                    ShareCellComponent.Model oldItemTrue = ((ShareCellComponent.Model)oldItem);
                    ShareCellComponent.Model newItemTrue = ((ShareCellComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    if (!isSame(oldItemTrue.iconUrl, newItemTrue.iconUrl)) return false;
                    if (oldItemTrue.isSelected != newItemTrue.isSelected) return false;
                    return true;
                }
                // images alone decides. As a List it is compared by position, so reordering the
                // images makes the pair differ.
                if(TrendTweetImageViewModel.class.equals(type)){
                    TrendTweetImageViewModel oldItemTrue = ((TrendTweetImageViewModel)oldItem);
                    TrendTweetImageViewModel newItemTrue = ((TrendTweetImageViewModel)newItem);
                    if (!isSame(oldItemTrue.images, newItemTrue.images)) return false;
                    return true;
                }
                // recordingId first, then name and users, all through isSame.
                if(StarCollabModel.class.equals(type)){
                    StarCollabModel oldItemTrue = ((StarCollabModel)oldItem);
                    StarCollabModel newItemTrue = ((StarCollabModel)newItem);
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                // Both counters use !=. Going from 3 of 10 to 4 of 10 fails on currentGiftNum
                // before totalGiftNum is read.
                if(FreeGiftModel.class.equals(type)){
                    FreeGiftModel oldItemTrue = ((FreeGiftModel)oldItem);
                    FreeGiftModel newItemTrue = ((FreeGiftModel)newItem);
                    if (oldItemTrue.currentGiftNum != newItemTrue.currentGiftNum) return false;
                    if (oldItemTrue.totalGiftNum != newItemTrue.totalGiftNum) return false;
                    return true;
                }
                // userModels is compared deeply and isFollow with !=.
                if(SingleFollowAggregationModel.class.equals(type)){
                    SingleFollowAggregationModel oldItemTrue = ((SingleFollowAggregationModel)oldItem);
                    SingleFollowAggregationModel newItemTrue = ((SingleFollowAggregationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                // category alone decides, through isSame.
                if(SongCategoryAdapter.CategoryModel.class.equals(type)){
                    SongCategoryAdapter.CategoryModel oldItemTrue = ((SongCategoryAdapter.CategoryModel)oldItem);
                    SongCategoryAdapter.CategoryModel newItemTrue = ((SongCategoryAdapter.CategoryModel)newItem);
                    if (!isSame(oldItemTrue.category, newItemTrue.category)) return false;
                    return true;
                }
                // userModels then commentContent, both through isSame.
                if(CommentPraisedModel.class.equals(type)){
                    CommentPraisedModel oldItemTrue = ((CommentPraisedModel)oldItem);
                    CommentPraisedModel newItemTrue = ((CommentPraisedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // styleType uses != and twelve more fields use isSame, including isFollowed and
                // isRead. The SystemAwardModel branch below repeats these thirteen checks and adds
                // rewards.
                if(SystemCommonModel.class.equals(type)){
                    SystemCommonModel oldItemTrue = ((SystemCommonModel)oldItem);
                    SystemCommonModel newItemTrue = ((SystemCommonModel)newItem);
                    if (oldItemTrue.styleType != newItemTrue.styleType) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.buttonValue, newItemTrue.buttonValue)) return false;
                    if (!isSame(oldItemTrue.isFollowed, newItemTrue.isFollowed)) return false;
                    if (!isSame(oldItemTrue.followUserId, newItemTrue.followUserId)) return false;
                    if (!isSame(oldItemTrue.recordingCover, newItemTrue.recordingCover)) return false;
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.cDeeplink, newItemTrue.cDeeplink)) return false;
                    if (!isSame(oldItemTrue.updateTime, newItemTrue.updateTime)) return false;
                    if (!isSame(oldItemTrue.isRead, newItemTrue.isRead)) return false;
                    if (!isSame(oldItemTrue.isShowSpaceLine, newItemTrue.isShowSpaceLine)) return false;
                    return true;
                }
                // connect alone decides. convert returns key for this class.
                if(ConnectAdapter.ConnectItem.class.equals(type)){
                    ConnectAdapter.ConnectItem oldItemTrue = ((ConnectAdapter.ConnectItem)oldItem);
                    ConnectAdapter.ConnectItem newItemTrue = ((ConnectAdapter.ConnectItem)newItem);
                    if (!isSame(oldItemTrue.connect, newItemTrue.connect)) return false;
                    return true;
                }
                // Four getters, each called once per item for each check reached. convert uses
                // getId, which is not called here.
                if(TopicListAdapter.TopicListBean.class.equals(type)){
                    TopicListAdapter.TopicListBean oldItemTrue = ((TopicListAdapter.TopicListBean)oldItem);
                    TopicListAdapter.TopicListBean newItemTrue = ((TopicListAdapter.TopicListBean)newItem);
                    if (!isSame(oldItemTrue.getTitle(), newItemTrue.getTitle())) return false;
                    if (!isSame(oldItemTrue.getSubtitle(), newItemTrue.getSubtitle())) return false;
                    if (!isSame(oldItemTrue.getTopics(), newItemTrue.getTopics())) return false;
                    if (!isSame(oldItemTrue.getTopicGroups(), newItemTrue.getTopicGroups())) return false;
                    return true;
                }
                // getSelected is compared with !=. convert returns getContent for this class, so
                // the content plays no part in the comparison.
                if(com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel.class.equals(type)){
                    com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel oldItemTrue = ((com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel)oldItem);
                    com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel newItemTrue = ((com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel)newItem);
                    if (oldItemTrue.getSelected() != newItemTrue.getSelected()) return false;
                    return true;
                }
                // The topics package class, separate from
                // topic.TopicHeaderComponent.TopicHeaderItem, which convert and getDistance
                // handle. Only title is compared.
                if(topics.TopicHeaderComponent.TopicHeaderItem.class.equals(type)){
                    topics.TopicHeaderComponent.TopicHeaderItem oldItemTrue = ((topics.TopicHeaderComponent.TopicHeaderItem)oldItem);
                    topics.TopicHeaderComponent.TopicHeaderItem newItemTrue = ((topics.TopicHeaderComponent.TopicHeaderItem)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // backImg, label and portraits. getDistance sums hashes of the same three fields
                // for this class.
                if(CelebrityPromotionTweetModel.class.equals(type)){
                    CelebrityPromotionTweetModel oldItemTrue = ((CelebrityPromotionTweetModel)oldItem);
                    CelebrityPromotionTweetModel newItemTrue = ((CelebrityPromotionTweetModel)newItem);
                    if (!isSame(oldItemTrue.backImg, newItemTrue.backImg)) return false;
                    if (!isSame(oldItemTrue.label, newItemTrue.label)) return false;
                    if (!isSame(oldItemTrue.portraits, newItemTrue.portraits)) return false;
                    return true;
                }
                // title and desc, both through isSame.
                if(TrendSplitViewModel.class.equals(type)){
                    TrendSplitViewModel oldItemTrue = ((TrendSplitViewModel)oldItem);
                    TrendSplitViewModel newItemTrue = ((TrendSplitViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.desc, newItemTrue.desc)) return false;
                    return true;
                }
                // avatarUrl and tip go through isSame and invited through !=. convert returns name
                // for this class, which is not compared.
                if(InviteFriendAdapter.FriendModel2.class.equals(type)){
                    InviteFriendAdapter.FriendModel2 oldItemTrue = ((InviteFriendAdapter.FriendModel2)oldItem);
                    InviteFriendAdapter.FriendModel2 newItemTrue = ((InviteFriendAdapter.FriendModel2)newItem);
                    if (!isSame(oldItemTrue.avatarUrl, newItemTrue.avatarUrl)) return false;
                    if (!isSame(oldItemTrue.tip, newItemTrue.tip)) return false;
                    if (oldItemTrue.invited != newItemTrue.invited) return false;
                    return true;
                }
                // Tab labels are read through getTabLabels and the index as a field, both through
                // isSame. As a boxed value, currentIndex is settled by equals.
                if(TrendTabLabelViewModel.class.equals(type)){
                    TrendTabLabelViewModel oldItemTrue = ((TrendTabLabelViewModel)oldItem);
                    TrendTabLabelViewModel newItemTrue = ((TrendTabLabelViewModel)newItem);
                    if (!isSame(oldItemTrue.getTabLabels(), newItemTrue.getTabLabels())) return false;
                    if (!isSame(oldItemTrue.currentIndex, newItemTrue.currentIndex)) return false;
                    return true;
                }
                // Nine fields, all through isSame. redirectUrl is read first and userName last.
                if(RecordingOnTheListModel.class.equals(type)){
                    RecordingOnTheListModel oldItemTrue = ((RecordingOnTheListModel)oldItem);
                    RecordingOnTheListModel newItemTrue = ((RecordingOnTheListModel)newItem);
                    if (!isSame(oldItemTrue.redirectUrl, newItemTrue.redirectUrl)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.recordingTagList, newItemTrue.recordingTagList)) return false;
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.recordingCover, newItemTrue.recordingCover)) return false;
                    if (!isSame(oldItemTrue.songName, newItemTrue.songName)) return false;
                    if (!isSame(oldItemTrue.songId, newItemTrue.songId)) return false;
                    if (!isSame(oldItemTrue.userId, newItemTrue.userId)) return false;
                    if (!isSame(oldItemTrue.userName, newItemTrue.userName)) return false;
                    return true;
                }
                // userModels then recordingName, both through isSame.
                if(FriendShareRecordingModel.class.equals(type)){
                    FriendShareRecordingModel oldItemTrue = ((FriendShareRecordingModel)oldItem);
                    FriendShareRecordingModel newItemTrue = ((FriendShareRecordingModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // cpRankLists is walked first, then seeMoreDeeplink and title.
                if(MomentCpRankViewModel.class.equals(type)){
                    MomentCpRankViewModel oldItemTrue = ((MomentCpRankViewModel)oldItem);
                    MomentCpRankViewModel newItemTrue = ((MomentCpRankViewModel)newItem);
                    if (!isSame(oldItemTrue.cpRankLists, newItemTrue.cpRankLists)) return false;
                    if (!isSame(oldItemTrue.seeMoreDeeplink, newItemTrue.seeMoreDeeplink)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // userModels then commentContent, both through isSame.
                if(RecordingCommentedModel.class.equals(type)){
                    RecordingCommentedModel oldItemTrue = ((RecordingCommentedModel)oldItem);
                    RecordingCommentedModel newItemTrue = ((RecordingCommentedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // giftNum uses != between the two isSame checks. Five gifts against six makes the
                // pair differ.
                if(ReceiveGiftModel.class.equals(type)){
                    ReceiveGiftModel oldItemTrue = ((ReceiveGiftModel)oldItem);
                    ReceiveGiftModel newItemTrue = ((ReceiveGiftModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.giftNum != newItemTrue.giftNum) return false;
                    if (!isSame(oldItemTrue.giftName, newItemTrue.giftName)) return false;
                    return true;
                }
                // type and position use !=, the rest isSame. An item that moves position no longer
                // matches its earlier self.
                if(topics.TopicComponent.TopicItem.class.equals(type)){
                    topics.TopicComponent.TopicItem oldItemTrue = ((topics.TopicComponent.TopicItem)oldItem);
                    topics.TopicComponent.TopicItem newItemTrue = ((topics.TopicComponent.TopicItem)newItem);
                    if (!isSame(oldItemTrue.id, newItemTrue.id)) return false;
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (oldItemTrue.position != newItemTrue.position) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (!isSame(oldItemTrue.url, newItemTrue.url)) return false;
                    return true;
                }
                // The top-level TitleModel in app.message.ui, separate from
                // FriendRecommendTitleAdapter.TitleModel further down.
                if(app.message.ui.TitleModel.class.equals(type)){
                    app.message.ui.TitleModel oldItemTrue = ((app.message.ui.TitleModel)oldItem);
                    app.message.ui.TitleModel newItemTrue = ((app.message.ui.TitleModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // isAdd with != is the whole test. convert returns image for this class.
                if(ReportShotAdapter.ReportShotModel.class.equals(type)){
                    ReportShotAdapter.ReportShotModel oldItemTrue = ((ReportShotAdapter.ReportShotModel)oldItem);
                    ReportShotAdapter.ReportShotModel newItemTrue = ((ReportShotAdapter.ReportShotModel)newItem);
                    if (oldItemTrue.isAdd != newItemTrue.isAdd) return false;
                    return true;
                }
                // Same three checks as EnterShareRankingModel: rank with !=, then name and URL
                // through isSame.
                if(SystemEnterShareRankingModel.class.equals(type)){
                    SystemEnterShareRankingModel oldItemTrue = ((SystemEnterShareRankingModel)oldItem);
                    SystemEnterShareRankingModel newItemTrue = ((SystemEnterShareRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                // Ten checks, with type alone using !=. The order runs from id to extra.
                if(cards.DetailCardComponent.Model.class.equals(type)){
                    cards.DetailCardComponent.Model oldItemTrue = ((cards.DetailCardComponent.Model)oldItem);
                    cards.DetailCardComponent.Model newItemTrue = ((cards.DetailCardComponent.Model)newItem);
                    if (!isSame(oldItemTrue.id, newItemTrue.id)) return false;
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.url, newItemTrue.url)) return false;
                    if (!isSame(oldItemTrue.desc, newItemTrue.desc)) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.extra, newItemTrue.extra)) return false;
                    return true;
                }
                // Five fields, all through isSame. convert returns uniqueId, which is not among
                // them.
                if(app.playlist.comment.LoadMoreAdapter.LoadMoreModel.class.equals(type)){
                    app.playlist.comment.LoadMoreAdapter.LoadMoreModel oldItemTrue = ((app.playlist.comment.LoadMoreAdapter.LoadMoreModel)oldItem);
                    app.playlist.comment.LoadMoreAdapter.LoadMoreModel newItemTrue = ((app.playlist.comment.LoadMoreAdapter.LoadMoreModel)newItem);
                    if (!isSame(oldItemTrue.showCommentNum, newItemTrue.showCommentNum)) return false;
                    if (!isSame(oldItemTrue.callBackUrl, newItemTrue.callBackUrl)) return false;
                    if (!isSame(oldItemTrue.rootComment, newItemTrue.rootComment)) return false;
                    if (!isSame(oldItemTrue.uniRootComment, newItemTrue.uniRootComment)) return false;
                    if (!isSame(oldItemTrue.status, newItemTrue.status)) return false;
                    return true;
                }
                // The shared four-field pattern of title, action URL, action text and
                // recommendList.
                if(TrendRecommendUserRecordingsViewModel.class.equals(type)){
                    TrendRecommendUserRecordingsViewModel oldItemTrue = ((TrendRecommendUserRecordingsViewModel)oldItem);
                    TrendRecommendUserRecordingsViewModel newItemTrue = ((TrendRecommendUserRecordingsViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
                // Five numeric checks with !=: endTime, startTime, duration, width and height.
                // Trimming either end of the clip makes the items differ.
                if(VideoRecordingComponent.VideoRecordingItem.class.equals(type)){
                    VideoRecordingComponent.VideoRecordingItem oldItemTrue = ((VideoRecordingComponent.VideoRecordingItem)oldItem);
                    VideoRecordingComponent.VideoRecordingItem newItemTrue = ((VideoRecordingComponent.VideoRecordingItem)newItem);
                    if (oldItemTrue.endTime != newItemTrue.endTime) return false;
                    if (oldItemTrue.startTime != newItemTrue.startTime) return false;
                    if (oldItemTrue.duration != newItemTrue.duration) return false;
                    if (oldItemTrue.width != newItemTrue.width) return false;
                    if (oldItemTrue.height != newItemTrue.height) return false;
                    return true;
                }
                // Content is read through getContent. convert returns index for this class.
                if(TrendRecordEntranceViewModel.class.equals(type)){
                    TrendRecordEntranceViewModel oldItemTrue = ((TrendRecordEntranceViewModel)oldItem);
                    TrendRecordEntranceViewModel newItemTrue = ((TrendRecordEntranceViewModel)newItem);
                    if (!isSame(oldItemTrue.getContent(), newItemTrue.getContent())) return false;
                    return true;
                }
                // recordingNum goes through isSame, then userModels and recordingInfoModels are
                // compared deeply.
                if(LikeRecordMultiImageModel.class.equals(type)){
                    LikeRecordMultiImageModel oldItemTrue = ((LikeRecordMultiImageModel)oldItem);
                    LikeRecordMultiImageModel newItemTrue = ((LikeRecordMultiImageModel)newItem);
                    if (!isSame(oldItemTrue.recordingNum, newItemTrue.recordingNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingInfoModels, newItemTrue.recordingInfoModels)) return false;
                    return true;
                }
                // type and isChecked with !=. Toggling the check mark alone makes the pair differ.
                if(com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem.class.equals(type)){
                    com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem oldItemTrue = ((com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem)oldItem);
                    com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem newItemTrue = ((com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem)newItem);
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (oldItemTrue.isChecked != newItemTrue.isChecked) return false;
                    return true;
                }
                // userModels then commentContent, both through isSame.
                if(ReplyRecordCommentModel.class.equals(type)){
                    ReplyRecordCommentModel oldItemTrue = ((ReplyRecordCommentModel)oldItem);
                    ReplyRecordCommentModel newItemTrue = ((ReplyRecordCommentModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // playLists alone decides, through isSame.
                if(ProfilePlaylistAdapter.PlaylistListModel.class.equals(type)){
                    ProfilePlaylistAdapter.PlaylistListModel oldItemTrue = ((ProfilePlaylistAdapter.PlaylistListModel)oldItem);
                    ProfilePlaylistAdapter.PlaylistListModel newItemTrue = ((ProfilePlaylistAdapter.PlaylistListModel)newItem);
                    if (!isSame(oldItemTrue.playLists, newItemTrue.playLists)) return false;
                    return true;
                }
                // type uses != between the name and avatar checks.
                if(members.MemberComponent.Model.class.equals(type)){
                    members.MemberComponent.Model oldItemTrue = ((members.MemberComponent.Model)oldItem);
                    members.MemberComponent.Model newItemTrue = ((members.MemberComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    return true;
                }
                // cover alone decides. convert returns title and getDistance reads tips.
                if(UnreadCommentTipsBinder.CommentTipsModel.class.equals(type)){
                    UnreadCommentTipsBinder.CommentTipsModel oldItemTrue = ((UnreadCommentTipsBinder.CommentTipsModel)oldItem);
                    UnreadCommentTipsBinder.CommentTipsModel newItemTrue = ((UnreadCommentTipsBinder.CommentTipsModel)newItem);
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    return true;
                }
                // currentTag alone decides. convert returns stableId for this class.
                if(com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel.class.equals(type)){
                    com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel oldItemTrue = ((com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel)oldItem);
                    com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel newItemTrue = ((com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel)newItem);
                    if (!isSame(oldItemTrue.currentTag, newItemTrue.currentTag)) return false;
                    return true;
                }
                // actionContent and actionUrl decide. convert returns title, which this check
                // leaves out.
                if(app.message.ui.FriendRecommendTitleAdapter.TitleModel.class.equals(type)){
                    app.message.ui.FriendRecommendTitleAdapter.TitleModel oldItemTrue = ((app.message.ui.FriendRecommendTitleAdapter.TitleModel)oldItem);
                    app.message.ui.FriendRecommendTitleAdapter.TitleModel newItemTrue = ((app.message.ui.FriendRecommendTitleAdapter.TitleModel)newItem);
                    if (!isSame(oldItemTrue.actionContent, newItemTrue.actionContent)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                // title is the only field compared.
                if(TrendBillboardRankingViewModel.class.equals(type)){
                    TrendBillboardRankingViewModel oldItemTrue = ((TrendBillboardRankingViewModel)oldItem);
                    TrendBillboardRankingViewModel newItemTrue = ((TrendBillboardRankingViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // The same four fields as TrendPYMKVerticalViewModel; convert returns id for this
                // class.
                if(TrendPYMKViewModel.class.equals(type)){
                    TrendPYMKViewModel oldItemTrue = ((TrendPYMKViewModel)oldItem);
                    TrendPYMKViewModel newItemTrue = ((TrendPYMKViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
                // userModels, actionUrl and content. The legoIndex returned by convert for this
                // class is not compared.
                if(MessageLiveModel.class.equals(type)){
                    MessageLiveModel oldItemTrue = ((MessageLiveModel)oldItem);
                    MessageLiveModel newItemTrue = ((MessageLiveModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                // singers alone decides, walked element by element when it is a List.
                if(com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel.class.equals(type)){
                    com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel oldItemTrue = ((com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel)oldItem);
                    com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel newItemTrue = ((com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel)newItem);
                    if (!isSame(oldItemTrue.singers, newItemTrue.singers)) return false;
                    return true;
                }
                // label is the only field compared.
                if(SingerLabelAdapter.LabelModel.class.equals(type)){
                    SingerLabelAdapter.LabelModel oldItemTrue = ((SingerLabelAdapter.LabelModel)oldItem);
                    SingerLabelAdapter.LabelModel newItemTrue = ((SingerLabelAdapter.LabelModel)newItem);
                    if (!isSame(oldItemTrue.label, newItemTrue.label)) return false;
                    return true;
                }
                // visible with != before title with isSame. Hiding the title alone makes the pair
                // differ.
                if(CelebrityTitleDelegate.CelebrityTitleModel.class.equals(type)){
                    CelebrityTitleDelegate.CelebrityTitleModel oldItemTrue = ((CelebrityTitleDelegate.CelebrityTitleModel)oldItem);
                    CelebrityTitleDelegate.CelebrityTitleModel newItemTrue = ((CelebrityTitleDelegate.CelebrityTitleModel)newItem);
                    if (oldItemTrue.visible != newItemTrue.visible) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // imageUrl and isSelect, both through isSame. A boxed or primitive isSelect is
                // settled by equals.
                if(app.sticker2.StickerAdapter.StickerModel2.class.equals(type)){
                    app.sticker2.StickerAdapter.StickerModel2 oldItemTrue = ((app.sticker2.StickerAdapter.StickerModel2)oldItem);
                    app.sticker2.StickerAdapter.StickerModel2 newItemTrue = ((app.sticker2.StickerAdapter.StickerModel2)newItem);
                    if (!isSame(oldItemTrue.imageUrl, newItemTrue.imageUrl)) return false;
                    if (!isSame(oldItemTrue.isSelect, newItemTrue.isSelect)) return false;
                    return true;
                }
                // Three text fields through isSame, then vipLevel and hideVipTag with !=.
                if(com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter.BlockedUserModel.class.equals(type)){
                    com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter.BlockedUserModel oldItemTrue = ((com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter.BlockedUserModel)oldItem);
                    com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter.BlockedUserModel newItemTrue = ((com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter.BlockedUserModel)newItem);
                    if (!isSame(oldItemTrue.profileImage, newItemTrue.profileImage)) return false;
                    if (!isSame(oldItemTrue.stageName, newItemTrue.stageName)) return false;
                    if (!isSame(oldItemTrue.verifiedInfo, newItemTrue.verifiedInfo)) return false;
                    if (oldItemTrue.vipLevel != newItemTrue.vipLevel) return false;
                    if (oldItemTrue.hideVipTag != newItemTrue.hideVipTag) return false;
                    return true;
                }
                // callback goes through isSame like the texts, so it is decided by equals unless
                // its runtime class has a branch here. isLoading is checked last with !=.
                if(TrendClickSplitLineViewModel.class.equals(type)){
                    TrendClickSplitLineViewModel oldItemTrue = ((TrendClickSplitLineViewModel)oldItem);
                    TrendClickSplitLineViewModel newItemTrue = ((TrendClickSplitLineViewModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.callback, newItemTrue.callback)) return false;
                    if (!isSame(oldItemTrue.link, newItemTrue.link)) return false;
                    if (oldItemTrue.isLoading != newItemTrue.isLoading) return false;
                    return true;
                }
                // title is the only field compared.
                if(headers.TitleHeaderComponent.Model.class.equals(type)){
                    headers.TitleHeaderComponent.Model oldItemTrue = ((headers.TitleHeaderComponent.Model)oldItem);
                    headers.TitleHeaderComponent.Model newItemTrue = ((headers.TitleHeaderComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // getType uses != and the other three getters use isSame. All four are read
                // through accessors.
                if(SongCategoryAdapter2.SongCategoryModel.class.equals(type)){
                    SongCategoryAdapter2.SongCategoryModel oldItemTrue = ((SongCategoryAdapter2.SongCategoryModel)oldItem);
                    SongCategoryAdapter2.SongCategoryModel newItemTrue = ((SongCategoryAdapter2.SongCategoryModel)newItem);
                    if (oldItemTrue.getType() != newItemTrue.getType()) return false;
                    if (!isSame(oldItemTrue.getName(), newItemTrue.getName())) return false;
                    if (!isSame(oldItemTrue.getTargetId(), newItemTrue.getTargetId())) return false;
                    if (!isSame(oldItemTrue.getImage(), newItemTrue.getImage())) return false;
                    return true;
                }
                // draftId, state and progress use !=, while cover and compose use isSame. convert
                // returns jobId, which is not compared.
                if(TrendTweetPublishBarViewModel.class.equals(type)){
                    TrendTweetPublishBarViewModel oldItemTrue = ((TrendTweetPublishBarViewModel)oldItem);
                    TrendTweetPublishBarViewModel newItemTrue = ((TrendTweetPublishBarViewModel)newItem);
                    if (oldItemTrue.draftId != newItemTrue.draftId) return false;
                    if (oldItemTrue.state != newItemTrue.state) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (!isSame(oldItemTrue.compose, newItemTrue.compose)) return false;
                    if (oldItemTrue.progress != newItemTrue.progress) return false;
                    return true;
                }
                // title, icon and url, all through isSame. convert returns value for this class.
                if(CreateEntranceComponent.Model.class.equals(type)){
                    CreateEntranceComponent.Model oldItemTrue = ((CreateEntranceComponent.Model)oldItem);
                    CreateEntranceComponent.Model newItemTrue = ((CreateEntranceComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.icon, newItemTrue.icon)) return false;
                    if (!isSame(oldItemTrue.url, newItemTrue.url)) return false;
                    return true;
                }
                // The thirteen SystemCommonModel checks plus rewards, which is compared last.
                if(SystemAwardModel.class.equals(type)){
                    SystemAwardModel oldItemTrue = ((SystemAwardModel)oldItem);
                    SystemAwardModel newItemTrue = ((SystemAwardModel)newItem);
                    if (oldItemTrue.styleType != newItemTrue.styleType) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.buttonValue, newItemTrue.buttonValue)) return false;
                    if (!isSame(oldItemTrue.isFollowed, newItemTrue.isFollowed)) return false;
                    if (!isSame(oldItemTrue.followUserId, newItemTrue.followUserId)) return false;
                    if (!isSame(oldItemTrue.recordingCover, newItemTrue.recordingCover)) return false;
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.cDeeplink, newItemTrue.cDeeplink)) return false;
                    if (!isSame(oldItemTrue.updateTime, newItemTrue.updateTime)) return false;
                    if (!isSame(oldItemTrue.isRead, newItemTrue.isRead)) return false;
                    if (!isSame(oldItemTrue.isShowSpaceLine, newItemTrue.isShowSpaceLine)) return false;
                    if (!isSame(oldItemTrue.rewards, newItemTrue.rewards)) return false;
                    return true;
                }
                // userModels is compared deeply and coverNum with !=.
                if(ReliveShareModel.class.equals(type)){
                    ReliveShareModel oldItemTrue = ((ReliveShareModel)oldItem);
                    ReliveShareModel newItemTrue = ((ReliveShareModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.coverNum != newItemTrue.coverNum) return false;
                    return true;
                }
                // type and iconRes with !=. convert returns name, so a rename with the same type
                // and icon still matches.
                if(com.lorrenia.quasato.share.ShareItemAdapter.ShareItem.class.equals(type)){
                    com.lorrenia.quasato.share.ShareItemAdapter.ShareItem oldItemTrue = ((com.lorrenia.quasato.share.ShareItemAdapter.ShareItem)oldItem);
                    com.lorrenia.quasato.share.ShareItemAdapter.ShareItem newItemTrue = ((com.lorrenia.quasato.share.ShareItemAdapter.ShareItem)newItem);
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (oldItemTrue.iconRes != newItemTrue.iconRes) return false;
                    return true;
                }
                // name is the only field compared.
                if(quickgame.GameNameComponent.Model.class.equals(type)){
                    quickgame.GameNameComponent.Model oldItemTrue = ((quickgame.GameNameComponent.Model)oldItem);
                    quickgame.GameNameComponent.Model newItemTrue = ((quickgame.GameNameComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                // Same three fields as RecommendFacebookModel, in the same order.
                if(RecommendFollowModel.class.equals(type)){
                    RecommendFollowModel oldItemTrue = ((RecommendFollowModel)oldItem);
                    RecommendFollowModel newItemTrue = ((RecommendFollowModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recommendUserModels, newItemTrue.recommendUserModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                // The value returned by getBanners decides. getDistance reads passwords and
                // convert calls getUniqueId, so the three methods read three different members.
                if(PasswordBannerModel.class.equals(type)){
                    PasswordBannerModel oldItemTrue = ((PasswordBannerModel)oldItem);
                    PasswordBannerModel newItemTrue = ((PasswordBannerModel)newItem);
                    if (!isSame(oldItemTrue.getBanners(), newItemTrue.getBanners())) return false;
                    return true;
                }
                // livePartyList alone decides, also the only field used for
                // TrendFamilyLiveRecommendViewModel.
                if(TrendLiveRecommendViewModel.class.equals(type)){
                    TrendLiveRecommendViewModel oldItemTrue = ((TrendLiveRecommendViewModel)oldItem);
                    TrendLiveRecommendViewModel newItemTrue = ((TrendLiveRecommendViewModel)newItem);
                    if (!isSame(oldItemTrue.livePartyList, newItemTrue.livePartyList)) return false;
                    return true;
                }
                // type uses != among six isSame checks, from title through desc.
                if(com.lorrenia.quasato.trend.component.live.LiveCardComponent.Model.class.equals(type)){
                    com.lorrenia.quasato.trend.component.live.LiveCardComponent.Model oldItemTrue = ((com.lorrenia.quasato.trend.component.live.LiveCardComponent.Model)oldItem);
                    com.lorrenia.quasato.trend.component.live.LiveCardComponent.Model newItemTrue = ((com.lorrenia.quasato.trend.component.live.LiveCardComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (!isSame(oldItemTrue.url, newItemTrue.url)) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    if (!isSame(oldItemTrue.desc, newItemTrue.desc)) return false;
                    return true;
                }
                // userModels then commentContent, both through isSame.
                if(PostRecordCommentModel.class.equals(type)){
                    PostRecordCommentModel oldItemTrue = ((PostRecordCommentModel)oldItem);
                    PostRecordCommentModel newItemTrue = ((PostRecordCommentModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // Seven checks: six through isSame, including card, and isSupportCardClose with
                // !=. getDistance scores logSource in place of card for this class.
                if(TrendBaseTweetViewModel.class.equals(type)){
                    TrendBaseTweetViewModel oldItemTrue = ((TrendBaseTweetViewModel)oldItem);
                    TrendBaseTweetViewModel newItemTrue = ((TrendBaseTweetViewModel)newItem);
                    if (!isSame(oldItemTrue.tweetSymbol, newItemTrue.tweetSymbol)) return false;
                    if (!isSame(oldItemTrue.mvPhotos, newItemTrue.mvPhotos)) return false;
                    if (!isSame(oldItemTrue.comments, newItemTrue.comments)) return false;
                    if (!isSame(oldItemTrue.recommendReason, newItemTrue.recommendReason)) return false;
                    if (!isSame(oldItemTrue.commentList, newItemTrue.commentList)) return false;
                    if (!isSame(oldItemTrue.card, newItemTrue.card)) return false;
                    if (oldItemTrue.isSupportCardClose != newItemTrue.isSupportCardClose) return false;
                    return true;
                }
                // rankingNum goes through isSame here, not !=, followed by userModels.
                if(EnterGiftRankingModel.class.equals(type)){
                    EnterGiftRankingModel oldItemTrue = ((EnterGiftRankingModel)oldItem);
                    EnterGiftRankingModel newItemTrue = ((EnterGiftRankingModel)newItem);
                    if (!isSame(oldItemTrue.rankingNum, newItemTrue.rankingNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                // Latitude and longitude are read through getters and go through isSame, so as
                // boxed numbers they are settled by equals; getSelected alone uses !=.
                if(com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem.class.equals(type)){
                    com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem oldItemTrue = ((com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem)oldItem);
                    com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem newItemTrue = ((com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem)newItem);
                    if (!isSame(oldItemTrue.getLatitude(), newItemTrue.getLatitude())) return false;
                    if (!isSame(oldItemTrue.getLongitude(), newItemTrue.getLongitude())) return false;
                    if (!isSame(oldItemTrue.getName(), newItemTrue.getName())) return false;
                    if (!isSame(oldItemTrue.getAddress(), newItemTrue.getAddress())) return false;
                    if (oldItemTrue.getSelected() != newItemTrue.getSelected()) return false;
                    return true;
                }
                // state, width, height and progress with !=, cover through isSame. An upload
                // moving from 40 to 41 percent progress makes the pair differ.
                if(TrendRecordingPublishBarViewModel.class.equals(type)){
                    TrendRecordingPublishBarViewModel oldItemTrue = ((TrendRecordingPublishBarViewModel)oldItem);
                    TrendRecordingPublishBarViewModel newItemTrue = ((TrendRecordingPublishBarViewModel)newItem);
                    if (oldItemTrue.state != newItemTrue.state) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (oldItemTrue.width != newItemTrue.width) return false;
                    if (oldItemTrue.height != newItemTrue.height) return false;
                    if (oldItemTrue.progress != newItemTrue.progress) return false;
                    return true;
                }
                // livePartyList alone decides.
                if(TrendFamilyLiveRecommendViewModel.class.equals(type)){
                    TrendFamilyLiveRecommendViewModel oldItemTrue = ((TrendFamilyLiveRecommendViewModel)oldItem);
                    TrendFamilyLiveRecommendViewModel newItemTrue = ((TrendFamilyLiveRecommendViewModel)newItem);
                    if (!isSame(oldItemTrue.livePartyList, newItemTrue.livePartyList)) return false;
                    return true;
                }
                // path goes through isSame and imageType through !=. convert returns uri, which is
                // not compared.
                if(com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel.class.equals(type)){
                    com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel oldItemTrue = ((com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel)oldItem);
                    com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel newItemTrue = ((com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel)newItem);
                    if (!isSame(oldItemTrue.path, newItemTrue.path)) return false;
                    if (oldItemTrue.imageType != newItemTrue.imageType) return false;
                    return true;
                }
                // Six checks. playCount, isPrivate and likeNum use !=, the rest isSame; convert
                // returns key for this class.
                if(com.lorrenia.quasato.chat.post.SendPostAdapter.SendPostModel.class.equals(type)){
                    com.lorrenia.quasato.chat.post.SendPostAdapter.SendPostModel oldItemTrue = ((com.lorrenia.quasato.chat.post.SendPostAdapter.SendPostModel)oldItem);
                    com.lorrenia.quasato.chat.post.SendPostAdapter.SendPostModel newItemTrue = ((com.lorrenia.quasato.chat.post.SendPostAdapter.SendPostModel)newItem);
                    if (!isSame(oldItemTrue.description, newItemTrue.description)) return false;
                    if (oldItemTrue.playCount != newItemTrue.playCount) return false;
                    if (oldItemTrue.isPrivate != newItemTrue.isPrivate) return false;
                    if (!isSame(oldItemTrue.coverUrl, newItemTrue.coverUrl)) return false;
                    if (!isSame(oldItemTrue.tweet, newItemTrue.tweet)) return false;
                    if (oldItemTrue.likeNum != newItemTrue.likeNum) return false;
                    return true;
                }
                // Fifteen checks. singSongRank, isShowed and isShared use != and the other twelve
                // isSame. The first eleven are the same as in TrendNearByRecordingViewModel.
                if(TrendRecordingViewModel.class.equals(type)){
                    TrendRecordingViewModel oldItemTrue = ((TrendRecordingViewModel)oldItem);
                    TrendRecordingViewModel newItemTrue = ((TrendRecordingViewModel)newItem);
                    if (!isSame(oldItemTrue.recording, newItemTrue.recording)) return false;
                    if (!isSame(oldItemTrue.user, newItemTrue.user)) return false;
                    if (!isSame(oldItemTrue.song, newItemTrue.song)) return false;
                    if (!isSame(oldItemTrue.sharedByUserModel, newItemTrue.sharedByUserModel)) return false;
                    if (!isSame(oldItemTrue.invitedUserModel, newItemTrue.invitedUserModel)) return false;
                    if (!isSame(oldItemTrue.contest, newItemTrue.contest)) return false;
                    if (!isSame(oldItemTrue.starModel, newItemTrue.starModel)) return false;
                    if (!isSame(oldItemTrue.usherModel, newItemTrue.usherModel)) return false;
                    if (oldItemTrue.singSongRank != newItemTrue.singSongRank) return false;
                    if (!isSame(oldItemTrue.rankTags, newItemTrue.rankTags)) return false;
                    if (!isSame(oldItemTrue.rankTagInfo, newItemTrue.rankTagInfo)) return false;
                    if (!isSame(oldItemTrue.userShared, newItemTrue.userShared)) return false;
                    if (oldItemTrue.isShowed != newItemTrue.isShowed) return false;
                    if (oldItemTrue.isShared != newItemTrue.isShared) return false;
                    if (!isSame(oldItemTrue.containerType, newItemTrue.containerType)) return false;
                    return true;
                }
                // music alone decides, through isSame, so a registered music model is compared by
                // its own branch.
                if(TrendTweetMusicViewModel.class.equals(type)){
                    TrendTweetMusicViewModel oldItemTrue = ((TrendTweetMusicViewModel)oldItem);
                    TrendTweetMusicViewModel newItemTrue = ((TrendTweetMusicViewModel)newItem);
                    if (!isSame(oldItemTrue.music, newItemTrue.music)) return false;
                    return true;
                }
                // userModels then recordingName.
                if(UserJoinCollaborationModel.class.equals(type)){
                    UserJoinCollaborationModel oldItemTrue = ((UserJoinCollaborationModel)oldItem);
                    UserJoinCollaborationModel newItemTrue = ((UserJoinCollaborationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // userNum goes through isSame, then userModels and objectModels are compared
                // deeply.
                if(FollowUserModel.class.equals(type)){
                    FollowUserModel oldItemTrue = ((FollowUserModel)oldItem);
                    FollowUserModel newItemTrue = ((FollowUserModel)newItem);
                    if (!isSame(oldItemTrue.userNum, newItemTrue.userNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.objectModels, newItemTrue.objectModels)) return false;
                    return true;
                }
                // Five fields, all through isSame; actionUrl is compared last.
                if(ReceiveGiftCoupleSpaceModel.class.equals(type)){
                    ReceiveGiftCoupleSpaceModel oldItemTrue = ((ReceiveGiftCoupleSpaceModel)oldItem);
                    ReceiveGiftCoupleSpaceModel newItemTrue = ((ReceiveGiftCoupleSpaceModel)newItem);
                    if (!isSame(oldItemTrue.giftModels, newItemTrue.giftModels)) return false;
                    if (!isSame(oldItemTrue.songName, newItemTrue.songName)) return false;
                    if (!isSame(oldItemTrue.user, newItemTrue.user)) return false;
                    if (!isSame(oldItemTrue.text, newItemTrue.text)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                // userModels, recordingName and recordingId, all through isSame.
                if(InvitedCollaborationModel.class.equals(type)){
                    InvitedCollaborationModel oldItemTrue = ((InvitedCollaborationModel)oldItem);
                    InvitedCollaborationModel newItemTrue = ((InvitedCollaborationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    return true;
                }
                // name and avatar only.
                if(ProfileUserComponent.Model.class.equals(type)){
                    ProfileUserComponent.Model oldItemTrue = ((ProfileUserComponent.Model)oldItem);
                    ProfileUserComponent.Model newItemTrue = ((ProfileUserComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    return true;
                }
                // timeStamp alone uses !=; the six other fields, including the two counters, go
                // through isSame.
                if(FamilyDailyBinder.FamilyDailyModel.class.equals(type)){
                    FamilyDailyBinder.FamilyDailyModel oldItemTrue = ((FamilyDailyBinder.FamilyDailyModel)oldItem);
                    FamilyDailyBinder.FamilyDailyModel newItemTrue = ((FamilyDailyBinder.FamilyDailyModel)newItem);
                    if (!isSame(oldItemTrue.user, newItemTrue.user)) return false;
                    if (oldItemTrue.timeStamp != newItemTrue.timeStamp) return false;
                    if (!isSame(oldItemTrue.expNum, newItemTrue.expNum)) return false;
                    if (!isSame(oldItemTrue.giftNum, newItemTrue.giftNum)) return false;
                    if (!isSame(oldItemTrue.taskName, newItemTrue.taskName)) return false;
                    if (!isSame(oldItemTrue.gift, newItemTrue.gift)) return false;
                    if (!isSame(oldItemTrue.baseUrl, newItemTrue.baseUrl)) return false;
                    return true;
                }
                // familyDailyList is walked before title is read.
                if(MomentFamilyDailyViewModel.class.equals(type)){
                    MomentFamilyDailyViewModel oldItemTrue = ((MomentFamilyDailyViewModel)oldItem);
                    MomentFamilyDailyViewModel newItemTrue = ((MomentFamilyDailyViewModel)newItem);
                    if (!isSame(oldItemTrue.familyDailyList, newItemTrue.familyDailyList)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // userModels then commentContent.
                if(CommentRepliedModel.class.equals(type)){
                    CommentRepliedModel oldItemTrue = ((CommentRepliedModel)oldItem);
                    CommentRepliedModel newItemTrue = ((CommentRepliedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // The labels package class, separate from label.LabelComponent.Model, which
                // convert handles. Only name is compared.
                if(labels.LabelComponent.Model.class.equals(type)){
                    labels.LabelComponent.Model oldItemTrue = ((labels.LabelComponent.Model)oldItem);
                    labels.LabelComponent.Model newItemTrue = ((labels.LabelComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                // displayText alone decides. convert returns stableId and getDistance reads
                // tagName.
                if(com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel.class.equals(type)){
                    com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel oldItemTrue = ((com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel)oldItem);
                    com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel newItemTrue = ((com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel)newItem);
                    if (!isSame(oldItemTrue.displayText, newItemTrue.displayText)) return false;
                    return true;
                }
                // expanded uses != after five isSame checks. Expanding a row makes it differ from
                // its collapsed form even with unchanged data.
                if(UserRankRecordingAdapter.RecordingModel.class.equals(type)){
                    UserRankRecordingAdapter.RecordingModel oldItemTrue = ((UserRankRecordingAdapter.RecordingModel)oldItem);
                    UserRankRecordingAdapter.RecordingModel newItemTrue = ((UserRankRecordingAdapter.RecordingModel)newItem);
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.tagList, newItemTrue.tagList)) return false;
                    if (!isSame(oldItemTrue.timestamp, newItemTrue.timestamp)) return false;
                    if (oldItemTrue.expanded != newItemTrue.expanded) return false;
                    return true;
                }
                // userModels is compared deeply and coverNum with !=.
                if(RelivePushModel.class.equals(type)){
                    RelivePushModel oldItemTrue = ((RelivePushModel)oldItem);
                    RelivePushModel newItemTrue = ((RelivePushModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.coverNum != newItemTrue.coverNum) return false;
                    return true;
                }
                // Both values come from getters and go through isSame, so a boxed isSelect result
                // is settled by equals.
                if(LanguageSelectAdapter.LanguageModel.class.equals(type)){
                    LanguageSelectAdapter.LanguageModel oldItemTrue = ((LanguageSelectAdapter.LanguageModel)oldItem);
                    LanguageSelectAdapter.LanguageModel newItemTrue = ((LanguageSelectAdapter.LanguageModel)newItem);
                    if (!isSame(oldItemTrue.getName(), newItemTrue.getName())) return false;
                    if (!isSame(oldItemTrue.isSelect(), newItemTrue.isSelect())) return false;
                    return true;
                }
                // totalUserNum with != comes after the three isSame checks.
                if(NewLikeModel.class.equals(type)){
                    NewLikeModel oldItemTrue = ((NewLikeModel)oldItem);
                    NewLikeModel newItemTrue = ((NewLikeModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
                // pageSize and position use != around the song and list-name checks.
                if(com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel.class.equals(type)){
                    com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel oldItemTrue = ((com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel)oldItem);
                    com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel newItemTrue = ((com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel)newItem);
                    if (!isSame(oldItemTrue.song, newItemTrue.song)) return false;
                    if (oldItemTrue.pageSize != newItemTrue.pageSize) return false;
                    if (oldItemTrue.position != newItemTrue.position) return false;
                    if (!isSame(oldItemTrue.songListName, newItemTrue.songListName)) return false;
                    return true;
                }
                // Same four fields as ReplyCommentAggregationModel, including commentNum through
                // isSame.
                if(PraiseRecordCommentModel.class.equals(type)){
                    PraiseRecordCommentModel oldItemTrue = ((PraiseRecordCommentModel)oldItem);
                    PraiseRecordCommentModel newItemTrue = ((PraiseRecordCommentModel)newItem);
                    if (!isSame(oldItemTrue.commentNum, newItemTrue.commentNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
        // Reached for every class with no branch above, including String, Boolean and boxed
        // numbers, so the answer is that class's equals. From isSame, oldItem is never null here.
        // A direct call with null oldItem and an unhandled type throws NullPointerException.
        return oldItem.equals(newItem);
    }

    /**
     * Looks up clazz, not model's own class, and casts model without a check, so model must be an
     * instance of clazz or the cast throws ClassCastException. Each branch returns one field or
     * getter result; primitive fields come back boxed, such as an int index as an Integer. Any
     * class not listed yields null, so a null result does not tell an unknown class apart from a
     * null field.
     */
    @Override
    public Object convert(Object model, Class clazz) {
        // The three chart entity classes and ChartItem all expose a value field returned
        // unchanged.
        if (UserChartEntity.class.equals(clazz)) return ((UserChartEntity) model).value;
        if (PictureChartEntity.class.equals(clazz)) return ((PictureChartEntity) model).value;
        if (WorkChartEntity.class.equals(clazz)) return ((WorkChartEntity) model).value;
        if (ChartItem.class.equals(clazz)) return ((ChartItem) model).value;
        // Several component models from here on also return their value field.
        if (SendCollabComponent.Model.class.equals(clazz)) return ((SendCollabComponent.Model) model).value;
        if (PlayControlComponent.Model.class.equals(clazz)) return ((PlayControlComponent.Model) model).value;
        if (CheckableFriendComponent.CheckableFriendItem.class.equals(clazz))
            return ((CheckableFriendComponent.CheckableFriendItem) model).value;
        if (ShareCellComponent.Model.class.equals(clazz)) return ((ShareCellComponent.Model) model).value;
        // The only branch in this opening group that calls a method; getId runs on every lookup
        // for this class.
        if (PlayListItemViewModel.class.equals(clazz)) return ((PlayListItemViewModel) model).getId();
        // StarItem returns key, a field that neither matches nor getDistance reads for this class.
        if (GuideVideoStarAdapter.StarItem.class.equals(clazz))
            return ((GuideVideoStarAdapter.StarItem) model).key;
        // The celebrity tweet and video models return index, while the celebrity title and banner
        // models below return id.
        if (CelebrityPromotionTweetModel.class.equals(clazz))
            return ((CelebrityPromotionTweetModel) model).index;
        if (CelebrityReviewVideoModel.class.equals(clazz))
            return ((CelebrityReviewVideoModel) model).index;
        if (CelebrityTitleDelegate.CelebrityTitleModel.class.equals(clazz))
            return ((CelebrityTitleDelegate.CelebrityTitleModel) model).id;
        if (CelebrityBannerDelegate.CelebrityBannerGroup.class.equals(clazz))
            return ((CelebrityBannerDelegate.CelebrityBannerGroup) model).id;
        // The imported LoadMoreAdapter is app.playlist.comment.LoadMoreAdapter, the same class
        // matches names with its full package; it returns uniqueId.
        if (LoadMoreAdapter.LoadMoreModel.class.equals(clazz))
            return ((LoadMoreAdapter.LoadMoreModel) model).uniqueId;
        // CreatePlaylistModel has no branch in matches or getDistance; only its title is used
        // here.
        if (CreatePlaylistAdapter.CreatePlaylistModel.class.equals(clazz))
            return ((CreatePlaylistAdapter.CreatePlaylistModel) model).title;
        // Returns widthInPx, the field matches does not compare for this class.
        if (AvatarItemBinder.AvatarModel2.class.equals(clazz))
            return ((AvatarItemBinder.AvatarModel2) model).widthInPx;
        // SendPostModel returns key; matches compares content and getDistance hashes postId.
        if (SendPostAdapter.SendPostModel.class.equals(clazz))
            return ((SendPostAdapter.SendPostModel) model).key;
        if (EmptyStateDelegate.Model.class.equals(clazz))
            return ((EmptyStateDelegate.Model) model).value;
        // The Trend and Moment view models from here to TrendLiveRecommendViewModel return either
        // id or index, depending on the class.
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
        // MomentFamilyButtonViewModel is the only Trend or Moment model in this run that returns
        // legoIndex.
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
        // The two publish bars return recordingDbId and jobId, neither of which their matches
        // branches compare.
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
        // FamilyRoom returns id, the same field matches checks first for this class.
        if (FamilyRoomAdapter.FamilyRoom.class.equals(clazz))
            return ((FamilyRoomAdapter.FamilyRoom) model).id;
        // TopicListBean is read through getId, unlike the field reads around it.
        if (TopicListAdapter.TopicListBean.class.equals(clazz))
            return ((TopicListAdapter.TopicListBean) model).getId();
        if (ConnectAdapter.ConnectItem.class.equals(clazz))
            return ((ConnectAdapter.ConnectItem) model).key;
        // LocationGuideModel returns identity; it has no branch in matches or getDistance.
        if (LocationGuideAdapter.LocationGuideModel.class.equals(clazz))
            return ((LocationGuideAdapter.LocationGuideModel) model).identity;
        if (LiveCardComponent.Model.class.equals(clazz))
            return ((LiveCardComponent.Model) model).value;
        if (LiveBannerComponent.Model.class.equals(clazz))
            return ((LiveBannerComponent.Model) model).value;
        if (LiveListComponent.Model.class.equals(clazz))
            return ((LiveListComponent.Model) model).value;
        // FamilyDailyModel returns taskExpType, a field neither of the other two methods reads for
        // this class.
        if (FamilyDailyBinder.FamilyDailyModel.class.equals(clazz))
            return ((FamilyDailyBinder.FamilyDailyModel) model).taskExpType;
        if (MomentHeaderComponent.Model.class.equals(clazz))
            return ((MomentHeaderComponent.Model) model).value;
        if (MomentFooterComponent.Model.class.equals(clazz))
            return ((MomentFooterComponent.Model) model).value;
        if (BannerComponent.Model.class.equals(clazz))
            return ((BannerComponent.Model) model).value;
        // CommentTipsModel returns title, while matches compares cover and getDistance reads tips.
        if (UnreadCommentTipsBinder.CommentTipsModel.class.equals(clazz))
            return ((UnreadCommentTipsBinder.CommentTipsModel) model).title;
        // IdModel returns its id field.
        if (IdModel.class.equals(clazz)) return ((IdModel) model).id;
        if (QuickPostItemBinder.QuickPostListModel.class.equals(clazz))
            return ((QuickPostItemBinder.QuickPostListModel) model).key;
        if (TopicListComponent.TopicListModel.class.equals(clazz))
            return ((TopicListComponent.TopicListModel) model).uniqueKey;
        // ReportShotModel returns image.
        if (ReportShotAdapter.ReportShotModel.class.equals(clazz))
            return ((ReportShotAdapter.ReportShotModel) model).image;
        // ReportReasonModel returns reasonId, the same field getDistance hashes first for this
        // class.
        if (ReportReasonAdapter.ReportReasonModel.class.equals(clazz))
            return ((ReportReasonAdapter.ReportReasonModel) model).reasonId;
        if (FriendRecommendTitleAdapter.TitleModel.class.equals(clazz))
            return ((FriendRecommendTitleAdapter.TitleModel) model).title;
        // Both family delegates return tip; the join and notice models below return key and value.
        if (FamilyGroupTitleDelegate.TitleModel.class.equals(clazz))
            return ((FamilyGroupTitleDelegate.TitleModel) model).tip;
        if (FamilyTipMsgDelegate.TipMsgModel.class.equals(clazz))
            return ((FamilyTipMsgDelegate.TipMsgModel) model).tip;
        if (SystemFamilyJoinBinder.FamilyJoinModel.class.equals(clazz))
            return ((SystemFamilyJoinBinder.FamilyJoinModel) model).key;
        if (FamilyNoticeDelegate.NoticeModel.class.equals(clazz))
            return ((FamilyNoticeDelegate.NoticeModel) model).value;
        // From here through GeneralMessageModel every message model returns its legoIndex field.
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
        // RecordingOnTheListModel returns index rather than legoIndex, unlike the message models
        // above it.
        if (RecordingOnTheListModel.class.equals(clazz))
            return ((RecordingOnTheListModel) model).index;
        // PasswordBannerModel, LocationItem and HideLocationModel are read through getters.
        if (PasswordBannerModel.class.equals(clazz))
            return ((PasswordBannerModel) model).getUniqueId();
        if (LocationAdapter.LocationItem.class.equals(clazz))
            return ((LocationAdapter.LocationItem) model).getPlaceId();
        if (HideLocationAdapter.HideLocationModel.class.equals(clazz))
            return ((HideLocationAdapter.HideLocationModel) model).getContent();
        // ExhibitEmptyAdapter.EmptyModel returns position, while matches checks loading and
        // getDistance scores visible.
        if (ExhibitEmptyAdapter.EmptyModel.class.equals(clazz))
            return ((ExhibitEmptyAdapter.EmptyModel) model).position;
        if (VideoRecordingComponent.VideoRecordingItem.class.equals(clazz))
            return ((VideoRecordingComponent.VideoRecordingItem) model).value;
        // AudioExhibitModel returns tweetId; the two video item classes around it return value.
        if (AudioExhibitAdapter.AudioExhibitModel.class.equals(clazz))
            return ((AudioExhibitAdapter.AudioExhibitModel) model).tweetId;
        if (VideoComponent.VideoItem.class.equals(clazz))
            return ((VideoComponent.VideoItem) model).value;
        if (ProfileSectionComponent.Model.class.equals(clazz))
            return ((ProfileSectionComponent.Model) model).value;
        if (ProfileItemModel.class.equals(clazz))
            return ((ProfileItemModel) model).value;
        // BlockedUserModel returns userId and UserRankRecordingAdapter.RecordingModel returns
        // recordingId; matches also compares recordingId for the second.
        if (BlockedUserAdapter.BlockedUserModel.class.equals(clazz))
            return ((BlockedUserAdapter.BlockedUserModel) model).userId;
        if (UserRankRecordingAdapter.RecordingModel.class.equals(clazz))
            return ((UserRankRecordingAdapter.RecordingModel) model).recordingId;
        if (CreateEntranceComponent.Model.class.equals(clazz))
            return ((CreateEntranceComponent.Model) model).value;
        if (CategoryModel.class.equals(clazz))
            return ((CategoryModel) model).value;
        // ImageListModel returns uri, while matches compares path.
        if (ImageListAdapter.ImageListModel.class.equals(clazz))
            return ((ImageListAdapter.ImageListModel) model).uri;
        if (TopicItemComponent.TopicItem.class.equals(clazz))
            return ((TopicItemComponent.TopicItem) model).value;
        if (TopicHeaderComponent.TopicHeaderItem.class.equals(clazz))
            return ((TopicHeaderComponent.TopicHeaderItem) model).value;
        if (LabelComponent.Model.class.equals(clazz))
            return ((LabelComponent.Model) model).value;
        // The tag models from here to EmptyStateModel return stableId, except TagAdapter.TagItem,
        // which returns getKey.
        if (SelectedTagAdapter.SelectedTagModel.class.equals(clazz))
            return ((SelectedTagAdapter.SelectedTagModel) model).stableId;
        if (OfficialTagAdapter.OfficialTagModel.class.equals(clazz))
            return ((OfficialTagAdapter.OfficialTagModel) model).stableId;
        if (TagAdapter.TagItem.class.equals(clazz))
            return ((TagAdapter.TagItem) model).getKey();
        if (CreateTagAdapter.TagItem.class.equals(clazz))
            return ((CreateTagAdapter.TagItem) model).stableId;
        if (SearchResultAdapter.SearchResultModel.class.equals(clazz))
            return ((SearchResultAdapter.SearchResultModel) model).stableId;
        if (EmptyStateAdapter.EmptyStateModel.class.equals(clazz))
            return ((EmptyStateAdapter.EmptyStateModel) model).stableId;
        // FriendModel2 returns name; matches compares avatarUrl, tip and invited, and getDistance
        // hashes userId and userName.
        if (InviteFriendAdapter.FriendModel2.class.equals(clazz))
            return ((InviteFriendAdapter.FriendModel2) model).name;
        // SectionModel returns title.
        if (SectionAdapter.SectionModel.class.equals(clazz))
            return ((SectionAdapter.SectionModel) model).title;
        if (CommonItemComponent.Model.class.equals(clazz))
            return ((CommonItemComponent.Model) model).value;
        if (CommonListComponent.Model.class.equals(clazz))
            return ((CommonListComponent.Model) model).value;
        if (NetworkUtils.Model.class.equals(clazz))
            return ((NetworkUtils.Model) model).value;
        if (FriendShipDecorationAdapter.DecorationItem.class.equals(clazz))
            return ((FriendShipDecorationAdapter.DecorationItem) model).key;
        // StickerModel2 returns index. Its matches branch compares imageUrl and isSelect.
        if (StickerAdapter.StickerModel2.class.equals(clazz))
            return ((StickerAdapter.StickerModel2) model).index;
        // ImageAttachment.Item returns imagePath, which matches does not compare.
        if (ImageAttachment.Item.class.equals(clazz))
            return ((ImageAttachment.Item) model).imagePath;
        // LanguageModel returns the result of getCode.
        if (LanguageSelectAdapter.LanguageModel.class.equals(clazz))
            return ((LanguageSelectAdapter.LanguageModel) model).getCode();
        // PopularSingerAdapter.SingerModel returns id while matches compares artist;
        // PlayDetailActionAdapter.ActionModel returns name while matches compares type and icon.
        if (PopularSingerAdapter.SingerModel.class.equals(clazz))
            return ((PopularSingerAdapter.SingerModel) model).id;
        if (PlayDetailActionAdapter.ActionModel.class.equals(clazz))
            return ((PlayDetailActionAdapter.ActionModel) model).name;
        // FriendAvatarModel returns getIdentity, a getter matches does not call.
        if (FriendAvatarItemBinder.FriendAvatarModel.class.equals(clazz))
            return ((FriendAvatarItemBinder.FriendAvatarModel) model).getIdentity();
        if (ShareTargetAdapter.ShareTargetModel.class.equals(clazz))
            return ((ShareTargetAdapter.ShareTargetModel) model).value;
        if (ShareOptionAdapter.ShareOptionModel.class.equals(clazz))
            return ((ShareOptionAdapter.ShareOptionModel) model).value;
        // ShareItemAdapter.ShareItem returns name, while matches compares type and iconRes.
        if (ShareItemAdapter.ShareItem.class.equals(clazz))
            return ((ShareItemAdapter.ShareItem) model).name;
        // No branch matched clazz.
        return null;
    }

    /**
     * Deep comparison entry point, ordered so the cheap tests come first. Two nulls are equal, a
     * single null is not, and lists and arrays are compared element by element. Any other pair
     * with equal runtime classes goes to matches, which may call back here for nested fields, so
     * the recursion goes as deep as the model graph.
     */
    @Override
    public boolean isSame(Object oldModel, Object newModel) {
        // Same reference or two nulls: equal without reading anything. This also cuts the walk
        // short when both sides share one nested list instance.
        if (oldModel == newModel) {
            return true;
        }

        // After the identity test at most one side is null here, so a null paired with a value
        // returns false.
        if (oldModel == null || newModel == null) {
            return false;
        }

        // Exact class equality runs before any content is read. An ArrayList never equals a
        // LinkedList with the same elements, and an Integer never equals a Long of the same
        // number. It also makes the casts in matches hold for both objects.
        if (!oldModel.getClass().equals(newModel.getClass())) {
            return false;
        }

        // The classes are already equal, so newModel is a List too whenever oldModel is.
        if (oldModel instanceof List) {
            List oldList = (List) oldModel;
            List newList = (List) newModel;

            int n = oldList.size();

            // Lists of different sizes differ at once. Two empty lists of the same class pass this
            // check, the loop below runs zero times, and the result is true.
            if (newList.size() != n) {
                return false;
            }

            // Starts at true so that a zero-length list returns true.
            boolean sameList = true;

            // Elements are compared by position through isSame, so nested lists, arrays and models
            // are compared deeply, and moving an element changes the result. get(i) is called for
            // each index, so each read costs what indexed access costs on that List class.
            for (int i = 0; i < n; i++) {
                sameList = isSame(oldList.get(i), newList.get(i));
                // Stops at the first unequal pair; for lists [a, b, c] and [a, x, c], c is never
                // compared.
                if (!sameList) break;
            }

            return sameList;

        }

        // Handles any array through java.lang.reflect.Array, so primitive arrays such as int[]
        // work as well as object arrays. Arrays with different component types already failed the
        // class test above.
        if (oldModel.getClass().isArray()) {
            int oldArrayLength = Array.getLength(oldModel);
            int newArrayLength = Array.getLength(newModel);

            // Arrays of different lengths differ. A zero-length pair skips the loop and returns
            // true.
            if (oldArrayLength != newArrayLength) {
                return false;
            }

            boolean sameArray = true;

            for (int i = 0; i < oldArrayLength; i++) {
                // Array.get boxes primitive elements. For int[] arrays holding 1000 each, the two
                // boxes may be distinct objects, fail the identity test, and then match through
                // equals in the fallback of matches.
                sameArray = isSame(Array.get(oldModel, i), Array.get(newModel, i));
                if (!sameArray) break;
            }

            return sameArray;

        }

        // Any other object, including Strings and boxed values, goes to matches with its runtime
        // class. Classes without a branch there are decided by equals.
        return matches(oldModel, newModel, oldModel.getClass());
    }

    /**
     * Builds a score from a running double sum that starts at 0. A reference field adds its
     * hashCode, or 12345 when null. A boolean adds 2335 when true and 1214 when false, and a
     * number adds its value times 1000 in int, long or float arithmetic as written. Adding into a
     * double means many large hash codes do not wrap around as int addition would. A class with no
     * branch gets -1.
     */
    @Override
    public double getDistance(Object body, Class modelClass) {
        // A null body scores 0, the same as getScore returns for null. This is what the
        // TrendTweetMusicViewModel branch below gets when music is null.
        if (body == null) {
            return 0;
        }
        // The inner braces only scope the data variable. An activity of null adds 12345; if
        // activity holds the String "a", its hash code 97 is added instead.
        if (ValueHolder.class.equals(modelClass)) {
            double score = 0;
            {
                final ValueHolder data = (ValueHolder) body;
                score += (data.activity != null ? data.activity.hashCode() : 12345);
            }
            return score;
        }
        // Two references and two booleans. friendId null, friendName "ab", checked true and
        // enabled false give 12345 + 3105 + 2335 + 1214 = 18999. The fields read here differ from
        // those matches compares for this class.
        if (CheckableFriendComponent.CheckableFriendItem.class.equals(modelClass)) {
            double score = 0;
            {
                final CheckableFriendComponent.CheckableFriendItem data = (CheckableFriendComponent.CheckableFriendItem) body;
                score += (data.friendId != null ? data.friendId.hashCode() : 12345);
                score += (data.friendName != null ? data.friendName.hashCode() : 12345);
                score += (data.getChecked() ? 2335 : 1214);
                score += (data.enabled ? 2335 : 1214);
            }
            return score;
        }
        // ShareCellModel is a different class from the ShareCellComponent.Model that matches
        // handles. With id, title and iconUrl all null and type 2, the score is 3 × 12345 + 2000 =
        // 39035.
        if (ShareCellComponent.ShareCellModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ShareCellComponent.ShareCellModel data = (ShareCellComponent.ShareCellModel) body;
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.iconUrl != null ? data.iconUrl.hashCode() : 12345);
                score += data.type * (1000);
            }
            return score;
        }
        // getMediaSrcEntity is called twice when it returns non-null, once for the test and once
        // for the hash, so it should return the same object each time.
        if (PlayListItemViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PlayListItemViewModel data = (PlayListItemViewModel) body;
                score += (data.getMediaSrcEntity() != null ? data.getMediaSrcEntity().hashCode() : 12345);
            }
            return score;
        }
        // Mixes references, a boolean and two numbers scaled by 1000. index 1, videoCount 4,
        // isSelected false and three null references give 1000 + 4000 + 1214 + 37035 = 43249.
        if (GuideVideoStarAdapter.StarItem.class.equals(modelClass)) {
            double score = 0;
            {
                final GuideVideoStarAdapter.StarItem data = (GuideVideoStarAdapter.StarItem) body;
                score += (data.userId != null ? data.userId.hashCode() : 12345);
                score += (data.isFollowed != null ? data.isFollowed.hashCode() : 12345);
                score += data.index * (1000);
                score += (data.isSelected ? 2335 : 1214);
                score += data.videoCount * (1000);
                score += (data.avatarUrl != null ? data.avatarUrl.hashCode() : 12345);
            }
            return score;
        }
        // Same three fields as the matches branch. With all three null the score is 3 × 12345 =
        // 37035.
        if (CelebrityPromotionTweetModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CelebrityPromotionTweetModel data = (CelebrityPromotionTweetModel) body;
                score += (data.backImg != null ? data.backImg.hashCode() : 12345);
                score += (data.label != null ? data.label.hashCode() : 12345);
                score += (data.portraits != null ? data.portraits.hashCode() : 12345);
            }
            return score;
        }
        // Sums the four fields that matches compares for this class, each null adding 12345.
        if (CelebrityReviewVideoModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CelebrityReviewVideoModel data = (CelebrityReviewVideoModel) body;
                score += (data.video != null ? data.video.hashCode() : 12345);
                score += (data.reviewUser != null ? data.reviewUser.hashCode() : 12345);
                score += (data.reviewContent != null ? data.reviewContent.hashCode() : 12345);
                score += (data.reviewTextLayout != null ? data.reviewTextLayout.hashCode() : 12345);
            }
            return score;
        }
        // Reads showMore and title, while matches uses visible and title. showMore true with title
        // null gives 2335 + 12345 = 14680.
        if (CelebrityTitleDelegate.CelebrityTitleModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CelebrityTitleDelegate.CelebrityTitleModel data = (CelebrityTitleDelegate.CelebrityTitleModel) body;
                score += data.showMore ? 2335 : 1214;
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        // Hashes banners and title, while matches compares banners and subtitle.
        if (CelebrityBannerDelegate.CelebrityBannerGroup.class.equals(modelClass)) {
            double score = 0;
            {
                final CelebrityBannerDelegate.CelebrityBannerGroup data = (CelebrityBannerDelegate.CelebrityBannerGroup) body;
                score += (data.banners != null ? data.banners.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        // CommentListComponent.LoadMoreModel, a different class from
        // app.playlist.comment.LoadMoreAdapter.LoadMoreModel. Its five fields match that class's
        // field names; five nulls give 61725.
        if (CommentListComponent.LoadMoreModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CommentListComponent.LoadMoreModel data = (CommentListComponent.LoadMoreModel) body;
                score += (data.showCommentNum != null ? data.showCommentNum.hashCode() : 12345);
                score += (data.callBackUrl != null ? data.callBackUrl.hashCode() : 12345);
                score += (data.rootComment != null ? data.rootComment.hashCode() : 12345);
                score += (data.uniRootComment != null ? data.uniRootComment.hashCode() : 12345);
                score += (data.status != null ? data.status.hashCode() : 12345);
            }
            return score;
        }
        // size is scaled by 1000. size 48 with level and verifiedInfo null gives 48000 + 24690 =
        // 72690.
        if (AvatarItemBinder.AvatarModel2.class.equals(modelClass)) {
            double score = 0;
            {
                final AvatarItemBinder.AvatarModel2 data = (AvatarItemBinder.AvatarModel2) body;
                score += data.size * (1000);
                score += (data.level != null ? data.level.hashCode() : 12345);
                score += (data.verifiedInfo != null ? data.verifiedInfo.hashCode() : 12345);
            }
            return score;
        }
        // Six terms. progress 30, status 1, isFailed false and the three references null give
        // 30000 + 1000 + 1214 + 37035 = 69249.
        if (SendPostAdapter.SendPostModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SendPostAdapter.SendPostModel data = (SendPostAdapter.SendPostModel) body;
                score += (data.postId != null ? data.postId.hashCode() : 12345);
                score += data.progress * (1000);
                score += (data.isFailed ? 2335 : 1214);
                score += (data.coverUrl != null ? data.coverUrl.hashCode() : 12345);
                score += (data.tweet != null ? data.tweet.hashCode() : 12345);
                score += data.status * (1000);
            }
            return score;
        }
        // message is the only field; a null message makes the score exactly 12345.
        if (EmptyStateDelegate.OnlineSongListener.class.equals(modelClass)) {
            double score = 0;
            {
                final EmptyStateDelegate.OnlineSongListener data = (EmptyStateDelegate.OnlineSongListener) body;
                score += (data.message != null ? data.message.hashCode() : 12345);
            }
            return score;
        }
        // The single content field decides: 12345 when null, otherwise its hash code.
        if (TrendDataNumViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendDataNumViewModel data = (TrendDataNumViewModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
            }
            return score;
        }
        // One list field. If topicBannerList is a List, its hashCode combines its elements' hashes
        // in order.
        if (MomentTopicBannerViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentTopicBannerViewModel data = (MomentTopicBannerViewModel) body;
                score += (data.topicBannerList != null ? data.topicBannerList.hashCode() : 12345);
            }
            return score;
        }
        // video alone contributes.
        if (TrendTweetVideoViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetVideoViewModel data = (TrendTweetVideoViewModel) body;
                score += (data.video != null ? data.video.hashCode() : 12345);
            }
            return score;
        }
        // The shared four-field pattern. With all four null the score is 4 × 12345 = 49380; the
        // same pattern repeats for TrendPYMKViewModel, the vertical variant and the hot-topic
        // model.
        if (TrendRecommendUserRecordingsViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendRecommendUserRecordingsViewModel data = (TrendRecommendUserRecordingsViewModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.actionText != null ? data.actionText.hashCode() : 12345);
                score += (data.recommendList != null ? data.recommendList.hashCode() : 12345);
            }
            return score;
        }
        // Same three fields as the matches branch for this class.
        if (MomentFamilyButtonViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentFamilyButtonViewModel data = (MomentFamilyButtonViewModel) body;
                score += (data.momentFamilyButtons != null ? data.momentFamilyButtons.hashCode() : 12345);
                score += (data.selfRoleId != null ? data.selfRoleId.hashCode() : 12345);
                score += (data.controlButtonsUpdateTimes != null ? data.controlButtonsUpdateTimes.hashCode() : 12345);
            }
            return score;
        }
        if (TrendPYMKViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendPYMKViewModel data = (TrendPYMKViewModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.actionText != null ? data.actionText.hashCode() : 12345);
                score += (data.recommendList != null ? data.recommendList.hashCode() : 12345);
            }
            return score;
        }
        // familyDailyList and title, the same pair matches compares.
        if (MomentFamilyDailyViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentFamilyDailyViewModel data = (MomentFamilyDailyViewModel) body;
                score += (data.familyDailyList != null ? data.familyDailyList.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        // Hashes logSource where matches compares card, and adds the card-close boolean. All six
        // references null and isSupportCardClose false give 74070 + 1214 = 75284.
        if (TrendBaseTweetViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendBaseTweetViewModel data = (TrendBaseTweetViewModel) body;
                score += (data.tweetSymbol != null ? data.tweetSymbol.hashCode() : 12345);
                score += (data.mvPhotos != null ? data.mvPhotos.hashCode() : 12345);
                score += (data.comments != null ? data.comments.hashCode() : 12345);
                score += (data.recommendReason != null ? data.recommendReason.hashCode() : 12345);
                score += (data.commentList != null ? data.commentList.hashCode() : 12345);
                score += (data.logSource != null ? data.logSource.hashCode() : 12345);
                score += data.isSupportCardClose ? 2335 : 1214;
            }
            return score;
        }
        // getTabLabels is called twice when non-null. currentIndex is tested for null, so it is a
        // reference such as a boxed number.
        if (TrendTabLabelViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTabLabelViewModel data = (TrendTabLabelViewModel) body;
                score += (data.getTabLabels() != null ? data.getTabLabels().hashCode() : 12345);
                score += (data.currentIndex != null ? data.currentIndex.hashCode() : 12345);
            }
            return score;
        }
        // Three references plus isLoading. All null and loading true give 37035 + 2335 = 39370.
        if (TrendClickSplitLineViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendClickSplitLineViewModel data = (TrendClickSplitLineViewModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.callback != null ? data.callback.hashCode() : 12345);
                score += (data.link != null ? data.link.hashCode() : 12345);
                score += data.isLoading ? 2335 : 1214;
            }
            return score;
        }
        // width and height are multiplied by 1000.0f in float before being added. state 2, cover
        // null, width 1.5, height 2 and progress 50 give 2000 + 12345 + 1500 + 2000 + 50000 =
        // 67845.
        if (TrendRecordingPublishBarViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendRecordingPublishBarViewModel data = (TrendRecordingPublishBarViewModel) body;
                score += data.state * (1000);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                score += data.width * (1000.0f);
                score += data.height * (1000.0f);
                score += data.progress * (1000);
            }
            return score;
        }
        // Thirteen terms: eleven references, singSongRank times 1000 and isClicked. A rank of 2
        // alone contributes 2000.
        if (TrendNearByRecordingViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendNearByRecordingViewModel data = (TrendNearByRecordingViewModel) body;
                score += (data.recording != null ? data.recording.hashCode() : 12345);
                score += (data.user != null ? data.user.hashCode() : 12345);
                score += (data.song != null ? data.song.hashCode() : 12345);
                score += (data.sharedByUserModel != null ? data.sharedByUserModel.hashCode() : 12345);
                score += (data.invitedUserModel != null ? data.invitedUserModel.hashCode() : 12345);
                score += (data.contest != null ? data.contest.hashCode() : 12345);
                score += (data.starModel != null ? data.starModel.hashCode() : 12345);
                score += (data.usherModel != null ? data.usherModel.hashCode() : 12345);
                score += data.singSongRank * (1000);
                score += (data.rankTags != null ? data.rankTags.hashCode() : 12345);
                score += (data.rankTagInfo != null ? data.rankTagInfo.hashCode() : 12345);
                score += data.isClicked ? 2335 : 1214;
                score += (data.containerType != null ? data.containerType.hashCode() : 12345);
            }
            return score;
        }
        // draftId is multiplied as a long and progress as a float. draftId 7, state 1, progress
        // 0.5 and two null references give 7000 + 1000 + 500 + 24690 = 33190.
        if (TrendTweetPublishBarViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetPublishBarViewModel data = (TrendTweetPublishBarViewModel) body;
                score += data.draftId * (1000L);
                score += data.state * (1000);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                score += (data.compose != null ? data.compose.hashCode() : 12345);
                score += data.progress * (1000.0f);
            }
            return score;
        }
        // familyRoomList and title, the same pair matches compares.
        if (MomentFamilyRoomViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentFamilyRoomViewModel data = (MomentFamilyRoomViewModel) body;
                score += (data.familyRoomList != null ? data.familyRoomList.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        if (TrendBillboardRankingViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendBillboardRankingViewModel data = (TrendBillboardRankingViewModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        if (TrendPYMKVerticalViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendPYMKVerticalViewModel data = (TrendPYMKVerticalViewModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.actionText != null ? data.actionText.hashCode() : 12345);
                score += (data.recommendList != null ? data.recommendList.hashCode() : 12345);
            }
            return score;
        }
        if (TrendHotTopicViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendHotTopicViewModel data = (TrendHotTopicViewModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.actionText != null ? data.actionText.hashCode() : 12345);
                score += (data.recommendList != null ? data.recommendList.hashCode() : 12345);
            }
            return score;
        }
        if (TrendSplitViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendSplitViewModel data = (TrendSplitViewModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.desc != null ? data.desc.hashCode() : 12345);
            }
            return score;
        }
        // Fifteen terms mirroring the fifteen checks in matches: twelve references, singSongRank
        // times 1000, and two booleans.
        if (TrendRecordingViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendRecordingViewModel data = (TrendRecordingViewModel) body;
                score += (data.recording != null ? data.recording.hashCode() : 12345);
                score += (data.user != null ? data.user.hashCode() : 12345);
                score += (data.song != null ? data.song.hashCode() : 12345);
                score += (data.sharedByUserModel != null ? data.sharedByUserModel.hashCode() : 12345);
                score += (data.invitedUserModel != null ? data.invitedUserModel.hashCode() : 12345);
                score += (data.contest != null ? data.contest.hashCode() : 12345);
                score += (data.starModel != null ? data.starModel.hashCode() : 12345);
                score += (data.usherModel != null ? data.usherModel.hashCode() : 12345);
                score += data.singSongRank * (1000);
                score += (data.rankTags != null ? data.rankTags.hashCode() : 12345);
                score += (data.rankTagInfo != null ? data.rankTagInfo.hashCode() : 12345);
                score += (data.userShared != null ? data.userShared.hashCode() : 12345);
                score += data.isShowed ? 2335 : 1214;
                score += data.isShared ? 2335 : 1214;
                score += (data.containerType != null ? data.containerType.hashCode() : 12345);
            }
            return score;
        }
        // totalCount 5, isSupportSearch true and userID null give 5000 + 2335 + 12345 = 19680.
        if (MomentsHeaderCountViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentsHeaderCountViewModel data = (MomentsHeaderCountViewModel) body;
                score += data.totalCount * (1000);
                score += data.isSupportSearch ? 2335 : 1214;
                score += (data.userID != null ? data.userID.hashCode() : 12345);
            }
            return score;
        }
        // guideCard alone contributes.
        if (TrendGuideViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendGuideViewModel data = (TrendGuideViewModel) body;
                score += (data.guideCard != null ? data.guideCard.hashCode() : 12345);
            }
            return score;
        }
        // images alone contributes.
        if (TrendTweetImageViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetImageViewModel data = (TrendTweetImageViewModel) body;
                score += (data.images != null ? data.images.hashCode() : 12345);
            }
            return score;
        }
        // The one branch that scores a nested value through getScore rather than hashCode. A null
        // music adds 0, not 12345, and music of a class with no branch here adds -1.
        if (TrendTweetMusicViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetMusicViewModel data = (TrendTweetMusicViewModel) body;
                score += getScore(data.music);
            }
            return score;
        }
        // records alone contributes.
        if (TweetUserViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TweetUserViewModel data = (TweetUserViewModel) body;
                score += (data.records != null ? data.records.hashCode() : 12345);
            }
            return score;
        }
        // getContent is called twice when non-null.
        if (TrendRecordEntranceViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendRecordEntranceViewModel data = (TrendRecordEntranceViewModel) body;
                score += (data.getContent() != null ? data.getContent().hashCode() : 12345);
            }
            return score;
        }
        // Three references, the same three that matches compares.
        if (MomentCpRankViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentCpRankViewModel data = (MomentCpRankViewModel) body;
                score += (data.cpRankLists != null ? data.cpRankLists.hashCode() : 12345);
                score += (data.seeMoreDeeplink != null ? data.seeMoreDeeplink.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        // livePartyList alone contributes, as in the family live variant just below.
        if (TrendLiveRecommendViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendLiveRecommendViewModel data = (TrendLiveRecommendViewModel) body;
                score += (data.livePartyList != null ? data.livePartyList.hashCode() : 12345);
            }
            return score;
        }
        if (TrendFamilyLiveRecommendViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendFamilyLiveRecommendViewModel data = (TrendFamilyLiveRecommendViewModel) body;
                score += (data.livePartyList != null ? data.livePartyList.hashCode() : 12345);
            }
            return score;
        }
        // Reads roomId, name, description, avatars and memberCount, a different set from the id,
        // deeplink and title fields matches compares. A room with memberCount 8 and all five
        // references null scores 8000 + 61725 = 69725.
        if (FamilyRoomAdapter.FamilyRoom.class.equals(modelClass)) {
            double score = 0;
            {
                final FamilyRoomAdapter.FamilyRoom data = (FamilyRoomAdapter.FamilyRoom) body;
                score += (data.roomId != null ? data.roomId.hashCode() : 12345);
                score += (data.name != null ? data.name.hashCode() : 12345);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                score += (data.description != null ? data.description.hashCode() : 12345);
                score += (data.avatars != null ? data.avatars.hashCode() : 12345);
                score += data.memberCount * (1000);
            }
            return score;
        }
        // TopicListAdapter.TopicListData, a different class from the TopicListBean handled by
        // matches and convert.
        if (TopicListAdapter.TopicListData.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicListAdapter.TopicListData data = (TopicListAdapter.TopicListData) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.topics != null ? data.topics.hashCode() : 12345);
                score += (data.items != null ? data.items.hashCode() : 12345);
            }
            return score;
        }
        // connect alone contributes.
        if (ConnectAdapter.ConnectItem.class.equals(modelClass)) {
            double score = 0;
            {
                final ConnectAdapter.ConnectItem data = (ConnectAdapter.ConnectItem) body;
                score += (data.connect != null ? data.connect.hashCode() : 12345);
            }
            return score;
        }
        // onlineCount is multiplied by 1000L in long arithmetic before joining the double sum. 120
        // online with six null references gives 120000 + 74070 = 194070.
        if (LiveCardComponent.LiveCardItem.class.equals(modelClass)) {
            double score = 0;
            {
                final LiveCardComponent.LiveCardItem data = (LiveCardComponent.LiveCardItem) body;
                score += (data.roomId != null ? data.roomId.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                score += data.onlineCount * (1000L);
                score += (data.avatars != null ? data.avatars.hashCode() : 12345);
                score += (data.updateTimes != null ? data.updateTimes.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        // time is scaled by 1000L. The rank, count and content fields read here are not among
        // those matches compares for this class.
        if (FamilyDailyBinder.FamilyDailyModel.class.equals(modelClass)) {
            double score = 0;
            {
                final FamilyDailyBinder.FamilyDailyModel data = (FamilyDailyBinder.FamilyDailyModel) body;
                score += (data.user != null ? data.user.hashCode() : 12345);
                score += data.time * (1000L);
                score += (data.rank != null ? data.rank.hashCode() : 12345);
                score += (data.count != null ? data.count.hashCode() : 12345);
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.gift != null ? data.gift.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        // topics and title; null topics with a title hashing to 97 gives 12345 + 97 = 12442.
        if (TopicSectionComponent.TopicSectionItem.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicSectionComponent.TopicSectionItem data = (TopicSectionComponent.TopicSectionItem) body;
                score += (data.topics != null ? data.topics.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        // groups alone contributes.
        if (TopicGroupComponent.TopicGroupSection.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicGroupComponent.TopicGroupSection data = (TopicGroupComponent.TopicGroupSection) body;
                score += (data.groups != null ? data.groups.hashCode() : 12345);
            }
            return score;
        }
        // Ten terms: nine references and time scaled by 1000L. With all references null and time 0
        // the score is 9 × 12345 = 111105.
        if (ExtendedComponent.ExtendedItem.class.equals(modelClass)) {
            double score = 0;
            {
                final ExtendedComponent.ExtendedItem data = (ExtendedComponent.ExtendedItem) body;
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += data.time * (1000L);
                score += (data.type != null ? data.type.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.imageUrl != null ? data.imageUrl.hashCode() : 12345);
                score += (data.isRead != null ? data.isRead.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.count != null ? data.count.hashCode() : 12345);
                score += (data.extra != null ? data.extra.hashCode() : 12345);
            }
            return score;
        }
        // user alone contributes.
        if (UserHolderComponent.UserHolder.class.equals(modelClass)) {
            double score = 0;
            {
                final UserHolderComponent.UserHolder data = (UserHolderComponent.UserHolder) body;
                score += (data.user != null ? data.user.hashCode() : 12345);
            }
            return score;
        }
        // Thirteen reference fields. With every one null the score is 13 × 12345 = 160485.
        if (TrendCardModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendCardModel data = (TrendCardModel) body;
                score += (data.tweet != null ? data.tweet.hashCode() : 12345);
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.subtitle != null ? data.subtitle.hashCode() : 12345);
                score += (data.coverUrl != null ? data.coverUrl.hashCode() : 12345);
                score += (data.iconUrl != null ? data.iconUrl.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.buttonText != null ? data.buttonText.hashCode() : 12345);
                score += (data.tag != null ? data.tag.hashCode() : 12345);
                score += (data.type != null ? data.type.hashCode() : 12345);
                score += (data.position != null ? data.position.hashCode() : 12345);
                score += (data.style != null ? data.style.hashCode() : 12345);
                score += (data.responseItem != null ? data.responseItem.hashCode() : 12345);
            }
            return score;
        }
        // tips alone contributes.
        if (UnreadCommentTipsBinder.CommentTipsModel.class.equals(modelClass)) {
            double score = 0;
            {
                final UnreadCommentTipsBinder.CommentTipsModel data = (UnreadCommentTipsBinder.CommentTipsModel) body;
                score += (data.tips != null ? data.tips.hashCode() : 12345);
            }
            return score;
        }
        // posts alone contributes, while matches compares quickPosts.
        if (QuickPostItemBinder.QuickPostListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final QuickPostItemBinder.QuickPostListModel data = (QuickPostItemBinder.QuickPostListModel) body;
                score += (data.posts != null ? data.posts.hashCode() : 12345);
            }
            return score;
        }
        // title, actionUrl and topics; matches compares title, source and topics.
        if (TopicListComponent.TopicListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicListComponent.TopicListModel data = (TopicListComponent.TopicListModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.topics != null ? data.topics.hashCode() : 12345);
            }
            return score;
        }
        // A single boolean, so every ReportShotModel scores either 2335 or 1214.
        if (ReportShotAdapter.ReportShotModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReportShotAdapter.ReportShotModel data = (ReportShotAdapter.ReportShotModel) body;
                score += data.checked ? 2335 : 1214;
            }
            return score;
        }
        // reasonId, reason and extras, all hashed as references.
        if (ReportReasonAdapter.ReportReasonModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReportReasonAdapter.ReportReasonModel data = (ReportReasonAdapter.ReportReasonModel) body;
                score += (data.reasonId != null ? data.reasonId.hashCode() : 12345);
                score += (data.reason != null ? data.reason.hashCode() : 12345);
                score += (data.extras != null ? data.extras.hashCode() : 12345);
            }
            return score;
        }
        // title and subtitle; both null gives 24690.
        if (TitleComponent.TitleModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TitleComponent.TitleModel data = (TitleComponent.TitleModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.subtitle != null ? data.subtitle.hashCode() : 12345);
            }
            return score;
        }
        // id scaled by 1000L, two booleans, unreadNum scaled by 1000 and four references. id 1,
        // unreadNum 3, isTop true, isMuted false and all references null give 1000 + 3000 + 2335 +
        // 1214 + 49380 = 56929.
        if (SystemMessageComponent.SystemMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemMessageComponent.SystemMessageModel data = (SystemMessageComponent.SystemMessageModel) body;
                score += data.id * (1000L);
                score += (data.type != null ? data.type.hashCode() : 12345);
                score += (data.count != null ? data.count.hashCode() : 12345);
                score += (data.isRead != null ? data.isRead.hashCode() : 12345);
                score += data.isTop ? 2335 : 1214;
                score += data.isMuted ? 2335 : 1214;
                score += data.unreadNum * (1000);
                score += (data.user != null ? data.user.hashCode() : 12345);
            }
            return score;
        }
        // The three fields that matches compares for this class, each null adding 12345.
        if (MessageLiveModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MessageLiveModel data = (MessageLiveModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.content != null ? data.content.hashCode() : 12345);
            }
            return score;
        }
        // Identical formula to MessageLiveModel; the two classes have separate branches.
        if (MessageKtvModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MessageKtvModel data = (MessageKtvModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.content != null ? data.content.hashCode() : 12345);
            }
            return score;
        }
        // From here the message models hash the same fields their matches branches compare.
        if (PostCollaborationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PostCollaborationModel data = (PostCollaborationModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        if (EnterBestSoloModel.class.equals(modelClass)) {
            double score = 0;
            {
                final EnterBestSoloModel data = (EnterBestSoloModel) body;
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
            }
            return score;
        }
        // coverNum is tested for null here, so it is a reference, and it is hashed like the three
        // list fields.
        if (MultiGiftModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MultiGiftModel data = (MultiGiftModel) body;
                score += (data.coverNum != null ? data.coverNum.hashCode() : 12345);
                score += (data.giftInfoModels != null ? data.giftInfoModels.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingInfoModels != null ? data.recordingInfoModels.hashCode() : 12345);
            }
            return score;
        }
        if (ReplyRecordCommentModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReplyRecordCommentModel data = (ReplyRecordCommentModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.commentContent != null ? data.commentContent.hashCode() : 12345);
            }
            return score;
        }
        // userModels alone contributes.
        if (AskVotesAgainModel.class.equals(modelClass)) {
            double score = 0;
            {
                final AskVotesAgainModel data = (AskVotesAgainModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
            }
            return score;
        }
        if (ReplyCommentAggregationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReplyCommentAggregationModel data = (ReplyCommentAggregationModel) body;
                score += (data.commentNum != null ? data.commentNum.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.commentContent != null ? data.commentContent.hashCode() : 12345);
            }
            return score;
        }
        // recordingId, recordingName and userModels.
        if (StarCollabModel.class.equals(modelClass)) {
            double score = 0;
            {
                final StarCollabModel data = (StarCollabModel) body;
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
            }
            return score;
        }
        if (SingleGiftModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SingleGiftModel data = (SingleGiftModel) body;
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.giftInfoModels != null ? data.giftInfoModels.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
            }
            return score;
        }
        if (LikeRecordMultiImageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final LikeRecordMultiImageModel data = (LikeRecordMultiImageModel) body;
                score += (data.recordingNum != null ? data.recordingNum.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingInfoModels != null ? data.recordingInfoModels.hashCode() : 12345);
            }
            return score;
        }
        if (NewRecordModel.class.equals(modelClass)) {
            double score = 0;
            {
                final NewRecordModel data = (NewRecordModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        // typeName alone; if it is the String "a", the score is 97.
        if (DateTypeModel.class.equals(modelClass)) {
            double score = 0;
            {
                final DateTypeModel data = (DateTypeModel) body;
                score += (data.typeName != null ? data.typeName.hashCode() : 12345);
            }
            return score;
        }
        // rankingNum is hashed as a reference. If it is the Integer 3, it adds 3, not the 3000 the
        // EnterShareRankingModel branch below would add for the same rank.
        if (EnterStarRankingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final EnterStarRankingModel data = (EnterStarRankingModel) body;
                score += (data.rankingNum != null ? data.rankingNum.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
            }
            return score;
        }
        if (LikeRecordImageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final LikeRecordImageModel data = (LikeRecordImageModel) body;
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.objectList != null ? data.objectList.hashCode() : 12345);
            }
            return score;
        }
        if (PraiseRecordCommentModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PraiseRecordCommentModel data = (PraiseRecordCommentModel) body;
                score += (data.commentNum != null ? data.commentNum.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.commentContent != null ? data.commentContent.hashCode() : 12345);
            }
            return score;
        }
        if (PostRecordCommentModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PostRecordCommentModel data = (PostRecordCommentModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.commentContent != null ? data.commentContent.hashCode() : 12345);
            }
            return score;
        }
        if (FollowUserModel.class.equals(modelClass)) {
            double score = 0;
            {
                final FollowUserModel data = (FollowUserModel) body;
                score += (data.userNum != null ? data.userNum.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.objectModels != null ? data.objectModels.hashCode() : 12345);
            }
            return score;
        }
        // rankingNum is scaled by 1000 here. Rank 3 with both references null gives 3000 + 24690 =
        // 27690.
        if (EnterShareRankingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final EnterShareRankingModel data = (EnterShareRankingModel) body;
                score += data.rankingNum * (1000);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        // rankingNum is hashed as a reference, as in EnterStarRankingModel.
        if (EnterGiftRankingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final EnterGiftRankingModel data = (EnterGiftRankingModel) body;
                score += (data.rankingNum != null ? data.rankingNum.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
            }
            return score;
        }
        if (RepostRecordModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RepostRecordModel data = (RepostRecordModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        if (AskFollowerVotesModel.class.equals(modelClass)) {
            double score = 0;
            {
                final AskFollowerVotesModel data = (AskFollowerVotesModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
            }
            return score;
        }
        // rankingNum times 1000 plus two references. Rank 1 with recordingName null and songId
        // null gives 1000 + 24690 = 25690.
        if (SystemEnterSongTopModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemEnterSongTopModel data = (SystemEnterSongTopModel) body;
                score += data.rankingNum * (1000);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.songId != null ? data.songId.hashCode() : 12345);
            }
            return score;
        }
        // The whole score is rankingNum times 1000, so rank 0 scores 0, the same value getScore
        // gives for null.
        if (SystemEnterStarRankingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemEnterStarRankingModel data = (SystemEnterStarRankingModel) body;
                score += data.rankingNum * (1000);
            }
            return score;
        }
        if (SystemEnterBestSoloModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemEnterBestSoloModel data = (SystemEnterBestSoloModel) body;
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        // Same single-term formula as SystemEnterStarRankingModel.
        if (SystemEnterGiftRankingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemEnterGiftRankingModel data = (SystemEnterGiftRankingModel) body;
                score += data.rankingNum * (1000);
            }
            return score;
        }
        // currentGiftNum 3 and totalGiftNum 10 give 3000 + 10000 = 13000. Swapping the two counts
        // gives the same sum.
        if (FreeGiftModel.class.equals(modelClass)) {
            double score = 0;
            {
                final FreeGiftModel data = (FreeGiftModel) body;
                score += data.currentGiftNum * (1000);
                score += data.totalGiftNum * (1000);
            }
            return score;
        }
        // Same terms as EnterShareRankingModel.
        if (SystemEnterShareRankingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemEnterShareRankingModel data = (SystemEnterShareRankingModel) body;
                score += data.rankingNum * (1000);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        if (SongOnTrendingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SongOnTrendingModel data = (SongOnTrendingModel) body;
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        // styleType times 1000 plus twelve references. styleType 1 with every reference null gives
        // 1000 + 148140 = 149140.
        if (SystemCommonModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemCommonModel data = (SystemCommonModel) body;
                score += data.styleType * (1000);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.buttonValue != null ? data.buttonValue.hashCode() : 12345);
                score += (data.isFollowed != null ? data.isFollowed.hashCode() : 12345);
                score += (data.followUserId != null ? data.followUserId.hashCode() : 12345);
                score += (data.recordingCover != null ? data.recordingCover.hashCode() : 12345);
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
                score += (data.cDeeplink != null ? data.cDeeplink.hashCode() : 12345);
                score += (data.updateTime != null ? data.updateTime.hashCode() : 12345);
                score += (data.isRead != null ? data.isRead.hashCode() : 12345);
                score += (data.isShowSpaceLine != null ? data.isShowSpaceLine.hashCode() : 12345);
            }
            return score;
        }
        // The SystemCommonModel terms plus rewards. styleType 1 with all thirteen references null
        // gives 1000 + 160485 = 161485.
        if (SystemAwardModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemAwardModel data = (SystemAwardModel) body;
                score += data.styleType * (1000);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.buttonValue != null ? data.buttonValue.hashCode() : 12345);
                score += (data.isFollowed != null ? data.isFollowed.hashCode() : 12345);
                score += (data.followUserId != null ? data.followUserId.hashCode() : 12345);
                score += (data.recordingCover != null ? data.recordingCover.hashCode() : 12345);
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
                score += (data.cDeeplink != null ? data.cDeeplink.hashCode() : 12345);
                score += (data.updateTime != null ? data.updateTime.hashCode() : 12345);
                score += (data.isRead != null ? data.isRead.hashCode() : 12345);
                score += (data.isShowSpaceLine != null ? data.isShowSpaceLine.hashCode() : 12345);
                score += (data.rewards != null ? data.rewards.hashCode() : 12345);
            }
            return score;
        }
        // content alone contributes.
        if (VisitorHeadModel.class.equals(modelClass)) {
            double score = 0;
            {
                final VisitorHeadModel data = (VisitorHeadModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
            }
            return score;
        }
        // coverNum 3 with userModels null gives 3000 + 12345 = 15345.
        if (ReliveShareModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReliveShareModel data = (ReliveShareModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.coverNum * (1000);
            }
            return score;
        }
        if (ReceiveGiftCoupleSpaceModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReceiveGiftCoupleSpaceModel data = (ReceiveGiftCoupleSpaceModel) body;
                score += (data.giftModels != null ? data.giftModels.hashCode() : 12345);
                score += (data.songName != null ? data.songName.hashCode() : 12345);
                score += (data.user != null ? data.user.hashCode() : 12345);
                score += (data.text != null ? data.text.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        if (InvitedCollaborationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final InvitedCollaborationModel data = (InvitedCollaborationModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
            }
            return score;
        }
        // Two lists and isFollow; all null and following gives 24690 + 2335 = 27025.
        if (RecommendFollowModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecommendFollowModel data = (RecommendFollowModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recommendUserModels != null ? data.recommendUserModels.hashCode() : 12345);
                score += data.isFollow ? 2335 : 1214;
            }
            return score;
        }
        if (AskVoterProgressModel.class.equals(modelClass)) {
            double score = 0;
            {
                final AskVoterProgressModel data = (AskVoterProgressModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        // Same formula as ReliveShareModel.
        if (RelivePushModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RelivePushModel data = (RelivePushModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.coverNum * (1000);
            }
            return score;
        }
        // userModels and isFollow; null users and not following give 12345 + 1214 = 13559.
        if (RecommendPymkModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecommendPymkModel data = (RecommendPymkModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.isFollow ? 2335 : 1214;
            }
            return score;
        }
        if (RecommendFacebookModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecommendFacebookModel data = (RecommendFacebookModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recommendUserModels != null ? data.recommendUserModels.hashCode() : 12345);
                score += data.isFollow ? 2335 : 1214;
            }
            return score;
        }
        if (FriendShareRecordingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final FriendShareRecordingModel data = (FriendShareRecordingModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        if (MentionedByFriendModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MentionedByFriendModel data = (MentionedByFriendModel) body;
                score += (data.contextType != null ? data.contextType.hashCode() : 12345);
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.text != null ? data.text.hashCode() : 12345);
            }
            return score;
        }
        if (SingleFollowAggregationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SingleFollowAggregationModel data = (SingleFollowAggregationModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.isFollow ? 2335 : 1214;
            }
            return score;
        }
        if (CommentRepliedModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CommentRepliedModel data = (CommentRepliedModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.commentContent != null ? data.commentContent.hashCode() : 12345);
            }
            return score;
        }
        if (NewFansModel.class.equals(modelClass)) {
            double score = 0;
            {
                final NewFansModel data = (NewFansModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.isFollow ? 2335 : 1214;
            }
            return score;
        }
        if (AskVoterStartModel.class.equals(modelClass)) {
            double score = 0;
            {
                final AskVoterStartModel data = (AskVoterStartModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        if (RecordingCommentedModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecordingCommentedModel data = (RecordingCommentedModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.commentContent != null ? data.commentContent.hashCode() : 12345);
            }
            return score;
        }
        // totalUserNum 12 with userModels null gives 12000 + 12345 = 24345.
        if (MultiFollowAggregationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MultiFollowAggregationModel data = (MultiFollowAggregationModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.totalUserNum * (1000);
            }
            return score;
        }
        // Three references plus totalUserNum scaled by 1000.
        if (NewLikeModel.class.equals(modelClass)) {
            double score = 0;
            {
                final NewLikeModel data = (NewLikeModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += data.totalUserNum * (1000);
            }
            return score;
        }
        // giftNum is scaled by 1000 between the two reference terms.
        if (ReceiveGiftModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReceiveGiftModel data = (ReceiveGiftModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.giftNum * (1000);
                score += (data.giftName != null ? data.giftName.hashCode() : 12345);
            }
            return score;
        }
        if (UserJoinCollaborationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final UserJoinCollaborationModel data = (UserJoinCollaborationModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        if (CommentPraisedModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CommentPraisedModel data = (CommentPraisedModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.commentContent != null ? data.commentContent.hashCode() : 12345);
            }
            return score;
        }
        if (ReceiveGiftAggregationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReceiveGiftAggregationModel data = (ReceiveGiftAggregationModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.giftModels != null ? data.giftModels.hashCode() : 12345);
                score += (data.songName != null ? data.songName.hashCode() : 12345);
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
            }
            return score;
        }
        // totalUserNum times 1000 between the user list and recordingName.
        if (RecordingSharedModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecordingSharedModel data = (RecordingSharedModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.totalUserNum * (1000);
                score += (data.recordingName != null ? data.recordingName.hashCode() : 12345);
            }
            return score;
        }
        // Five references, the same five that matches compares for this class.
        if (GeneralMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final GeneralMessageModel data = (GeneralMessageModel) body;
                score += (data.user != null ? data.user.hashCode() : 12345);
                score += (data.button != null ? data.button.hashCode() : 12345);
                score += (data.image != null ? data.image.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.originText != null ? data.originText.hashCode() : 12345);
            }
            return score;
        }
        // Nine references; with all null the score is 9 × 12345 = 111105.
        if (RecordingOnTheListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecordingOnTheListModel data = (RecordingOnTheListModel) body;
                score += (data.redirectUrl != null ? data.redirectUrl.hashCode() : 12345);
                score += (data.content != null ? data.content.hashCode() : 12345);
                score += (data.recordingTagList != null ? data.recordingTagList.hashCode() : 12345);
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
                score += (data.recordingCover != null ? data.recordingCover.hashCode() : 12345);
                score += (data.songName != null ? data.songName.hashCode() : 12345);
                score += (data.songId != null ? data.songId.hashCode() : 12345);
                score += (data.userId != null ? data.userId.hashCode() : 12345);
                score += (data.userName != null ? data.userName.hashCode() : 12345);
            }
            return score;
        }
        // Exact class only, as in matches. timestamp is scaled by 1000L, so a large timestamp
        // outweighs the avatar hash in the sum.
        if (BaseModel.class.equals(modelClass)) {
            double score = 0;
            {
                final BaseModel data = (BaseModel) body;
                score += (data.userAvatar != null ? data.userAvatar.hashCode() : 12345);
                score += data.timestamp * (1000L);
            }
            return score;
        }
        if (ImageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ImageModel data = (ImageModel) body;
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
                score += (data.recordingCover != null ? data.recordingCover.hashCode() : 12345);
            }
            return score;
        }
        // Two references and totalUserNum scaled by 1000.
        if (VocalTemplateMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final VocalTemplateMessageModel data = (VocalTemplateMessageModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.songName != null ? data.songName.hashCode() : 12345);
                score += data.totalUserNum * (1000);
            }
            return score;
        }
        if (BaseTweetMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final BaseTweetMessageModel data = (BaseTweetMessageModel) body;
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
        if (BaseTweetImageMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final BaseTweetImageMessageModel data = (BaseTweetImageMessageModel) body;
                score += (data.image != null ? data.image.hashCode() : 12345);
            }
            return score;
        }
        // userModels and totalUserNum scaled by 1000.
        if (MultiUserTemplateMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MultiUserTemplateMessageModel data = (MultiUserTemplateMessageModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.totalUserNum * (1000);
            }
            return score;
        }
        if (CommentTemplateMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CommentTemplateMessageModel data = (CommentTemplateMessageModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += (data.comment != null ? data.comment.hashCode() : 12345);
            }
            return score;
        }
        // passwords alone contributes; matches compares getBanners for this class instead.
        if (PasswordBannerModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PasswordBannerModel data = (PasswordBannerModel) body;
                score += (data.passwords != null ? data.passwords.hashCode() : 12345);
            }
            return score;
        }
        // Each getter is called twice when it returns non-null. The selected flag adds 2335 or
        // 1214.
        if (LocationAdapter.LocationItem.class.equals(modelClass)) {
            double score = 0;
            {
                final LocationAdapter.LocationItem data = (LocationAdapter.LocationItem) body;
                score += (data.getLatitude() != null ? data.getLatitude().hashCode() : 12345);
                score += (data.getLongitude() != null ? data.getLongitude().hashCode() : 12345);
                score += (data.getName() != null ? data.getName().hashCode() : 12345);
                score += (data.getAddress() != null ? data.getAddress().hashCode() : 12345);
                score += data.getSelected() ? 2335 : 1214;
            }
            return score;
        }
        // Only getSelected contributes, so this class has just two possible scores.
        if (HideLocationAdapter.HideLocationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final HideLocationAdapter.HideLocationModel data = (HideLocationAdapter.HideLocationModel) body;
                score += data.getSelected() ? 2335 : 1214;
            }
            return score;
        }
        // visible alone contributes, while matches compares loading.
        if (ExhibitEmptyAdapter.EmptyModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ExhibitEmptyAdapter.EmptyModel data = (ExhibitEmptyAdapter.EmptyModel) body;
                score += data.visible ? 2335 : 1214;
            }
            return score;
        }
        // The same five-term formula is used by the two branches that follow. type 1, expanded
        // true, count 2, width 3 and height 4 give 1000 + 2335 + 2000 + 3000 + 4000 = 12335.
        if (VideoRecordingComponent.VideoRecordingItem.class.equals(modelClass)) {
            double score = 0;
            {
                final VideoRecordingComponent.VideoRecordingItem data = (VideoRecordingComponent.VideoRecordingItem) body;
                score += data.type * (1000);
                score += data.expanded ? 2335 : 1214;
                score += data.count * (1000);
                score += data.width * (1000);
                score += data.height * (1000);
            }
            return score;
        }
        // Same formula as VideoRecordingItem, read from AudioExhibitModel's own fields.
        if (AudioExhibitAdapter.AudioExhibitModel.class.equals(modelClass)) {
            double score = 0;
            {
                final AudioExhibitAdapter.AudioExhibitModel data = (AudioExhibitAdapter.AudioExhibitModel) body;
                score += data.type * (1000);
                score += data.expanded ? 2335 : 1214;
                score += data.count * (1000);
                score += data.width * (1000);
                score += data.height * (1000);
            }
            return score;
        }
        // Same formula again for VideoComponent.VideoItem.
        if (VideoComponent.VideoItem.class.equals(modelClass)) {
            double score = 0;
            {
                final VideoComponent.VideoItem data = (VideoComponent.VideoItem) body;
                score += data.type * (1000);
                score += data.expanded ? 2335 : 1214;
                score += data.count * (1000);
                score += data.width * (1000);
                score += data.height * (1000);
            }
            return score;
        }
        // tagId and tagName.
        if (ProfileTagItem.TagData.class.equals(modelClass)) {
            double score = 0;
            {
                final ProfileTagItem.TagData data = (ProfileTagItem.TagData) body;
                score += (data.tagId != null ? data.tagId.hashCode() : 12345);
                score += (data.tagName != null ? data.tagName.hashCode() : 12345);
            }
            return score;
        }
        // Five references and three booleans. With all references null, isVip false, isFollowed
        // true and isBlocked false: 61725 + 1214 + 2335 + 1214 = 66488.
        if (UserInfoModel.class.equals(modelClass)) {
            double score = 0;
            {
                final UserInfoModel data = (UserInfoModel) body;
                score += (data.userId != null ? data.userId.hashCode() : 12345);
                score += (data.userName != null ? data.userName.hashCode() : 12345);
                score += (data.verifiedInfo != null ? data.verifiedInfo.hashCode() : 12345);
                score += (data.isVip ? 2335 : 1214);
                score += (data.avatar != null ? data.avatar.hashCode() : 12345);
                score += (data.isFollowed ? 2335 : 1214);
                score += (data.isBlocked ? 2335 : 1214);
                score += (data.description != null ? data.description.hashCode() : 12345);
            }
            return score;
        }
        // vipLevel is scaled by 1000. vipLevel 2, isBlocked true and three null references give
        // 2000 + 2335 + 37035 = 41370.
        if (BlockedUserAdapter.BlockedUserModel.class.equals(modelClass)) {
            double score = 0;
            {
                final BlockedUserAdapter.BlockedUserModel data = (BlockedUserAdapter.BlockedUserModel) body;
                score += (data.userId != null ? data.userId.hashCode() : 12345);
                score += (data.userName != null ? data.userName.hashCode() : 12345);
                score += (data.verifiedInfo != null ? data.verifiedInfo.hashCode() : 12345);
                score += data.vipLevel * (1000);
                score += (data.isBlocked ? 2335 : 1214);
            }
            return score;
        }
        // playlists alone contributes; matches compares playLists.
        if (ProfilePlaylistAdapter.PlaylistListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ProfilePlaylistAdapter.PlaylistListModel data = (ProfilePlaylistAdapter.PlaylistListModel) body;
                score += (data.playlists != null ? data.playlists.hashCode() : 12345);
            }
            return score;
        }
        // Four references and isSelected; matches reads expanded for this class instead.
        if (UserRankRecordingAdapter.RecordingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final UserRankRecordingAdapter.RecordingModel data = (UserRankRecordingAdapter.RecordingModel) body;
                score += (data.recordingId != null ? data.recordingId.hashCode() : 12345);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                score += (data.rankTags != null ? data.rankTags.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.isSelected ? 2335 : 1214);
            }
            return score;
        }
        // entranceId, name and iconUrl, a different set from the title, icon and url matches
        // compares.
        if (CreateEntranceComponent.Model.class.equals(modelClass)) {
            double score = 0;
            {
                final CreateEntranceComponent.Model data = (CreateEntranceComponent.Model) body;
                score += (data.entranceId != null ? data.entranceId.hashCode() : 12345);
                score += (data.name != null ? data.name.hashCode() : 12345);
                score += (data.iconUrl != null ? data.iconUrl.hashCode() : 12345);
            }
            return score;
        }
        // count is scaled by 1000L. count 5 with id and name null gives 5000 + 24690 = 29690.
        if (BusinessItem.class.equals(modelClass)) {
            double score = 0;
            {
                final BusinessItem data = (BusinessItem) body;
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += (data.name != null ? data.name.hashCode() : 12345);
                score += data.count * (1000L);
            }
            return score;
        }
        // index times 1000 plus the image URL hash; index 2 with a null URL gives 2000 + 12345 =
        // 14345.
        if (ImageListAdapter.ImageListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ImageListAdapter.ImageListModel data = (ImageListAdapter.ImageListModel) body;
                score += (data.imageUrl != null ? data.imageUrl.hashCode() : 12345);
                score += data.index * (1000);
            }
            return score;
        }
        // Two booleans plus four references; isFollowed is tested for null, so it is a reference.
        if (TopicItemComponent.TopicItem.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicItemComponent.TopicItem data = (TopicItemComponent.TopicItem) body;
                score += (data.topicId != null ? data.topicId.hashCode() : 12345);
                score += (data.name != null ? data.name.hashCode() : 12345);
                score += data.isSelected ? 2335 : 1214;
                score += data.isHot ? 2335 : 1214;
                score += (data.description != null ? data.description.hashCode() : 12345);
                score += (data.isFollowed != null ? data.isFollowed.hashCode() : 12345);
            }
            return score;
        }
        if (TopicHeaderComponent.TopicHeaderItem.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicHeaderComponent.TopicHeaderItem data = (TopicHeaderComponent.TopicHeaderItem) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        if (RecommendUserComponent.RecommendUserItem.class.equals(modelClass)) {
            double score = 0;
            {
                final RecommendUserComponent.RecommendUserItem data = (RecommendUserComponent.RecommendUserItem) body;
                score += (data.user != null ? data.user.hashCode() : 12345);
            }
            return score;
        }
        // time is scaled by 1000L between id and name.
        if (ChildListComponent.ChildItem.class.equals(modelClass)) {
            double score = 0;
            {
                final ChildListComponent.ChildItem data = (ChildListComponent.ChildItem) body;
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += data.time * (1000L);
                score += (data.name != null ? data.name.hashCode() : 12345);
            }
            return score;
        }
        if (SelectedTagAdapter.SelectedTagModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SelectedTagAdapter.SelectedTagModel data = (SelectedTagAdapter.SelectedTagModel) body;
                score += (data.tagName != null ? data.tagName.hashCode() : 12345);
            }
            return score;
        }
        if (OfficialTagAdapter.OfficialTagModel.class.equals(modelClass)) {
            double score = 0;
            {
                final OfficialTagAdapter.OfficialTagModel data = (OfficialTagAdapter.OfficialTagModel) body;
                score += (data.tag != null ? data.tag.hashCode() : 12345);
            }
            return score;
        }
        if (TagAdapter.TagItem.class.equals(modelClass)) {
            double score = 0;
            {
                final TagAdapter.TagItem data = (TagAdapter.TagItem) body;
                score += (data.tagName != null ? data.tagName.hashCode() : 12345);
            }
            return score;
        }
        if (CreateTagAdapter.CreateTagItem.class.equals(modelClass)) {
            double score = 0;
            {
                final CreateTagAdapter.CreateTagItem data = (CreateTagAdapter.CreateTagItem) body;
                score += (data.tagName != null ? data.tagName.hashCode() : 12345);
            }
            return score;
        }
        if (SearchResultAdapter.SearchResultModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SearchResultAdapter.SearchResultModel data = (SearchResultAdapter.SearchResultModel) body;
                score += (data.result != null ? data.result.hashCode() : 12345);
            }
            return score;
        }
        if (GameListModel.GameItem.class.equals(modelClass)) {
            double score = 0;
            {
                final GameListModel.GameItem data = (GameListModel.GameItem) body;
                score += (data.name != null ? data.name.hashCode() : 12345);
            }
            return score;
        }
        // Two references and invited; both null and invited give 24690 + 2335 = 27025.
        if (InviteFriendAdapter.FriendModel2.class.equals(modelClass)) {
            double score = 0;
            {
                final InviteFriendAdapter.FriendModel2 data = (InviteFriendAdapter.FriendModel2) body;
                score += (data.userId != null ? data.userId.hashCode() : 12345);
                score += (data.userName != null ? data.userName.hashCode() : 12345);
                score += data.invited ? 2335 : 1214;
            }
            return score;
        }
        if (RecordingGridBinder.RecordingGridModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecordingGridBinder.RecordingGridModel data = (RecordingGridBinder.RecordingGridModel) body;
                score += (data.recordings != null ? data.recordings.hashCode() : 12345);
            }
            return score;
        }
        // recordings and isSelected.
        if (RecordingListBinder.RecordingListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecordingListBinder.RecordingListModel data = (RecordingListBinder.RecordingListModel) body;
                score += (data.recordings != null ? data.recordings.hashCode() : 12345);
                score += data.isSelected ? 2335 : 1214;
            }
            return score;
        }
        // tagStyle times 1000 among five references. tagStyle 1 with everything else null gives
        // 1000 + 61725 = 62725.
        if (HashtagSummaryViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final HashtagSummaryViewModel data = (HashtagSummaryViewModel) body;
                score += (data.topicId != null ? data.topicId.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
                score += (data.topicNum != null ? data.topicNum.hashCode() : 12345);
                score += data.tagStyle * (1000);
                score += (data.tweetBeans != null ? data.tweetBeans.hashCode() : 12345);
            }
            return score;
        }
        if (FriendShipDecorationAdapter.DecorationItem.class.equals(modelClass)) {
            double score = 0;
            {
                final FriendShipDecorationAdapter.DecorationItem data = (FriendShipDecorationAdapter.DecorationItem) body;
                score += (data.tool != null ? data.tool.hashCode() : 12345);
            }
            return score;
        }
        // StickerComponent.StickerModel2 is a different class from
        // app.sticker2.StickerAdapter.StickerModel2; selected is tested for null here, so it is a
        // reference.
        if (StickerComponent.StickerModel2.class.equals(modelClass)) {
            double score = 0;
            {
                final StickerComponent.StickerModel2 data = (StickerComponent.StickerModel2) body;
                score += (data.stickerId != null ? data.stickerId.hashCode() : 12345);
                score += (data.selected != null ? data.selected.hashCode() : 12345);
            }
            return score;
        }
        // index, width and height scaled by 1000, while matches compares imageType, imageWidth and
        // imageHeight. index 0, width 3, height 4 give 7000.
        if (ImageAttachment.Item.class.equals(modelClass)) {
            double score = 0;
            {
                final ImageAttachment.Item data = (ImageAttachment.Item) body;
                score += data.index * (1000);
                score += data.width * (1000);
                score += data.height * (1000);
            }
            return score;
        }
        // SongCategoryAdapter.SongCategoryModel, separate from both
        // SongCategoryAdapter.CategoryModel and SongCategoryAdapter2.SongCategoryModel in matches.
        if (SongCategoryAdapter.SongCategoryModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SongCategoryAdapter.SongCategoryModel data = (SongCategoryAdapter.SongCategoryModel) body;
                score += data.type * (1000);
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += (data.name != null ? data.name.hashCode() : 12345);
                score += (data.iconUrl != null ? data.iconUrl.hashCode() : 12345);
            }
            return score;
        }
        if (SingerLabelAdapter.LabelModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SingerLabelAdapter.LabelModel data = (SingerLabelAdapter.LabelModel) body;
                score += (data.label != null ? data.label.hashCode() : 12345);
            }
            return score;
        }
        if (SingerCardAdapter.SingerCardModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SingerCardAdapter.SingerCardModel data = (SingerCardAdapter.SingerCardModel) body;
                score += (data.artist != null ? data.artist.hashCode() : 12345);
            }
            return score;
        }
        if (SingerLetterAdapter.LetterModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SingerLetterAdapter.LetterModel data = (SingerLetterAdapter.LetterModel) body;
                score += (data.artist != null ? data.artist.hashCode() : 12345);
            }
            return score;
        }
        if (SongItemAdapter.SongItemModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SongItemAdapter.SongItemModel data = (SongItemAdapter.SongItemModel) body;
                score += (data.song != null ? data.song.hashCode() : 12345);
            }
            return score;
        }
        if (SingerListAdapter.SingerListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SingerListAdapter.SingerListModel data = (SingerListAdapter.SingerListModel) body;
                score += (data.artists != null ? data.artists.hashCode() : 12345);
            }
            return score;
        }
        // language and selected as references, while matches reads getName and isSelect.
        if (LanguageSelectAdapter.LanguageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final LanguageSelectAdapter.LanguageModel data = (LanguageSelectAdapter.LanguageModel) body;
                score += (data.language != null ? data.language.hashCode() : 12345);
                score += (data.selected != null ? data.selected.hashCode() : 12345);
            }
            return score;
        }
        // position and type scaled by 1000 plus two references. position 4, type 1, both null give
        // 4000 + 1000 + 24690 = 29690.
        if (SingSongAdapter.SongModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SingSongAdapter.SongModel data = (SingSongAdapter.SongModel) body;
                score += (data.song != null ? data.song.hashCode() : 12345);
                score += data.position * (1000);
                score += data.type * (1000);
                score += (data.source != null ? data.source.hashCode() : 12345);
            }
            return score;
        }
        if (PopularCategoryAdapter.PopularCategoryModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PopularCategoryAdapter.PopularCategoryModel data = (PopularCategoryAdapter.PopularCategoryModel) body;
                score += (data.category != null ? data.category.hashCode() : 12345);
            }
            return score;
        }
        if (PopularSingerAdapter.SingerModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PopularSingerAdapter.SingerModel data = (PopularSingerAdapter.SingerModel) body;
                score += (data.artist != null ? data.artist.hashCode() : 12345);
            }
            return score;
        }
        if (SongCategoryAdapter2.CategoryModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SongCategoryAdapter2.CategoryModel data = (SongCategoryAdapter2.CategoryModel) body;
                score += (data.category != null ? data.category.hashCode() : 12345);
            }
            return score;
        }
        // Two numbers scaled by 1000; iconRes 2 and textRes 3 give 5000. Swapping the two values
        // gives the same score.
        if (PlayDetailActionAdapter.ActionModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PlayDetailActionAdapter.ActionModel data = (PlayDetailActionAdapter.ActionModel) body;
                score += data.iconRes * (1000);
                score += data.textRes * (1000);
            }
            return score;
        }
        if (FriendAvatarItemBinder.FriendAvatarModel.class.equals(modelClass)) {
            double score = 0;
            {
                final FriendAvatarItemBinder.FriendAvatarModel data = (FriendAvatarItemBinder.FriendAvatarModel) body;
                score += (data.userId != null ? data.userId.hashCode() : 12345);
                score += (data.avatar != null ? data.avatar.hashCode() : 12345);
                score += (data.selected != null ? data.selected.hashCode() : 12345);
            }
            return score;
        }
        // id, name and selected.
        if (ShareTargetModel.Target.class.equals(modelClass)) {
            double score = 0;
            {
                final ShareTargetModel.Target data = (ShareTargetModel.Target) body;
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += (data.name != null ? data.name.hashCode() : 12345);
                score += data.selected ? 2335 : 1214;
            }
            return score;
        }
        // Same two-term formula as PlayDetailActionAdapter.ActionModel and the share item below.
        if (ShareHeaderComponent.ShareHeaderModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ShareHeaderComponent.ShareHeaderModel data = (ShareHeaderComponent.ShareHeaderModel) body;
                score += data.iconRes * (1000);
                score += data.textRes * (1000);
            }
            return score;
        }
        if (ShareItemComponent.ShareItem.class.equals(modelClass)) {
            double score = 0;
            {
                final ShareItemComponent.ShareItem data = (ShareItemComponent.ShareItem) body;
                score += data.iconRes * (1000);
                score += data.textRes * (1000);
            }
            return score;
        }
        // No branch matched modelClass.
        return -1;
    }

    /**
     * Returns a class list kept apart from the branches above. A class listed here may have no
     * branch in matches, convert or getDistance, and a class handled there may be missing here.
     */
    @Override
    public Class[] getSupportedTypes() {
        // The array is built anew on each call, so a caller that sorts or overwrites the result
        // does not change what later calls return.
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
