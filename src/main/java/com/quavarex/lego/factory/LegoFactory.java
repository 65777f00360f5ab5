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

/**
 * Maps each listed model class to the fields that decide whether an old and a new item match.
 * Every other class falls back to equals. The class keeps no state, so results depend only on the
 * arguments and the helpers it calls.
 */
public final class LegoFactory implements ValueScorer {

    // A null item scores 0; otherwise the score is computed for the item's runtime class.
    @Override
    public double score(Object item) {
        // item.getClass() would throw on null, so null is answered with 0.0 before that call.
        if (item == null) {
            return 0.0;
        }
        // scoreByType always receives a non-null item and its non-null class.
        return scoreByType(item, item.getClass());
    }

    // Compares the diff-relevant fields of two items of the given model type.
    @Override
    public boolean matches(Object oldItem, Object newItem, Class type) {
                // A branch applies only when type is exactly its class, because Class.equals is
                // used and not isAssignableFrom. A subclass or superclass of a listed model skips
                // the branch and falls through to the final equals. Each class appears once, so at
                // most one branch can apply, and reordering the branches does not change the
                // result. The casts assume both items are instances of type; any other class
                // throws ClassCastException. A null item passes the cast but throws
                // NullPointerException at the first field read.
                if(GuideVideoStarAdapter.StarItem.class.equals(type)){
                    GuideVideoStarAdapter.StarItem oldItemTrue = ((GuideVideoStarAdapter.StarItem)oldItem);
                    GuideVideoStarAdapter.StarItem newItemTrue = ((GuideVideoStarAdapter.StarItem)newItem);
                    if (!isSame(oldItemTrue.coverUrl, newItemTrue.coverUrl)) return false;
                    if (!isSame(oldItemTrue.isSolo, newItemTrue.isSolo)) return false;
                    // Fields compared with != are compared by value only when they are primitive;
                    // for an object field, != compares references. The other fields go through
                    // isSame. Changing a field between a primitive and a wrapper type still
                    // compiles, but it silently changes what this check means. Each branch returns
                    // false at the first differing field, and a field not listed can change
                    // without making the items differ.
                    if (oldItemTrue.count != newItemTrue.count) return false;
                    if (oldItemTrue.highlighted != newItemTrue.highlighted) return false;
                    if (oldItemTrue.itemId != newItemTrue.itemId) return false;
                    if (!isSame(oldItemTrue.avatarUrl, newItemTrue.avatarUrl)) return false;
                    return true;
                }
                if(MomentsHeaderCountViewModel.class.equals(type)){
                    MomentsHeaderCountViewModel oldItemTrue = ((MomentsHeaderCountViewModel)oldItem);
                    MomentsHeaderCountViewModel newItemTrue = ((MomentsHeaderCountViewModel)newItem);
                    if (oldItemTrue.totalCount != newItemTrue.totalCount) return false;
                    if (oldItemTrue.isSupportSearch != newItemTrue.isSupportSearch) return false;
                    if (!isSame(oldItemTrue.userID, newItemTrue.userID)) return false;
                    return true;
                }
                if(cards.NameCardComponent.Model.class.equals(type)){
                    cards.NameCardComponent.Model oldItemTrue = ((cards.NameCardComponent.Model)oldItem);
                    cards.NameCardComponent.Model newItemTrue = ((cards.NameCardComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                // TrendHotTopicViewModel, TrendRecommendUserRecordingsViewModel and
                // TrendPYMKViewModel compare the same four fields. Each branch is separate, so a
                // change to one field list does not reach the others.
                if(TrendPYMKVerticalViewModel.class.equals(type)){
                    TrendPYMKVerticalViewModel oldItemTrue = ((TrendPYMKVerticalViewModel)oldItem);
                    TrendPYMKVerticalViewModel newItemTrue = ((TrendPYMKVerticalViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
                if(VocalTemplateMessageModel.class.equals(type)){
                    VocalTemplateMessageModel oldItemTrue = ((VocalTemplateMessageModel)oldItem);
                    VocalTemplateMessageModel newItemTrue = ((VocalTemplateMessageModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.songName, newItemTrue.songName)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
                if(headers.SubtitleHeaderComponent.Model.class.equals(type)){
                    headers.SubtitleHeaderComponent.Model oldItemTrue = ((headers.SubtitleHeaderComponent.Model)oldItem);
                    headers.SubtitleHeaderComponent.Model newItemTrue = ((headers.SubtitleHeaderComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    return true;
                }
                if(CelebrityBannerDelegate.CelebrityBannerGroup.class.equals(type)){
                    CelebrityBannerDelegate.CelebrityBannerGroup oldItemTrue = ((CelebrityBannerDelegate.CelebrityBannerGroup)oldItem);
                    CelebrityBannerDelegate.CelebrityBannerGroup newItemTrue = ((CelebrityBannerDelegate.CelebrityBannerGroup)newItem);
                    if (!isSame(oldItemTrue.banners, newItemTrue.banners)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    return true;
                }
                if(RecordingSharedModel.class.equals(type)){
                    RecordingSharedModel oldItemTrue = ((RecordingSharedModel)oldItem);
                    RecordingSharedModel newItemTrue = ((RecordingSharedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                if(PopularSingerAdapter.SingerModel.class.equals(type)){
                    PopularSingerAdapter.SingerModel oldItemTrue = ((PopularSingerAdapter.SingerModel)oldItem);
                    PopularSingerAdapter.SingerModel newItemTrue = ((PopularSingerAdapter.SingerModel)newItem);
                    if (!isSame(oldItemTrue.artist, newItemTrue.artist)) return false;
                    return true;
                }
                if(SystemEnterSongTopModel.class.equals(type)){
                    SystemEnterSongTopModel oldItemTrue = ((SystemEnterSongTopModel)oldItem);
                    SystemEnterSongTopModel newItemTrue = ((SystemEnterSongTopModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.songId, newItemTrue.songId)) return false;
                    return true;
                }
                if(SystemEnterGiftRankingModel.class.equals(type)){
                    SystemEnterGiftRankingModel oldItemTrue = ((SystemEnterGiftRankingModel)oldItem);
                    SystemEnterGiftRankingModel newItemTrue = ((SystemEnterGiftRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    return true;
                }
                if(AskVotesAgainModel.class.equals(type)){
                    AskVotesAgainModel oldItemTrue = ((AskVotesAgainModel)oldItem);
                    AskVotesAgainModel newItemTrue = ((AskVotesAgainModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                if(LikeRecordImageModel.class.equals(type)){
                    LikeRecordImageModel oldItemTrue = ((LikeRecordImageModel)oldItem);
                    LikeRecordImageModel newItemTrue = ((LikeRecordImageModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.objectList, newItemTrue.objectList)) return false;
                    return true;
                }
                if(FriendAvatarItemBinder.FriendAvatarModel.class.equals(type)){
                    FriendAvatarItemBinder.FriendAvatarModel oldItemTrue = ((FriendAvatarItemBinder.FriendAvatarModel)oldItem);
                    FriendAvatarItemBinder.FriendAvatarModel newItemTrue = ((FriendAvatarItemBinder.FriendAvatarModel)newItem);
                    if (!isSame(oldItemTrue.avatarUrl, newItemTrue.avatarUrl)) return false;
                    if (!isSame(oldItemTrue.id, newItemTrue.id)) return false;
                    if (!isSame(oldItemTrue.group, newItemTrue.group)) return false;
                    return true;
                }
                // The same videoId is not enough to match. A startTime of 0 against 1500, or a
                // change in volume or isMute, returns false. Any field outside these five can
                // change and still match.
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
                if(TrendGuideViewModel.class.equals(type)){
                    TrendGuideViewModel oldItemTrue = ((TrendGuideViewModel)oldItem);
                    TrendGuideViewModel newItemTrue = ((TrendGuideViewModel)newItem);
                    if (!isSame(oldItemTrue.guideCard, newItemTrue.guideCard)) return false;
                    return true;
                }
                if(BaseTweetImageMessageModel.class.equals(type)){
                    BaseTweetImageMessageModel oldItemTrue = ((BaseTweetImageMessageModel)oldItem);
                    BaseTweetImageMessageModel newItemTrue = ((BaseTweetImageMessageModel)newItem);
                    if (!isSame(oldItemTrue.image, newItemTrue.image)) return false;
                    return true;
                }
                if(NewRecordModel.class.equals(type)){
                    NewRecordModel oldItemTrue = ((NewRecordModel)oldItem);
                    NewRecordModel newItemTrue = ((NewRecordModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // Only imageType and the two sizes decide. An imageWidth of 1080 against 720
                // returns false, while two items that agree on type, width and height match
                // whatever their other fields hold.
                if(ImageAttachment.Item.class.equals(type)){
                    ImageAttachment.Item oldItemTrue = ((ImageAttachment.Item)oldItem);
                    ImageAttachment.Item newItemTrue = ((ImageAttachment.Item)newItem);
                    if (oldItemTrue.imageType != newItemTrue.imageType) return false;
                    if (oldItemTrue.imageWidth != newItemTrue.imageWidth) return false;
                    if (oldItemTrue.imageHeight != newItemTrue.imageHeight) return false;
                    return true;
                }
                if(DateTypeModel.class.equals(type)){
                    DateTypeModel oldItemTrue = ((DateTypeModel)oldItem);
                    DateTypeModel newItemTrue = ((DateTypeModel)newItem);
                    if (!isSame(oldItemTrue.typeName, newItemTrue.typeName)) return false;
                    return true;
                }
                if(SingerLetterAdapter.LetterModel.class.equals(type)){
                    SingerLetterAdapter.LetterModel oldItemTrue = ((SingerLetterAdapter.LetterModel)oldItem);
                    SingerLetterAdapter.LetterModel newItemTrue = ((SingerLetterAdapter.LetterModel)newItem);
                    if (!isSame(oldItemTrue.artist, newItemTrue.artist)) return false;
                    return true;
                }
                if(RepostRecordModel.class.equals(type)){
                    RepostRecordModel oldItemTrue = ((RepostRecordModel)oldItem);
                    RepostRecordModel newItemTrue = ((RepostRecordModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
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
                if(com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2.class.equals(type)){
                    com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2 oldItemTrue = ((com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2)oldItem);
                    com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2 newItemTrue = ((com.lorrenia.quasato.test.avatar.AvatarItemBinder.AvatarModel2)newItem);
                    if (oldItemTrue.heightInPx != newItemTrue.heightInPx) return false;
                    if (!isSame(oldItemTrue.decorationId, newItemTrue.decorationId)) return false;
                    if (!isSame(oldItemTrue.verifiedInfo, newItemTrue.verifiedInfo)) return false;
                    return true;
                }
                // isChecked is included, so toggling a share target makes it differ even though
                // its name and url stay the same.
                if(ShareTargetAdapter.ShareTarget.class.equals(type)){
                    ShareTargetAdapter.ShareTarget oldItemTrue = ((ShareTargetAdapter.ShareTarget)oldItem);
                    ShareTargetAdapter.ShareTarget newItemTrue = ((ShareTargetAdapter.ShareTarget)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.url, newItemTrue.url)) return false;
                    if (oldItemTrue.isChecked != newItemTrue.isChecked) return false;
                    return true;
                }
                if(com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel.class.equals(type)){
                    com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel oldItemTrue = ((com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel)oldItem);
                    com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel newItemTrue = ((com.lorrenia.quasato.trend.stagger.component.TopicListComponent.TopicListModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.source, newItemTrue.source)) return false;
                    if (!isSame(oldItemTrue.topics, newItemTrue.topics)) return false;
                    return true;
                }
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
                // Only a type of exactly BaseModel.class lands here. userAvatar and timestamp
                // decide, so the same avatar with a new timestamp counts as changed.
                if(BaseModel.class.equals(type)){
                    BaseModel oldItemTrue = ((BaseModel)oldItem);
                    BaseModel newItemTrue = ((BaseModel)newItem);
                    if (!isSame(oldItemTrue.userAvatar, newItemTrue.userAvatar)) return false;
                    if (oldItemTrue.timestamp != newItemTrue.timestamp) return false;
                    return true;
                }
                if(NewFansModel.class.equals(type)){
                    NewFansModel oldItemTrue = ((NewFansModel)oldItem);
                    NewFansModel newItemTrue = ((NewFansModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                if(AskVoterStartModel.class.equals(type)){
                    AskVoterStartModel oldItemTrue = ((AskVoterStartModel)oldItem);
                    AskVoterStartModel newItemTrue = ((AskVoterStartModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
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
                if(AskFollowerVotesModel.class.equals(type)){
                    AskFollowerVotesModel oldItemTrue = ((AskFollowerVotesModel)oldItem);
                    AskFollowerVotesModel newItemTrue = ((AskFollowerVotesModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                if(ReceiveGiftAggregationModel.class.equals(type)){
                    ReceiveGiftAggregationModel oldItemTrue = ((ReceiveGiftAggregationModel)oldItem);
                    ReceiveGiftAggregationModel newItemTrue = ((ReceiveGiftAggregationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.giftModels, newItemTrue.giftModels)) return false;
                    if (!isSame(oldItemTrue.songName, newItemTrue.songName)) return false;
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    return true;
                }
                // All thirteen fields, time and extra included, go through isSame, so a change in
                // any one of them makes the feed item differ.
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
                if(RecommendFacebookModel.class.equals(type)){
                    RecommendFacebookModel oldItemTrue = ((RecommendFacebookModel)oldItem);
                    RecommendFacebookModel newItemTrue = ((RecommendFacebookModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recommendUserModels, newItemTrue.recommendUserModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                // This shares its first eleven fields and containerType with
                // TrendRecordingViewModel, but it checks isClicked instead of userShared, isShowed
                // and isShared.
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
                // loading is the only field checked, so switching between the loading and
                // non-loading state is the only change that makes two empty models differ.
                if(ExhibitEmptyAdapter.EmptyModel.class.equals(type)){
                    ExhibitEmptyAdapter.EmptyModel oldItemTrue = ((ExhibitEmptyAdapter.EmptyModel)oldItem);
                    ExhibitEmptyAdapter.EmptyModel newItemTrue = ((ExhibitEmptyAdapter.EmptyModel)newItem);
                    if (oldItemTrue.loading != newItemTrue.loading) return false;
                    return true;
                }
                if(MessageKtvModel.class.equals(type)){
                    MessageKtvModel oldItemTrue = ((MessageKtvModel)oldItem);
                    MessageKtvModel newItemTrue = ((MessageKtvModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                if(sections.SectionTitleModel.class.equals(type)){
                    sections.SectionTitleModel oldItemTrue = ((sections.SectionTitleModel)oldItem);
                    sections.SectionTitleModel newItemTrue = ((sections.SectionTitleModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    // isVisible is checked with title and subtitle, so a visibility change alone
                    // makes the section title differ.
                    if (oldItemTrue.isVisible != newItemTrue.isVisible) return false;
                    return true;
                }
                if(RecommendPymkModel.class.equals(type)){
                    RecommendPymkModel oldItemTrue = ((RecommendPymkModel)oldItem);
                    RecommendPymkModel newItemTrue = ((RecommendPymkModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                if(MentionedByFriendModel.class.equals(type)){
                    MentionedByFriendModel oldItemTrue = ((MentionedByFriendModel)oldItem);
                    MentionedByFriendModel newItemTrue = ((MentionedByFriendModel)newItem);
                    if (!isSame(oldItemTrue.contextType, newItemTrue.contextType)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.text, newItemTrue.text)) return false;
                    return true;
                }
                if(CommentTemplateMessageModel.class.equals(type)){
                    CommentTemplateMessageModel oldItemTrue = ((CommentTemplateMessageModel)oldItem);
                    CommentTemplateMessageModel newItemTrue = ((CommentTemplateMessageModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.comment, newItemTrue.comment)) return false;
                    return true;
                }
                if(SearchResultAdapter.SearchResultModel.class.equals(type)){
                    SearchResultAdapter.SearchResultModel oldItemTrue = ((SearchResultAdapter.SearchResultModel)oldItem);
                    SearchResultAdapter.SearchResultModel newItemTrue = ((SearchResultAdapter.SearchResultModel)newItem);
                    if (!isSame(oldItemTrue.userTag, newItemTrue.userTag)) return false;
                    return true;
                }
                if(TypedTitleComponent.Model.class.equals(type)){
                    TypedTitleComponent.Model oldItemTrue = ((TypedTitleComponent.Model)oldItem);
                    TypedTitleComponent.Model newItemTrue = ((TypedTitleComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    return true;
                }
                if(ImageModel.class.equals(type)){
                    ImageModel oldItemTrue = ((ImageModel)oldItem);
                    ImageModel newItemTrue = ((ImageModel)newItem);
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.recordingCover, newItemTrue.recordingCover)) return false;
                    return true;
                }
                if(VisitorHeadModel.class.equals(type)){
                    VisitorHeadModel oldItemTrue = ((VisitorHeadModel)oldItem);
                    VisitorHeadModel newItemTrue = ((VisitorHeadModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                // controlButtonsUpdateTimes is checked alongside the button list. A new value
                // alone makes the item differ even when momentFamilyButtons and selfRoleId match.
                if(MomentFamilyButtonViewModel.class.equals(type)){
                    MomentFamilyButtonViewModel oldItemTrue = ((MomentFamilyButtonViewModel)oldItem);
                    MomentFamilyButtonViewModel newItemTrue = ((MomentFamilyButtonViewModel)newItem);
                    if (!isSame(oldItemTrue.momentFamilyButtons, newItemTrue.momentFamilyButtons)) return false;
                    if (!isSame(oldItemTrue.selfRoleId, newItemTrue.selfRoleId)) return false;
                    if (!isSame(oldItemTrue.controlButtonsUpdateTimes, newItemTrue.controlButtonsUpdateTimes)) return false;
                    return true;
                }
                if(SystemEnterStarRankingModel.class.equals(type)){
                    SystemEnterStarRankingModel oldItemTrue = ((SystemEnterStarRankingModel)oldItem);
                    SystemEnterStarRankingModel newItemTrue = ((SystemEnterStarRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    return true;
                }
                if(MomentTopicBannerViewModel.class.equals(type)){
                    MomentTopicBannerViewModel oldItemTrue = ((MomentTopicBannerViewModel)oldItem);
                    MomentTopicBannerViewModel newItemTrue = ((MomentTopicBannerViewModel)newItem);
                    if (!isSame(oldItemTrue.topicBannerList, newItemTrue.topicBannerList)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel.class.equals(type)){
                    com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel oldItemTrue = ((com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel)oldItem);
                    com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel newItemTrue = ((com.lorrenia.quasato.sing.component.PopularCategoryAdapter.PopularCategoryModel)newItem);
                    if (!isSame(oldItemTrue.category, newItemTrue.category)) return false;
                    return true;
                }
                if(TrendDataNumViewModel.class.equals(type)){
                    TrendDataNumViewModel oldItemTrue = ((TrendDataNumViewModel)oldItem);
                    TrendDataNumViewModel newItemTrue = ((TrendDataNumViewModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                if(PostCollaborationModel.class.equals(type)){
                    PostCollaborationModel oldItemTrue = ((PostCollaborationModel)oldItem);
                    PostCollaborationModel newItemTrue = ((PostCollaborationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                if(EnterBestSoloModel.class.equals(type)){
                    EnterBestSoloModel oldItemTrue = ((EnterBestSoloModel)oldItem);
                    EnterBestSoloModel newItemTrue = ((EnterBestSoloModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                if(ReplyCommentAggregationModel.class.equals(type)){
                    ReplyCommentAggregationModel oldItemTrue = ((ReplyCommentAggregationModel)oldItem);
                    ReplyCommentAggregationModel newItemTrue = ((ReplyCommentAggregationModel)newItem);
                    if (!isSame(oldItemTrue.commentNum, newItemTrue.commentNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // Two classes named TagAdapter.TagItem exist, one in usertags.create and one in
                // usertags, so both are written with full names. This one compares only label; the
                // other compares only content.
                if(com.lorrenia.quasato.usertags.create.TagAdapter.TagItem.class.equals(type)){
                    com.lorrenia.quasato.usertags.create.TagAdapter.TagItem oldItemTrue = ((com.lorrenia.quasato.usertags.create.TagAdapter.TagItem)oldItem);
                    com.lorrenia.quasato.usertags.create.TagAdapter.TagItem newItemTrue = ((com.lorrenia.quasato.usertags.create.TagAdapter.TagItem)newItem);
                    if (!isSame(oldItemTrue.label, newItemTrue.label)) return false;
                    return true;
                }
                if(QuickPostItemBinder.QuickPostListModel.class.equals(type)){
                    QuickPostItemBinder.QuickPostListModel oldItemTrue = ((QuickPostItemBinder.QuickPostListModel)oldItem);
                    QuickPostItemBinder.QuickPostListModel newItemTrue = ((QuickPostItemBinder.QuickPostListModel)newItem);
                    if (!isSame(oldItemTrue.quickPosts, newItemTrue.quickPosts)) return false;
                    return true;
                }
                if(CelebrityReviewVideoModel.class.equals(type)){
                    CelebrityReviewVideoModel oldItemTrue = ((CelebrityReviewVideoModel)oldItem);
                    CelebrityReviewVideoModel newItemTrue = ((CelebrityReviewVideoModel)newItem);
                    if (!isSame(oldItemTrue.video, newItemTrue.video)) return false;
                    if (!isSame(oldItemTrue.reviewUser, newItemTrue.reviewUser)) return false;
                    if (!isSame(oldItemTrue.reviewContent, newItemTrue.reviewContent)) return false;
                    if (!isSame(oldItemTrue.reviewTextLayout, newItemTrue.reviewTextLayout)) return false;
                    return true;
                }
                if(SongOnTrendingModel.class.equals(type)){
                    SongOnTrendingModel oldItemTrue = ((SongOnTrendingModel)oldItem);
                    SongOnTrendingModel newItemTrue = ((SongOnTrendingModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                if(EmptyStateDelegate.Model.class.equals(type)){
                    EmptyStateDelegate.Model oldItemTrue = ((EmptyStateDelegate.Model)oldItem);
                    EmptyStateDelegate.Model newItemTrue = ((EmptyStateDelegate.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                if(BaseTweetMessageModel.class.equals(type)){
                    BaseTweetMessageModel oldItemTrue = ((BaseTweetMessageModel)oldItem);
                    BaseTweetMessageModel newItemTrue = ((BaseTweetMessageModel)newItem);
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                if(SystemEnterBestSoloModel.class.equals(type)){
                    SystemEnterBestSoloModel oldItemTrue = ((SystemEnterBestSoloModel)oldItem);
                    SystemEnterBestSoloModel newItemTrue = ((SystemEnterBestSoloModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                // position and isChecked are part of the check. The same name and avatar at
                // another position, or a toggled check, counts as a different item.
                if(CheckableFriendComponent.CheckableFriendItem.class.equals(type)){
                    CheckableFriendComponent.CheckableFriendItem oldItemTrue = ((CheckableFriendComponent.CheckableFriendItem)oldItem);
                    CheckableFriendComponent.CheckableFriendItem newItemTrue = ((CheckableFriendComponent.CheckableFriendItem)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.avatarUrl, newItemTrue.avatarUrl)) return false;
                    if (oldItemTrue.position != newItemTrue.position) return false;
                    if (oldItemTrue.isChecked != newItemTrue.isChecked) return false;
                    return true;
                }
                if(MultiGiftModel.class.equals(type)){
                    MultiGiftModel oldItemTrue = ((MultiGiftModel)oldItem);
                    MultiGiftModel newItemTrue = ((MultiGiftModel)newItem);
                    if (!isSame(oldItemTrue.coverNum, newItemTrue.coverNum)) return false;
                    if (!isSame(oldItemTrue.giftInfoModels, newItemTrue.giftInfoModels)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingInfoModels, newItemTrue.recordingInfoModels)) return false;
                    return true;
                }
                if(EnterStarRankingModel.class.equals(type)){
                    EnterStarRankingModel oldItemTrue = ((EnterStarRankingModel)oldItem);
                    EnterStarRankingModel newItemTrue = ((EnterStarRankingModel)newItem);
                    // rankingNum goes through isSame here, while the System ranking models compare
                    // their rankingNum with !=. If this field is an object type, copying the !=
                    // form here would compare references instead of values.
                    if (!isSame(oldItemTrue.rankingNum, newItemTrue.rankingNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                if(TrendTweetVideoViewModel.class.equals(type)){
                    TrendTweetVideoViewModel oldItemTrue = ((TrendTweetVideoViewModel)oldItem);
                    TrendTweetVideoViewModel newItemTrue = ((TrendTweetVideoViewModel)newItem);
                    if (!isSame(oldItemTrue.video, newItemTrue.video)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.sing.component.SongNameComponent.Model.class.equals(type)){
                    com.lorrenia.quasato.sing.component.SongNameComponent.Model oldItemTrue = ((com.lorrenia.quasato.sing.component.SongNameComponent.Model)oldItem);
                    com.lorrenia.quasato.sing.component.SongNameComponent.Model newItemTrue = ((com.lorrenia.quasato.sing.component.SongNameComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                if(PlayListItemViewModel.class.equals(type)){
                    PlayListItemViewModel oldItemTrue = ((PlayListItemViewModel)oldItem);
                    PlayListItemViewModel newItemTrue = ((PlayListItemViewModel)newItem);
                    if (!isSame(oldItemTrue.mediaSrcEntity, newItemTrue.mediaSrcEntity)) return false;
                    return true;
                }
                if(EnterShareRankingModel.class.equals(type)){
                    EnterShareRankingModel oldItemTrue = ((EnterShareRankingModel)oldItem);
                    EnterShareRankingModel newItemTrue = ((EnterShareRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                if(PlayDetailActionAdapter.ActionModel.class.equals(type)){
                    PlayDetailActionAdapter.ActionModel oldItemTrue = ((PlayDetailActionAdapter.ActionModel)oldItem);
                    PlayDetailActionAdapter.ActionModel newItemTrue = ((PlayDetailActionAdapter.ActionModel)newItem);
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (oldItemTrue.icon != newItemTrue.icon) return false;
                    return true;
                }
                if(MultiFollowAggregationModel.class.equals(type)){
                    MultiFollowAggregationModel oldItemTrue = ((MultiFollowAggregationModel)oldItem);
                    MultiFollowAggregationModel newItemTrue = ((MultiFollowAggregationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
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
                if(FriendShipDecorationAdapter.DecorationItem.class.equals(type)){
                    FriendShipDecorationAdapter.DecorationItem oldItemTrue = ((FriendShipDecorationAdapter.DecorationItem)oldItem);
                    FriendShipDecorationAdapter.DecorationItem newItemTrue = ((FriendShipDecorationAdapter.DecorationItem)newItem);
                    if (!isSame(oldItemTrue.tool, newItemTrue.tool)) return false;
                    return true;
                }
                if(MomentFamilyRoomViewModel.class.equals(type)){
                    MomentFamilyRoomViewModel oldItemTrue = ((MomentFamilyRoomViewModel)oldItem);
                    MomentFamilyRoomViewModel newItemTrue = ((MomentFamilyRoomViewModel)newItem);
                    if (!isSame(oldItemTrue.familyRoomList, newItemTrue.familyRoomList)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                // This TagItem is distinct from the usertags.create one above and compares
                // content, not label. A change to one branch does not carry over to the other.
                if(com.lorrenia.quasato.usertags.TagAdapter.TagItem.class.equals(type)){
                    com.lorrenia.quasato.usertags.TagAdapter.TagItem oldItemTrue = ((com.lorrenia.quasato.usertags.TagAdapter.TagItem)oldItem);
                    com.lorrenia.quasato.usertags.TagAdapter.TagItem newItemTrue = ((com.lorrenia.quasato.usertags.TagAdapter.TagItem)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                if(TrendHotTopicViewModel.class.equals(type)){
                    TrendHotTopicViewModel oldItemTrue = ((TrendHotTopicViewModel)oldItem);
                    TrendHotTopicViewModel newItemTrue = ((TrendHotTopicViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
                if(TweetUserViewModel.class.equals(type)){
                    TweetUserViewModel oldItemTrue = ((TweetUserViewModel)oldItem);
                    TweetUserViewModel newItemTrue = ((TweetUserViewModel)newItem);
                    if (!isSame(oldItemTrue.records, newItemTrue.records)) return false;
                    return true;
                }
                if(SingleGiftModel.class.equals(type)){
                    SingleGiftModel oldItemTrue = ((SingleGiftModel)oldItem);
                    SingleGiftModel newItemTrue = ((SingleGiftModel)newItem);
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.giftInfoModels, newItemTrue.giftInfoModels)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                if(AskVoterProgressModel.class.equals(type)){
                    AskVoterProgressModel oldItemTrue = ((AskVoterProgressModel)oldItem);
                    AskVoterProgressModel newItemTrue = ((AskVoterProgressModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                if(titleviews.PlainTitleComponent.Model.class.equals(type)){
                    titleviews.PlainTitleComponent.Model oldItemTrue = ((titleviews.PlainTitleComponent.Model)oldItem);
                    titleviews.PlainTitleComponent.Model newItemTrue = ((titleviews.PlainTitleComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(ArtistNameComponent.Model.class.equals(type)){
                    ArtistNameComponent.Model oldItemTrue = ((ArtistNameComponent.Model)oldItem);
                    ArtistNameComponent.Model newItemTrue = ((ArtistNameComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                if(app.di.ReportReasonAdapter.ReportReasonModel.class.equals(type)){
                    app.di.ReportReasonAdapter.ReportReasonModel oldItemTrue = ((app.di.ReportReasonAdapter.ReportReasonModel)oldItem);
                    app.di.ReportReasonAdapter.ReportReasonModel newItemTrue = ((app.di.ReportReasonAdapter.ReportReasonModel)newItem);
                    if (!isSame(oldItemTrue.reasonName, newItemTrue.reasonName)) return false;
                    if (!isSame(oldItemTrue.reasonDesc, newItemTrue.reasonDesc)) return false;
                    if (!isSame(oldItemTrue.configList, newItemTrue.configList)) return false;
                    return true;
                }
                if(MultiUserTemplateMessageModel.class.equals(type)){
                    MultiUserTemplateMessageModel oldItemTrue = ((MultiUserTemplateMessageModel)oldItem);
                    MultiUserTemplateMessageModel newItemTrue = ((MultiUserTemplateMessageModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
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
                if(ShareCellComponent.Model.class.equals(type)){
                    ShareCellComponent.Model oldItemTrue = ((ShareCellComponent.Model)oldItem);
                    ShareCellComponent.Model newItemTrue = ((ShareCellComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    if (!isSame(oldItemTrue.iconUrl, newItemTrue.iconUrl)) return false;
                    if (oldItemTrue.isSelected != newItemTrue.isSelected) return false;
                    return true;
                }
                if(TrendTweetImageViewModel.class.equals(type)){
                    TrendTweetImageViewModel oldItemTrue = ((TrendTweetImageViewModel)oldItem);
                    TrendTweetImageViewModel newItemTrue = ((TrendTweetImageViewModel)newItem);
                    if (!isSame(oldItemTrue.images, newItemTrue.images)) return false;
                    return true;
                }
                if(StarCollabModel.class.equals(type)){
                    StarCollabModel oldItemTrue = ((StarCollabModel)oldItem);
                    StarCollabModel newItemTrue = ((StarCollabModel)newItem);
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                if(FreeGiftModel.class.equals(type)){
                    FreeGiftModel oldItemTrue = ((FreeGiftModel)oldItem);
                    FreeGiftModel newItemTrue = ((FreeGiftModel)newItem);
                    if (oldItemTrue.currentGiftNum != newItemTrue.currentGiftNum) return false;
                    if (oldItemTrue.totalGiftNum != newItemTrue.totalGiftNum) return false;
                    return true;
                }
                if(SingleFollowAggregationModel.class.equals(type)){
                    SingleFollowAggregationModel oldItemTrue = ((SingleFollowAggregationModel)oldItem);
                    SingleFollowAggregationModel newItemTrue = ((SingleFollowAggregationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                if(SongCategoryAdapter.CategoryModel.class.equals(type)){
                    SongCategoryAdapter.CategoryModel oldItemTrue = ((SongCategoryAdapter.CategoryModel)oldItem);
                    SongCategoryAdapter.CategoryModel newItemTrue = ((SongCategoryAdapter.CategoryModel)newItem);
                    if (!isSame(oldItemTrue.category, newItemTrue.category)) return false;
                    return true;
                }
                if(CommentPraisedModel.class.equals(type)){
                    CommentPraisedModel oldItemTrue = ((CommentPraisedModel)oldItem);
                    CommentPraisedModel newItemTrue = ((CommentPraisedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                // SystemAwardModel below checks these same thirteen fields plus rewards. The two
                // lists are kept separately, so a field added here is not checked there.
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
                if(ConnectAdapter.ConnectItem.class.equals(type)){
                    ConnectAdapter.ConnectItem oldItemTrue = ((ConnectAdapter.ConnectItem)oldItem);
                    ConnectAdapter.ConnectItem newItemTrue = ((ConnectAdapter.ConnectItem)newItem);
                    if (!isSame(oldItemTrue.connect, newItemTrue.connect)) return false;
                    return true;
                }
                if(TopicListAdapter.TopicListBean.class.equals(type)){
                    TopicListAdapter.TopicListBean oldItemTrue = ((TopicListAdapter.TopicListBean)oldItem);
                    TopicListAdapter.TopicListBean newItemTrue = ((TopicListAdapter.TopicListBean)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.subtitle, newItemTrue.subtitle)) return false;
                    if (!isSame(oldItemTrue.topics, newItemTrue.topics)) return false;
                    if (!isSame(oldItemTrue.topicGroups, newItemTrue.topicGroups)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel.class.equals(type)){
                    com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel oldItemTrue = ((com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel)oldItem);
                    com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel newItemTrue = ((com.lorrenia.quasato.publish.edit.location.HideLocationAdapter.HideLocationModel)newItem);
                    // selected is the only field checked, so only a change of selection makes two
                    // hide-location models differ.
                    if (oldItemTrue.selected != newItemTrue.selected) return false;
                    return true;
                }
                if(topics.TopicHeaderComponent.TopicHeaderItem.class.equals(type)){
                    topics.TopicHeaderComponent.TopicHeaderItem oldItemTrue = ((topics.TopicHeaderComponent.TopicHeaderItem)oldItem);
                    topics.TopicHeaderComponent.TopicHeaderItem newItemTrue = ((topics.TopicHeaderComponent.TopicHeaderItem)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(CelebrityPromotionTweetModel.class.equals(type)){
                    CelebrityPromotionTweetModel oldItemTrue = ((CelebrityPromotionTweetModel)oldItem);
                    CelebrityPromotionTweetModel newItemTrue = ((CelebrityPromotionTweetModel)newItem);
                    if (!isSame(oldItemTrue.backImg, newItemTrue.backImg)) return false;
                    if (!isSame(oldItemTrue.label, newItemTrue.label)) return false;
                    if (!isSame(oldItemTrue.portraits, newItemTrue.portraits)) return false;
                    return true;
                }
                if(TrendSplitViewModel.class.equals(type)){
                    TrendSplitViewModel oldItemTrue = ((TrendSplitViewModel)oldItem);
                    TrendSplitViewModel newItemTrue = ((TrendSplitViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.desc, newItemTrue.desc)) return false;
                    return true;
                }
                if(InviteFriendAdapter.FriendModel2.class.equals(type)){
                    InviteFriendAdapter.FriendModel2 oldItemTrue = ((InviteFriendAdapter.FriendModel2)oldItem);
                    InviteFriendAdapter.FriendModel2 newItemTrue = ((InviteFriendAdapter.FriendModel2)newItem);
                    if (!isSame(oldItemTrue.avatarUrl, newItemTrue.avatarUrl)) return false;
                    if (!isSame(oldItemTrue.tip, newItemTrue.tip)) return false;
                    if (oldItemTrue.invited != newItemTrue.invited) return false;
                    return true;
                }
                // currentIndex is included, so moving from index 0 to 2 makes the item differ even
                // when tabLabels are the same.
                if(TrendTabLabelViewModel.class.equals(type)){
                    TrendTabLabelViewModel oldItemTrue = ((TrendTabLabelViewModel)oldItem);
                    TrendTabLabelViewModel newItemTrue = ((TrendTabLabelViewModel)newItem);
                    if (!isSame(oldItemTrue.tabLabels, newItemTrue.tabLabels)) return false;
                    if (!isSame(oldItemTrue.currentIndex, newItemTrue.currentIndex)) return false;
                    return true;
                }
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
                if(FriendShareRecordingModel.class.equals(type)){
                    FriendShareRecordingModel oldItemTrue = ((FriendShareRecordingModel)oldItem);
                    FriendShareRecordingModel newItemTrue = ((FriendShareRecordingModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                if(MomentCpRankViewModel.class.equals(type)){
                    MomentCpRankViewModel oldItemTrue = ((MomentCpRankViewModel)oldItem);
                    MomentCpRankViewModel newItemTrue = ((MomentCpRankViewModel)newItem);
                    if (!isSame(oldItemTrue.cpRankLists, newItemTrue.cpRankLists)) return false;
                    if (!isSame(oldItemTrue.seeMoreDeeplink, newItemTrue.seeMoreDeeplink)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(RecordingCommentedModel.class.equals(type)){
                    RecordingCommentedModel oldItemTrue = ((RecordingCommentedModel)oldItem);
                    RecordingCommentedModel newItemTrue = ((RecordingCommentedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                if(ReceiveGiftModel.class.equals(type)){
                    ReceiveGiftModel oldItemTrue = ((ReceiveGiftModel)oldItem);
                    ReceiveGiftModel newItemTrue = ((ReceiveGiftModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.giftNum != newItemTrue.giftNum) return false;
                    if (!isSame(oldItemTrue.giftName, newItemTrue.giftName)) return false;
                    return true;
                }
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
                // app.message.ui.TitleModel and FriendRecommendTitleAdapter.TitleModel share a
                // simple name, so both are written in full. This one compares only title.
                if(app.message.ui.TitleModel.class.equals(type)){
                    app.message.ui.TitleModel oldItemTrue = ((app.message.ui.TitleModel)oldItem);
                    app.message.ui.TitleModel newItemTrue = ((app.message.ui.TitleModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(ReportShotAdapter.ReportShotModel.class.equals(type)){
                    ReportShotAdapter.ReportShotModel oldItemTrue = ((ReportShotAdapter.ReportShotModel)oldItem);
                    ReportShotAdapter.ReportShotModel newItemTrue = ((ReportShotAdapter.ReportShotModel)newItem);
                    // isAdd is the only field checked, so any two shots with the same isAdd match
                    // whatever else they hold.
                    if (oldItemTrue.isAdd != newItemTrue.isAdd) return false;
                    return true;
                }
                if(SystemEnterShareRankingModel.class.equals(type)){
                    SystemEnterShareRankingModel oldItemTrue = ((SystemEnterShareRankingModel)oldItem);
                    SystemEnterShareRankingModel newItemTrue = ((SystemEnterShareRankingModel)newItem);
                    if (oldItemTrue.rankingNum != newItemTrue.rankingNum) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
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
                // status is compared with the comment fields, so a status change alone makes the
                // item differ even when the comment data is the same.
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
                if(TrendRecommendUserRecordingsViewModel.class.equals(type)){
                    TrendRecommendUserRecordingsViewModel oldItemTrue = ((TrendRecommendUserRecordingsViewModel)oldItem);
                    TrendRecommendUserRecordingsViewModel newItemTrue = ((TrendRecommendUserRecordingsViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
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
                if(TrendRecordEntranceViewModel.class.equals(type)){
                    TrendRecordEntranceViewModel oldItemTrue = ((TrendRecordEntranceViewModel)oldItem);
                    TrendRecordEntranceViewModel newItemTrue = ((TrendRecordEntranceViewModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                if(LikeRecordMultiImageModel.class.equals(type)){
                    LikeRecordMultiImageModel oldItemTrue = ((LikeRecordMultiImageModel)oldItem);
                    LikeRecordMultiImageModel newItemTrue = ((LikeRecordMultiImageModel)newItem);
                    if (!isSame(oldItemTrue.recordingNum, newItemTrue.recordingNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingInfoModels, newItemTrue.recordingInfoModels)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem.class.equals(type)){
                    com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem oldItemTrue = ((com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem)oldItem);
                    com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem newItemTrue = ((com.lorrenia.quasato.share.ShareCheckAdapter.CheckItem)newItem);
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (oldItemTrue.isChecked != newItemTrue.isChecked) return false;
                    return true;
                }
                if(ReplyRecordCommentModel.class.equals(type)){
                    ReplyRecordCommentModel oldItemTrue = ((ReplyRecordCommentModel)oldItem);
                    ReplyRecordCommentModel newItemTrue = ((ReplyRecordCommentModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                if(ProfilePlaylistAdapter.PlaylistListModel.class.equals(type)){
                    ProfilePlaylistAdapter.PlaylistListModel oldItemTrue = ((ProfilePlaylistAdapter.PlaylistListModel)oldItem);
                    ProfilePlaylistAdapter.PlaylistListModel newItemTrue = ((ProfilePlaylistAdapter.PlaylistListModel)newItem);
                    if (!isSame(oldItemTrue.playLists, newItemTrue.playLists)) return false;
                    return true;
                }
                if(members.MemberComponent.Model.class.equals(type)){
                    members.MemberComponent.Model oldItemTrue = ((members.MemberComponent.Model)oldItem);
                    members.MemberComponent.Model newItemTrue = ((members.MemberComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    return true;
                }
                if(UnreadCommentTipsBinder.CommentTipsModel.class.equals(type)){
                    UnreadCommentTipsBinder.CommentTipsModel oldItemTrue = ((UnreadCommentTipsBinder.CommentTipsModel)oldItem);
                    UnreadCommentTipsBinder.CommentTipsModel newItemTrue = ((UnreadCommentTipsBinder.CommentTipsModel)newItem);
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel.class.equals(type)){
                    com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel oldItemTrue = ((com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel)oldItem);
                    com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel newItemTrue = ((com.lorrenia.quasato.usertags.edit.OfficialTagAdapter.OfficialTagModel)newItem);
                    if (!isSame(oldItemTrue.currentTag, newItemTrue.currentTag)) return false;
                    return true;
                }
                // This nested TitleModel is distinct from app.message.ui.TitleModel above. It
                // compares actionContent and actionUrl rather than title.
                if(app.message.ui.FriendRecommendTitleAdapter.TitleModel.class.equals(type)){
                    app.message.ui.FriendRecommendTitleAdapter.TitleModel oldItemTrue = ((app.message.ui.FriendRecommendTitleAdapter.TitleModel)oldItem);
                    app.message.ui.FriendRecommendTitleAdapter.TitleModel newItemTrue = ((app.message.ui.FriendRecommendTitleAdapter.TitleModel)newItem);
                    if (!isSame(oldItemTrue.actionContent, newItemTrue.actionContent)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    return true;
                }
                if(TrendBillboardRankingViewModel.class.equals(type)){
                    TrendBillboardRankingViewModel oldItemTrue = ((TrendBillboardRankingViewModel)oldItem);
                    TrendBillboardRankingViewModel newItemTrue = ((TrendBillboardRankingViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(TrendPYMKViewModel.class.equals(type)){
                    TrendPYMKViewModel oldItemTrue = ((TrendPYMKViewModel)oldItem);
                    TrendPYMKViewModel newItemTrue = ((TrendPYMKViewModel)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.actionText, newItemTrue.actionText)) return false;
                    if (!isSame(oldItemTrue.recommendList, newItemTrue.recommendList)) return false;
                    return true;
                }
                if(MessageLiveModel.class.equals(type)){
                    MessageLiveModel oldItemTrue = ((MessageLiveModel)oldItem);
                    MessageLiveModel newItemTrue = ((MessageLiveModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel.class.equals(type)){
                    com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel oldItemTrue = ((com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel)oldItem);
                    com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel newItemTrue = ((com.lorrenia.quasato.sing.component.PopularSingerListAdapter.SingerListModel)newItem);
                    if (!isSame(oldItemTrue.singers, newItemTrue.singers)) return false;
                    return true;
                }
                if(SingerLabelAdapter.LabelModel.class.equals(type)){
                    SingerLabelAdapter.LabelModel oldItemTrue = ((SingerLabelAdapter.LabelModel)oldItem);
                    SingerLabelAdapter.LabelModel newItemTrue = ((SingerLabelAdapter.LabelModel)newItem);
                    if (!isSame(oldItemTrue.label, newItemTrue.label)) return false;
                    return true;
                }
                if(CelebrityTitleDelegate.CelebrityTitleModel.class.equals(type)){
                    CelebrityTitleDelegate.CelebrityTitleModel oldItemTrue = ((CelebrityTitleDelegate.CelebrityTitleModel)oldItem);
                    CelebrityTitleDelegate.CelebrityTitleModel newItemTrue = ((CelebrityTitleDelegate.CelebrityTitleModel)newItem);
                    // visible is compared with !=, so hiding or showing a title with the same text
                    // counts as a change.
                    if (oldItemTrue.visible != newItemTrue.visible) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(app.sticker2.StickerAdapter.StickerModel2.class.equals(type)){
                    app.sticker2.StickerAdapter.StickerModel2 oldItemTrue = ((app.sticker2.StickerAdapter.StickerModel2)oldItem);
                    app.sticker2.StickerAdapter.StickerModel2 newItemTrue = ((app.sticker2.StickerAdapter.StickerModel2)newItem);
                    if (!isSame(oldItemTrue.imageUrl, newItemTrue.imageUrl)) return false;
                    if (!isSame(oldItemTrue.isSelect, newItemTrue.isSelect)) return false;
                    return true;
                }
                // vipLevel and hideVipTag are compared with !=, so a level going from 3 to 4, or
                // the tag being hidden, counts as a change.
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
                // isLoading is compared with content and the links, so entering or leaving the
                // loading state alone makes the item differ.
                if(TrendClickSplitLineViewModel.class.equals(type)){
                    TrendClickSplitLineViewModel oldItemTrue = ((TrendClickSplitLineViewModel)oldItem);
                    TrendClickSplitLineViewModel newItemTrue = ((TrendClickSplitLineViewModel)newItem);
                    if (!isSame(oldItemTrue.content, newItemTrue.content)) return false;
                    if (!isSame(oldItemTrue.callback, newItemTrue.callback)) return false;
                    if (!isSame(oldItemTrue.link, newItemTrue.link)) return false;
                    if (oldItemTrue.isLoading != newItemTrue.isLoading) return false;
                    return true;
                }
                if(headers.TitleHeaderComponent.Model.class.equals(type)){
                    headers.TitleHeaderComponent.Model oldItemTrue = ((headers.TitleHeaderComponent.Model)oldItem);
                    headers.TitleHeaderComponent.Model newItemTrue = ((headers.TitleHeaderComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(SongCategoryAdapter2.SongCategoryModel.class.equals(type)){
                    SongCategoryAdapter2.SongCategoryModel oldItemTrue = ((SongCategoryAdapter2.SongCategoryModel)oldItem);
                    SongCategoryAdapter2.SongCategoryModel newItemTrue = ((SongCategoryAdapter2.SongCategoryModel)newItem);
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.targetId, newItemTrue.targetId)) return false;
                    if (!isSame(oldItemTrue.image, newItemTrue.image)) return false;
                    return true;
                }
                if(TrendTweetPublishBarViewModel.class.equals(type)){
                    TrendTweetPublishBarViewModel oldItemTrue = ((TrendTweetPublishBarViewModel)oldItem);
                    TrendTweetPublishBarViewModel newItemTrue = ((TrendTweetPublishBarViewModel)newItem);
                    // Every step of progress counts as a change; 40 against 41 returns false. A
                    // new state or draftId does the same, so the bar differs on each progress
                    // update.
                    if (oldItemTrue.draftId != newItemTrue.draftId) return false;
                    if (oldItemTrue.state != newItemTrue.state) return false;
                    if (!isSame(oldItemTrue.cover, newItemTrue.cover)) return false;
                    if (!isSame(oldItemTrue.compose, newItemTrue.compose)) return false;
                    if (oldItemTrue.progress != newItemTrue.progress) return false;
                    return true;
                }
                if(CreateEntranceComponent.Model.class.equals(type)){
                    CreateEntranceComponent.Model oldItemTrue = ((CreateEntranceComponent.Model)oldItem);
                    CreateEntranceComponent.Model newItemTrue = ((CreateEntranceComponent.Model)newItem);
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    if (!isSame(oldItemTrue.icon, newItemTrue.icon)) return false;
                    if (!isSame(oldItemTrue.url, newItemTrue.url)) return false;
                    return true;
                }
                // This is the SystemCommonModel field list plus rewards, so two awards with equal
                // common fields still differ when their rewards differ.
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
                if(ReliveShareModel.class.equals(type)){
                    ReliveShareModel oldItemTrue = ((ReliveShareModel)oldItem);
                    ReliveShareModel newItemTrue = ((ReliveShareModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    // coverNum is compared with != here and in RelivePushModel, but through isSame
                    // in MultiGiftModel. Each form follows its own field's type, so neither can be
                    // copied to the other unchecked.
                    if (oldItemTrue.coverNum != newItemTrue.coverNum) return false;
                    return true;
                }
                if(com.lorrenia.quasato.share.ShareItemAdapter.ShareItem.class.equals(type)){
                    com.lorrenia.quasato.share.ShareItemAdapter.ShareItem oldItemTrue = ((com.lorrenia.quasato.share.ShareItemAdapter.ShareItem)oldItem);
                    com.lorrenia.quasato.share.ShareItemAdapter.ShareItem newItemTrue = ((com.lorrenia.quasato.share.ShareItemAdapter.ShareItem)newItem);
                    // type and iconRes are compared with !=. Two share items with the same type
                    // and icon match even if any other field differs.
                    if (oldItemTrue.type != newItemTrue.type) return false;
                    if (oldItemTrue.iconRes != newItemTrue.iconRes) return false;
                    return true;
                }
                if(quickgame.GameNameComponent.Model.class.equals(type)){
                    quickgame.GameNameComponent.Model oldItemTrue = ((quickgame.GameNameComponent.Model)oldItem);
                    quickgame.GameNameComponent.Model newItemTrue = ((quickgame.GameNameComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                if(RecommendFollowModel.class.equals(type)){
                    RecommendFollowModel oldItemTrue = ((RecommendFollowModel)oldItem);
                    RecommendFollowModel newItemTrue = ((RecommendFollowModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recommendUserModels, newItemTrue.recommendUserModels)) return false;
                    if (oldItemTrue.isFollow != newItemTrue.isFollow) return false;
                    return true;
                }
                if(PasswordBannerModel.class.equals(type)){
                    PasswordBannerModel oldItemTrue = ((PasswordBannerModel)oldItem);
                    PasswordBannerModel newItemTrue = ((PasswordBannerModel)newItem);
                    if (!isSame(oldItemTrue.banners, newItemTrue.banners)) return false;
                    return true;
                }
                if(TrendLiveRecommendViewModel.class.equals(type)){
                    TrendLiveRecommendViewModel oldItemTrue = ((TrendLiveRecommendViewModel)oldItem);
                    TrendLiveRecommendViewModel newItemTrue = ((TrendLiveRecommendViewModel)newItem);
                    if (!isSame(oldItemTrue.livePartyList, newItemTrue.livePartyList)) return false;
                    return true;
                }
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
                if(PostRecordCommentModel.class.equals(type)){
                    PostRecordCommentModel oldItemTrue = ((PostRecordCommentModel)oldItem);
                    PostRecordCommentModel newItemTrue = ((PostRecordCommentModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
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
                if(EnterGiftRankingModel.class.equals(type)){
                    EnterGiftRankingModel oldItemTrue = ((EnterGiftRankingModel)oldItem);
                    EnterGiftRankingModel newItemTrue = ((EnterGiftRankingModel)newItem);
                    if (!isSame(oldItemTrue.rankingNum, newItemTrue.rankingNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem.class.equals(type)){
                    com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem oldItemTrue = ((com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem)oldItem);
                    com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem newItemTrue = ((com.lorrenia.quasato.publish.edit.location.LocationAdapter.LocationItem)newItem);
                    if (!isSame(oldItemTrue.latitude, newItemTrue.latitude)) return false;
                    if (!isSame(oldItemTrue.longitude, newItemTrue.longitude)) return false;
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.address, newItemTrue.address)) return false;
                    // The coordinates, name and address go through isSame, while selected is
                    // compared with !=. Selecting the same place therefore still counts as a
                    // change.
                    if (oldItemTrue.selected != newItemTrue.selected) return false;
                    return true;
                }
                // As with the tweet publish bar, progress, state and the size all count. A
                // progress of 40 against 41, or a width of 720 against 1080, returns false.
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
                if(TrendFamilyLiveRecommendViewModel.class.equals(type)){
                    TrendFamilyLiveRecommendViewModel oldItemTrue = ((TrendFamilyLiveRecommendViewModel)oldItem);
                    TrendFamilyLiveRecommendViewModel newItemTrue = ((TrendFamilyLiveRecommendViewModel)newItem);
                    if (!isSame(oldItemTrue.livePartyList, newItemTrue.livePartyList)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel.class.equals(type)){
                    com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel oldItemTrue = ((com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel)oldItem);
                    com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel newItemTrue = ((com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter.ImageListModel)newItem);
                    if (!isSame(oldItemTrue.path, newItemTrue.path)) return false;
                    if (oldItemTrue.imageType != newItemTrue.imageType) return false;
                    return true;
                }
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
                // Unlike the nearby variant, this one checks userShared, isShowed and isShared,
                // and it does not check isClicked.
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
                if(TrendTweetMusicViewModel.class.equals(type)){
                    TrendTweetMusicViewModel oldItemTrue = ((TrendTweetMusicViewModel)oldItem);
                    TrendTweetMusicViewModel newItemTrue = ((TrendTweetMusicViewModel)newItem);
                    if (!isSame(oldItemTrue.music, newItemTrue.music)) return false;
                    return true;
                }
                if(UserJoinCollaborationModel.class.equals(type)){
                    UserJoinCollaborationModel oldItemTrue = ((UserJoinCollaborationModel)oldItem);
                    UserJoinCollaborationModel newItemTrue = ((UserJoinCollaborationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    return true;
                }
                if(FollowUserModel.class.equals(type)){
                    FollowUserModel oldItemTrue = ((FollowUserModel)oldItem);
                    FollowUserModel newItemTrue = ((FollowUserModel)newItem);
                    if (!isSame(oldItemTrue.userNum, newItemTrue.userNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.objectModels, newItemTrue.objectModels)) return false;
                    return true;
                }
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
                if(InvitedCollaborationModel.class.equals(type)){
                    InvitedCollaborationModel oldItemTrue = ((InvitedCollaborationModel)oldItem);
                    InvitedCollaborationModel newItemTrue = ((InvitedCollaborationModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.recordingId, newItemTrue.recordingId)) return false;
                    return true;
                }
                if(ProfileUserComponent.Model.class.equals(type)){
                    ProfileUserComponent.Model oldItemTrue = ((ProfileUserComponent.Model)oldItem);
                    ProfileUserComponent.Model newItemTrue = ((ProfileUserComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.avatar, newItemTrue.avatar)) return false;
                    return true;
                }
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
                if(MomentFamilyDailyViewModel.class.equals(type)){
                    MomentFamilyDailyViewModel oldItemTrue = ((MomentFamilyDailyViewModel)oldItem);
                    MomentFamilyDailyViewModel newItemTrue = ((MomentFamilyDailyViewModel)newItem);
                    if (!isSame(oldItemTrue.familyDailyList, newItemTrue.familyDailyList)) return false;
                    if (!isSame(oldItemTrue.title, newItemTrue.title)) return false;
                    return true;
                }
                if(CommentRepliedModel.class.equals(type)){
                    CommentRepliedModel oldItemTrue = ((CommentRepliedModel)oldItem);
                    CommentRepliedModel newItemTrue = ((CommentRepliedModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
                if(labels.LabelComponent.Model.class.equals(type)){
                    labels.LabelComponent.Model oldItemTrue = ((labels.LabelComponent.Model)oldItem);
                    labels.LabelComponent.Model newItemTrue = ((labels.LabelComponent.Model)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    return true;
                }
                if(com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel.class.equals(type)){
                    com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel oldItemTrue = ((com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel)oldItem);
                    com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel newItemTrue = ((com.lorrenia.quasato.usertags.edit.SelectedTagAdapter.SelectedTagModel)newItem);
                    if (!isSame(oldItemTrue.displayText, newItemTrue.displayText)) return false;
                    return true;
                }
                // expanded is included, so expanding or collapsing a recording makes it differ
                // while its data stays the same.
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
                if(RelivePushModel.class.equals(type)){
                    RelivePushModel oldItemTrue = ((RelivePushModel)oldItem);
                    RelivePushModel newItemTrue = ((RelivePushModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (oldItemTrue.coverNum != newItemTrue.coverNum) return false;
                    return true;
                }
                if(LanguageSelectAdapter.LanguageModel.class.equals(type)){
                    LanguageSelectAdapter.LanguageModel oldItemTrue = ((LanguageSelectAdapter.LanguageModel)oldItem);
                    LanguageSelectAdapter.LanguageModel newItemTrue = ((LanguageSelectAdapter.LanguageModel)newItem);
                    if (!isSame(oldItemTrue.name, newItemTrue.name)) return false;
                    if (!isSame(oldItemTrue.isSelect, newItemTrue.isSelect)) return false;
                    return true;
                }
                if(NewLikeModel.class.equals(type)){
                    NewLikeModel oldItemTrue = ((NewLikeModel)oldItem);
                    NewLikeModel newItemTrue = ((NewLikeModel)newItem);
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.actionUrl, newItemTrue.actionUrl)) return false;
                    if (oldItemTrue.totalUserNum != newItemTrue.totalUserNum) return false;
                    return true;
                }
                if(com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel.class.equals(type)){
                    com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel oldItemTrue = ((com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel)oldItem);
                    com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel newItemTrue = ((com.lorrenia.quasato.sing.component.SingSongAdapter.SongModel)newItem);
                    if (!isSame(oldItemTrue.song, newItemTrue.song)) return false;
                    if (oldItemTrue.pageSize != newItemTrue.pageSize) return false;
                    if (oldItemTrue.position != newItemTrue.position) return false;
                    if (!isSame(oldItemTrue.songListName, newItemTrue.songListName)) return false;
                    return true;
                }
                if(PraiseRecordCommentModel.class.equals(type)){
                    PraiseRecordCommentModel oldItemTrue = ((PraiseRecordCommentModel)oldItem);
                    PraiseRecordCommentModel newItemTrue = ((PraiseRecordCommentModel)newItem);
                    if (!isSame(oldItemTrue.commentNum, newItemTrue.commentNum)) return false;
                    if (!isSame(oldItemTrue.userModels, newItemTrue.userModels)) return false;
                    if (!isSame(oldItemTrue.recordingName, newItemTrue.recordingName)) return false;
                    if (!isSame(oldItemTrue.commentContent, newItemTrue.commentContent)) return false;
                    return true;
                }
        // Reached when type matches none of the branches above. This includes a null type, since
        // X.class.equals(null) is false. The items' own equals then decides, so oldItem must be
        // non-null here or a NullPointerException is thrown.
        return oldItem.equals(newItem);
    }
}
