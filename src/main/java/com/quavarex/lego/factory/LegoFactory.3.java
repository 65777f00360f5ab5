package com.quavarex.lego.factory;

import com.lorrenia.quasato.chat.post.SendPostAdapter;
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent;
import com.lorrenia.quasato.contentclassify.topic.game.components.ImageListAdapter;
import com.lorrenia.quasato.detail.component.AudioExhibitAdapter;
import com.lorrenia.quasato.detail.component.ExhibitEmptyAdapter;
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
import com.lorrenia.quasato.newsing.component.CelebrityBannerDelegate;
import com.lorrenia.quasato.newsing.component.CelebrityTitleDelegate;
import com.lorrenia.quasato.playmanager.ui.model.PlayListItemViewModel;
import com.lorrenia.quasato.profile.ProfilePlaylistAdapter;
import com.lorrenia.quasato.profile.ProfileTagItem;
import com.lorrenia.quasato.profile.UserInfoModel;
import com.lorrenia.quasato.profile.blocklist.BlockedUserAdapter;
import com.lorrenia.quasato.profile.rank.UserRankRecordingAdapter;
import com.lorrenia.quasato.publish.edit.location.HideLocationAdapter;
import com.lorrenia.quasato.publish.edit.location.LocationAdapter;
import com.lorrenia.quasato.search.component.PasswordBannerModel;
import com.lorrenia.quasato.share.ShareHeaderComponent;
import com.lorrenia.quasato.share.ShareItemComponent;
import com.lorrenia.quasato.share.ShareTargetModel;
import com.lorrenia.quasato.share.component.CheckableFriendComponent;
import com.lorrenia.quasato.share.component.ShareCellComponent;
import com.lorrenia.quasato.share.friend.FriendAvatarItemBinder;
import com.lorrenia.quasato.share.ui.PlayDetailActionAdapter;
import com.lorrenia.quasato.sing.component.LanguageSelectAdapter;
import com.lorrenia.quasato.sing.component.PopularCategoryAdapter;
import com.lorrenia.quasato.sing.component.PopularSingerAdapter;
import com.lorrenia.quasato.sing.component.SingSongAdapter;
import com.lorrenia.quasato.sing.component.SingerCardAdapter;
import com.lorrenia.quasato.sing.component.SingerLabelAdapter;
import com.lorrenia.quasato.sing.component.SingerLetterAdapter;
import com.lorrenia.quasato.sing.component.SingerListAdapter;
import com.lorrenia.quasato.sing.component.SongCategoryAdapter;
import com.lorrenia.quasato.sing.component.SongCategoryAdapter2;
import com.lorrenia.quasato.sing.component.SongItemAdapter;
import com.lorrenia.quasato.test.avatar.AvatarItemBinder;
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
import com.lorrenia.quasato.trend.component.live.LiveCardComponent;
import com.lorrenia.quasato.trend.stagger.component.QuickPostItemBinder;
import com.lorrenia.quasato.trend.stagger.component.TopicListComponent;
import com.lorrenia.quasato.trend.stagger.component.UnreadCommentTipsBinder;
import com.lorrenia.quasato.usertags.TagAdapter;
import com.lorrenia.quasato.usertags.create.CreateTagAdapter;
import com.lorrenia.quasato.usertags.create.SearchResultAdapter;
import com.lorrenia.quasato.usertags.edit.OfficialTagAdapter;
import com.lorrenia.quasato.usertags.edit.SelectedTagAdapter;

import adapter.ValueScorer;

import business.BusinessItem;

import childlist.ChildListComponent;

import comment.CommentListComponent;

import empty.EmptyStateDelegate;

import game.GameListModel;

import app.guide2.GuideVideoStarAdapter;

import holder.ValueHolder;

import user.invite.InviteFriendAdapter;

import java.lang.reflect.Array;
import java.util.List;

import recommend.RecommendUserComponent;

import recording.RecordingGridBinder;
import recording.RecordingListBinder;

import app.di.ReportReasonAdapter;
import app.di.ReportShotAdapter;

import sticker.StickerComponent;

import systemmessage.SystemMessageComponent;

import title.TitleComponent;

import topic.TopicHeaderComponent;
import topic.TopicItemComponent;

import topicsection.TopicGroupComponent;
import topicsection.TopicSectionComponent;

import trendcard.TrendCardModel;

import app.trend.adapter.ConnectAdapter;
import app.trend.adapter.FamilyDailyBinder;
import app.trend.adapter.FamilyRoomAdapter;
import app.trend.adapter.TopicListAdapter;

import usercard.ExtendedComponent;
import usercard.UserHolderComponent;

/**
 * Scores and compares models field by field. getDistance folds selected fields of each listed
 * model class into one double. isSame decides whether two models count as the same, and it walks
 * lists and arrays element by element.
 */
public final class LegoFactory implements ValueScorer {

    /**
     * Returns true when both arguments are the same object or both are null. Returns false when
     * exactly one is null or their runtime classes differ. Two lists or two arrays are the same
     * when their lengths match and every pair at the same position is the same by this method.
     * Every other pair is decided by matches.
     */
    @Override
    public boolean isSame(Object oldModel, Object newModel) {
        // This also covers two nulls, so the null check below only ever sees exactly one null.
        if (oldModel == newModel) {
            return true;
        }

        // At most one argument can be null here, because two nulls already returned true above.
        if (oldModel == null || newModel == null) {
            return false;
        }

        // This compares exact classes. A subclass instance and an instance of its parent never
        // count as the same. Neither do two list implementations holding equal elements, such as
        // an ArrayList and a LinkedList.
        if (!oldModel.getClass().equals(newModel.getClass())) {
            return false;
        }

        // The two classes are equal at this point. So if the old model is a List, the new one is
        // too, and both casts hold.
        if (oldModel instanceof List) {
            List oldList = (List) oldModel;
            List newList = (List) newModel;

            int n = oldList.size();

            // The sizes must match before the loop, or get(i) on the shorter list would throw
            // IndexOutOfBoundsException.
            if (newList.size() != n) {
                return false;
            }

            // This starts as true so that two empty lists of the same class come out as the same.
            boolean sameList = true;

            // Order counts: [a, b] and [b, a] differ unless a and b are themselves the same. A
            // pair of null elements matches through the identity check, and a null against a value
            // does not. The loop stops at the first pair that does not match.
            for (int i = 0; i < n; i++) {
                sameList = isSame(oldList.get(i), newList.get(i));
                if (!sameList) break;
            }

            return sameList;

        }

        // Both arrays share one class, so they share one component type. Array.get also works on
        // primitive arrays and boxes each element, so an int[] is compared through its wrapper
        // objects.
        if (oldModel.getClass().isArray()) {
            int oldArrayLength = Array.getLength(oldModel);
            int newArrayLength = Array.getLength(newModel);

            // The lengths must match before indexing, or Array.get would throw
            // ArrayIndexOutOfBoundsException. Two empty arrays pass this check and compare as the
            // same.
            if (oldArrayLength != newArrayLength) {
                return false;
            }

            boolean sameArray = true;

            for (int i = 0; i < oldArrayLength; i++) {
                // Each element pair goes back through isSame. Nested lists and arrays are
                // therefore compared recursively, and boxed primitives reach matches with their
                // wrapper class.
                sameArray = isSame(Array.get(oldModel, i), Array.get(newModel, i));
                if (!sameArray) break;
            }

            return sameArray;

        }

        // Only a pair that is non-null, of one class, and neither a List nor an array reaches this
        // line. The class passed is shared by both arguments.
        return matches(oldModel, newModel, oldModel.getClass());
    }

    /**
     * Picks a branch by modelClass, casts body to that class and returns a sum with one part per
     * listed field. A reference field adds its hashCode, or 12345 when it is null. A primitive
     * flag adds 2335 when true and 1214 when false. A number adds itself times 1000. The type of
     * that product depends on the field and on the literal: 1000, 1000L or 1000.0f. Only the
     * listed fields count, so a change to any other field leaves the score unchanged.
     */
    @Override
    public double getDistance(Object body, Class modelClass) {
        // This is checked before the class dispatch. A null body therefore scores 0 even for a
        // class with no branch, where a non-null body would get -1.
        if (body == null) {
            return 0;
        }
        // The branch is chosen by modelClass alone, using exact equality, and body is then cast to
        // that class. A body of any other type throws ClassCastException. Each class appears once,
        // so the order of the branches only decides how many tests run before a match.
        if (ValueHolder.class.equals(modelClass)) {
            double score = 0;
            {
                final ValueHolder data = (ValueHolder) body;
                // A null field adds 12345, not 0, so a null still moves the score. That
                // contribution cannot be told apart from a value whose hashCode is 12345.
                score += (data.activity != null ? data.activity.hashCode() : 12345);
            }
            return score;
        }
        // Worked example: friendId and friendName null, checked true and enabled false give 12345
        // + 12345 + 2335 + 1214 = 28239.
        if (CheckableFriendComponent.CheckableFriendItem.class.equals(modelClass)) {
            double score = 0;
            {
                final CheckableFriendComponent.CheckableFriendItem data = (CheckableFriendComponent.CheckableFriendItem) body;
                score += (data.friendId != null ? data.friendId.hashCode() : 12345);
                score += (data.friendName != null ? data.friendName.hashCode() : 12345);
                score += (data.checked ? 2335 : 1214);
                score += (data.enabled ? 2335 : 1214);
            }
            return score;
        }
        // Worked example: id, title and iconUrl all null with type 2 give 3 × 12345 + 2 × 1000 =
        // 39035.
        if (ShareCellComponent.ShareCellModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ShareCellComponent.ShareCellModel data = (ShareCellComponent.ShareCellModel) body;
                score += (data.id != null ? data.id.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.iconUrl != null ? data.iconUrl.hashCode() : 12345);
                // With an int field and the int literal 1000, the product is formed in int before
                // it widens to double. Any value above 2,147,483 therefore wraps around.
                score += data.type * (1000);
            }
            return score;
        }
        if (PlayListItemViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PlayListItemViewModel data = (PlayListItemViewModel) body;
                score += (data.mediaSrcEntity != null ? data.mediaSrcEntity.hashCode() : 12345);
            }
            return score;
        }
        // The sum hides which field a number came from. Index 1 with videoCount 4 and index 4 with
        // videoCount 1 both add 5000.
        if (GuideVideoStarAdapter.StarItem.class.equals(modelClass)) {
            double score = 0;
            {
                final GuideVideoStarAdapter.StarItem data = (GuideVideoStarAdapter.StarItem) body;
                score += (data.userId != null ? data.userId.hashCode() : 12345);
                // isFollowed is compared with null, so it is a reference type here. It goes
                // through hashCode, not through the 2335 and 1214 pair used for the primitive
                // isSelected below.
                score += (data.isFollowed != null ? data.isFollowed.hashCode() : 12345);
                score += data.index * (1000);
                score += (data.isSelected ? 2335 : 1214);
                score += data.videoCount * (1000);
                score += (data.avatarUrl != null ? data.avatarUrl.hashCode() : 12345);
            }
            return score;
        }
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
        if (CelebrityTitleDelegate.CelebrityTitleModel.class.equals(modelClass)) {
            double score = 0;
            {
                final CelebrityTitleDelegate.CelebrityTitleModel data = (CelebrityTitleDelegate.CelebrityTitleModel) body;
                score += data.showMore ? 2335 : 1214;
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        if (CelebrityBannerDelegate.CelebrityBannerGroup.class.equals(modelClass)) {
            double score = 0;
            {
                final CelebrityBannerDelegate.CelebrityBannerGroup data = (CelebrityBannerDelegate.CelebrityBannerGroup) body;
                score += (data.banners != null ? data.banners.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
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
        if (EmptyStateDelegate.OnlineSongListener.class.equals(modelClass)) {
            double score = 0;
            {
                final EmptyStateDelegate.OnlineSongListener data = (EmptyStateDelegate.OnlineSongListener) body;
                score += (data.message != null ? data.message.hashCode() : 12345);
            }
            return score;
        }
        if (TrendDataNumViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendDataNumViewModel data = (TrendDataNumViewModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
            }
            return score;
        }
        if (MomentTopicBannerViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentTopicBannerViewModel data = (MomentTopicBannerViewModel) body;
                score += (data.topicBannerList != null ? data.topicBannerList.hashCode() : 12345);
            }
            return score;
        }
        if (TrendTweetVideoViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetVideoViewModel data = (TrendTweetVideoViewModel) body;
                score += (data.video != null ? data.video.hashCode() : 12345);
            }
            return score;
        }
        // The parts are summed, so swapping the values of title and actionText leaves the score
        // unchanged.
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
        // This branch reads the same four fields in the same order as
        // TrendRecommendUserRecordingsViewModel, TrendPYMKVerticalViewModel and
        // TrendHotTopicViewModel. Equal field values give equal scores across these classes.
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
        if (MomentFamilyDailyViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MomentFamilyDailyViewModel data = (MomentFamilyDailyViewModel) body;
                score += (data.familyDailyList != null ? data.familyDailyList.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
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
        if (TrendTabLabelViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTabLabelViewModel data = (TrendTabLabelViewModel) body;
                score += (data.tabLabels != null ? data.tabLabels.hashCode() : 12345);
                score += (data.currentIndex != null ? data.currentIndex.hashCode() : 12345);
            }
            return score;
        }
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
        if (TrendRecordingPublishBarViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendRecordingPublishBarViewModel data = (TrendRecordingPublishBarViewModel) body;
                score += data.state * (1000);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                // width and height are multiplied by a float literal. Unless they are doubles, the
                // product is a float, which is exact only up to 16,777,216. For example, width 1.5
                // adds 1500.0.
                score += data.width * (1000.0f);
                score += data.height * (1000.0f);
                score += data.progress * (1000);
            }
            return score;
        }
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
        if (TrendTweetPublishBarViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetPublishBarViewModel data = (TrendTweetPublishBarViewModel) body;
                // The 1000L literal makes the product a long. The conversion to double stays exact
                // only while the product is at most 2^53, about 9.007 × 10^15, which a draftId
                // above about 9.007 × 10^12 exceeds. For example, draftId 7 adds 7000.
                score += data.draftId * (1000L);
                score += data.state * (1000);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                score += (data.compose != null ? data.compose.hashCode() : 12345);
                // This is a float product, so a fractional progress adds a fraction: 0.25 adds
                // 250.0.
                score += data.progress * (1000.0f);
            }
            return score;
        }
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
        if (TrendGuideViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendGuideViewModel data = (TrendGuideViewModel) body;
                score += (data.guideCard != null ? data.guideCard.hashCode() : 12345);
            }
            return score;
        }
        if (TrendTweetImageViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetImageViewModel data = (TrendTweetImageViewModel) body;
                score += (data.images != null ? data.images.hashCode() : 12345);
            }
            return score;
        }
        if (TrendTweetMusicViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendTweetMusicViewModel data = (TrendTweetMusicViewModel) body;
                // This is the only branch that calls getScore instead of hashCode. data.music is
                // passed without a null check here, so a null music is handled however getScore
                // handles it.
                score += getScore(data.music);
            }
            return score;
        }
        if (TweetUserViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TweetUserViewModel data = (TweetUserViewModel) body;
                score += (data.records != null ? data.records.hashCode() : 12345);
            }
            return score;
        }
        if (TrendRecordEntranceViewModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TrendRecordEntranceViewModel data = (TrendRecordEntranceViewModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
            }
            return score;
        }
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
        if (ConnectAdapter.ConnectItem.class.equals(modelClass)) {
            double score = 0;
            {
                final ConnectAdapter.ConnectItem data = (ConnectAdapter.ConnectItem) body;
                score += (data.connect != null ? data.connect.hashCode() : 12345);
            }
            return score;
        }
        if (LiveCardComponent.LiveCardItem.class.equals(modelClass)) {
            double score = 0;
            {
                final LiveCardComponent.LiveCardItem data = (LiveCardComponent.LiveCardItem) body;
                score += (data.roomId != null ? data.roomId.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.cover != null ? data.cover.hashCode() : 12345);
                // A long product, as with draftId above: onlineCount 350 adds 350,000.
                score += data.onlineCount * (1000L);
                score += (data.avatars != null ? data.avatars.hashCode() : 12345);
                score += (data.updateTimes != null ? data.updateTimes.hashCode() : 12345);
                score += (data.actionUrl != null ? data.actionUrl.hashCode() : 12345);
            }
            return score;
        }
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
        if (TopicSectionComponent.TopicSectionItem.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicSectionComponent.TopicSectionItem data = (TopicSectionComponent.TopicSectionItem) body;
                score += (data.topics != null ? data.topics.hashCode() : 12345);
                score += (data.title != null ? data.title.hashCode() : 12345);
            }
            return score;
        }
        if (TopicGroupComponent.TopicGroupSection.class.equals(modelClass)) {
            double score = 0;
            {
                final TopicGroupComponent.TopicGroupSection data = (TopicGroupComponent.TopicGroupSection) body;
                score += (data.groups != null ? data.groups.hashCode() : 12345);
            }
            return score;
        }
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
        if (UserHolderComponent.UserHolder.class.equals(modelClass)) {
            double score = 0;
            {
                final UserHolderComponent.UserHolder data = (UserHolderComponent.UserHolder) body;
                score += (data.user != null ? data.user.hashCode() : 12345);
            }
            return score;
        }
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
        if (UnreadCommentTipsBinder.CommentTipsModel.class.equals(modelClass)) {
            double score = 0;
            {
                final UnreadCommentTipsBinder.CommentTipsModel data = (UnreadCommentTipsBinder.CommentTipsModel) body;
                score += (data.tips != null ? data.tips.hashCode() : 12345);
            }
            return score;
        }
        if (QuickPostItemBinder.QuickPostListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final QuickPostItemBinder.QuickPostListModel data = (QuickPostItemBinder.QuickPostListModel) body;
                score += (data.posts != null ? data.posts.hashCode() : 12345);
            }
            return score;
        }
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
        // Only one flag counts, so every instance scores either 2335 or 1214. Any two instances
        // with the same checked value score the same.
        if (ReportShotAdapter.ReportShotModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ReportShotAdapter.ReportShotModel data = (ReportShotAdapter.ReportShotModel) body;
                score += data.checked ? 2335 : 1214;
            }
            return score;
        }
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
        if (TitleComponent.TitleModel.class.equals(modelClass)) {
            double score = 0;
            {
                final TitleComponent.TitleModel data = (TitleComponent.TitleModel) body;
                score += (data.title != null ? data.title.hashCode() : 12345);
                score += (data.subtitle != null ? data.subtitle.hashCode() : 12345);
            }
            return score;
        }
        if (SystemMessageComponent.SystemMessageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemMessageComponent.SystemMessageModel data = (SystemMessageComponent.SystemMessageModel) body;
                // id uses a long product and unreadNum uses the int literal. For example,
                // unreadNum 4 adds 4000, and isTop true with isMuted false add 2335 + 1214 = 3549.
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
        if (DateTypeModel.class.equals(modelClass)) {
            double score = 0;
            {
                final DateTypeModel data = (DateTypeModel) body;
                score += (data.typeName != null ? data.typeName.hashCode() : 12345);
            }
            return score;
        }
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
        // A single number times 1000 is the whole score. rankingNum 12 scores 12,000, and two
        // instances with the same rankingNum always score the same.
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
        if (SystemEnterGiftRankingModel.class.equals(modelClass)) {
            double score = 0;
            {
                final SystemEnterGiftRankingModel data = (SystemEnterGiftRankingModel) body;
                score += data.rankingNum * (1000);
            }
            return score;
        }
        // Both counts are scaled the same way and summed. currentGiftNum 3 with totalGiftNum 5
        // adds 8000, and so does the reverse.
        if (FreeGiftModel.class.equals(modelClass)) {
            double score = 0;
            {
                final FreeGiftModel data = (FreeGiftModel) body;
                score += data.currentGiftNum * (1000);
                score += data.totalGiftNum * (1000);
            }
            return score;
        }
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
        // This branch reads the same thirteen fields as SystemCommonModel above, in the same
        // order, plus rewards.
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
        if (VisitorHeadModel.class.equals(modelClass)) {
            double score = 0;
            {
                final VisitorHeadModel data = (VisitorHeadModel) body;
                score += (data.content != null ? data.content.hashCode() : 12345);
            }
            return score;
        }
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
        if (RelivePushModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RelivePushModel data = (RelivePushModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.coverNum * (1000);
            }
            return score;
        }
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
        if (MultiFollowAggregationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final MultiFollowAggregationModel data = (MultiFollowAggregationModel) body;
                score += (data.userModels != null ? data.userModels.hashCode() : 12345);
                score += data.totalUserNum * (1000);
            }
            return score;
        }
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
        // Matches only when modelClass is BaseModel itself. No other branch reads userAvatar or
        // timestamp, so these two fields reach a score only through this branch. Worked example:
        // userAvatar null and timestamp 2 give 12345 + 2000 = 14345.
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
        if (PasswordBannerModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PasswordBannerModel data = (PasswordBannerModel) body;
                score += (data.passwords != null ? data.passwords.hashCode() : 12345);
            }
            return score;
        }
        if (LocationAdapter.LocationItem.class.equals(modelClass)) {
            double score = 0;
            {
                final LocationAdapter.LocationItem data = (LocationAdapter.LocationItem) body;
                score += (data.latitude != null ? data.latitude.hashCode() : 12345);
                score += (data.longitude != null ? data.longitude.hashCode() : 12345);
                score += (data.name != null ? data.name.hashCode() : 12345);
                score += (data.address != null ? data.address.hashCode() : 12345);
                score += data.selected ? 2335 : 1214;
            }
            return score;
        }
        // One flag is the whole score, so it is always 2335 or 1214.
        if (HideLocationAdapter.HideLocationModel.class.equals(modelClass)) {
            double score = 0;
            {
                final HideLocationAdapter.HideLocationModel data = (HideLocationAdapter.HideLocationModel) body;
                score += data.selected ? 2335 : 1214;
            }
            return score;
        }
        // One flag is the whole score, so it is always 2335 or 1214.
        if (ExhibitEmptyAdapter.EmptyModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ExhibitEmptyAdapter.EmptyModel data = (ExhibitEmptyAdapter.EmptyModel) body;
                score += data.visible ? 2335 : 1214;
            }
            return score;
        }
        // This branch, AudioExhibitModel and VideoItem below read the same five fields in the same
        // way. Worked example: type 1, expanded false, and count, width and height all 0 give 1000
        // + 1214 = 2214.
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
        if (ProfileTagItem.TagData.class.equals(modelClass)) {
            double score = 0;
            {
                final ProfileTagItem.TagData data = (ProfileTagItem.TagData) body;
                score += (data.tagId != null ? data.tagId.hashCode() : 12345);
                score += (data.tagName != null ? data.tagName.hashCode() : 12345);
            }
            return score;
        }
        // The three primitive flags alone add between 3 × 1214 = 3642 and 3 × 2335 = 7005. For
        // example, isVip false, isFollowed true and isBlocked false add 1214 + 2335 + 1214 = 4763.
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
        if (ProfilePlaylistAdapter.PlaylistListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ProfilePlaylistAdapter.PlaylistListModel data = (ProfilePlaylistAdapter.PlaylistListModel) body;
                score += (data.playlists != null ? data.playlists.hashCode() : 12345);
            }
            return score;
        }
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
        // count uses a long product, so count 3 adds 3000.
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
        if (ImageListAdapter.ImageListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final ImageListAdapter.ImageListModel data = (ImageListAdapter.ImageListModel) body;
                score += (data.imageUrl != null ? data.imageUrl.hashCode() : 12345);
                score += data.index * (1000);
            }
            return score;
        }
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
        // Unlike RecordingGridModel above, this branch also counts isSelected. Two list models
        // with the same recordings still score differently when only that flag differs.
        if (RecordingListBinder.RecordingListModel.class.equals(modelClass)) {
            double score = 0;
            {
                final RecordingListBinder.RecordingListModel data = (RecordingListBinder.RecordingListModel) body;
                score += (data.recordings != null ? data.recordings.hashCode() : 12345);
                score += data.isSelected ? 2335 : 1214;
            }
            return score;
        }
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
        if (StickerComponent.StickerModel2.class.equals(modelClass)) {
            double score = 0;
            {
                final StickerComponent.StickerModel2 data = (StickerComponent.StickerModel2) body;
                score += (data.stickerId != null ? data.stickerId.hashCode() : 12345);
                // selected is compared with null, so it is a reference type here and goes through
                // hashCode instead of the 2335 and 1214 pair.
                score += (data.selected != null ? data.selected.hashCode() : 12345);
            }
            return score;
        }
        // index, width and height are all scaled by 1000 and summed. With the same height, index 2
        // with width 3 scores the same as index 3 with width 2.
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
        if (LanguageSelectAdapter.LanguageModel.class.equals(modelClass)) {
            double score = 0;
            {
                final LanguageSelectAdapter.LanguageModel data = (LanguageSelectAdapter.LanguageModel) body;
                score += (data.language != null ? data.language.hashCode() : 12345);
                score += (data.selected != null ? data.selected.hashCode() : 12345);
            }
            return score;
        }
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
        if (PlayDetailActionAdapter.ActionModel.class.equals(modelClass)) {
            double score = 0;
            {
                final PlayDetailActionAdapter.ActionModel data = (PlayDetailActionAdapter.ActionModel) body;
                // If iconRes and textRes are ints, each product is formed in int and wraps once
                // the value exceeds 2,147,483, as with any int field scaled here.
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
        // This is reached when no branch matched. It gives -1 for any modelClass not listed,
        // including subclasses of listed classes. hashCode values can be negative, so a computed
        // score can itself be negative, even -1.
        return -1;
    }

}
