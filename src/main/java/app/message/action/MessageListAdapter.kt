/*
 * Builds the message list's adapter by registering, once at construction, every row component the
 * message feeds can show: message-card binders, system notices, two notice binders, social rows,
 * discovery, a common message component, follow suggestions, visitor rows, and last the loading
 * and no-more footers. Almost every component shares the one Listener passed in. Its default
 * methods turn the callbacks inherited from MessageLegoAdapter.MessageListener into the screen's
 * own user, deeplink, recording and logging callbacks, so a host only has to implement the
 * abstract ones. Taps on follow suggestions go to a separate PymkInteractionListener, and
 * load-more and refresh are switched off for this list.
 */
package app.message.action

import adapter.ComponentAdapter
import analytics.AnalyticsTracker
import app.message.binder.AskFollowerVotesDelegate
import app.message.binder.AskVotesAgainDelegate
import app.message.binder.DateTypeAdapter
import app.message.binder.EnterBestSoloDelegate
import app.message.binder.EnterGiftRankingDelegate
import app.message.binder.EnterShareRankingDelegate
import app.message.binder.EnterStarRankingItem
import app.message.binder.FollowUserItem
import app.message.binder.LikeRecordImageItem
import app.message.binder.LikeRecordMultiImageItem
import app.message.binder.MultiGiftItem
import app.message.binder.NewRecordItem
import app.message.binder.PostCollaborationItem
import app.message.binder.PostRecordCommentItem
import app.message.binder.PraiseRecordCommentItem
import app.message.binder.ReplyCommentAggregationItem
import app.message.binder.ReplyRecordCommentItem
import app.message.binder.RepostRecordItem
import app.message.binder.SingleGiftItem
import app.message.binder.StarCollabItem
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.model.FollowResponseBean
import app.message.ui.CommonMessageAdapter
import app.message.ui.FriendRecommendTitleAdapter
import discovery.DiscoveryDelegate
import itembackground.ItemBackgroundConfig
import app.message.binder2.AskVoterProgressBinder
import app.message.binder2.AskVoterStartBinder
import app.message.binder2.CollaborationJoinImageBinder
import app.message.binder2.CommentImageBinder
import app.message.binder2.CommentPraisedBinder
import app.message.binder2.CommentRepliedBinder
import app.message.binder2.CommentRepostBinder
import app.message.binder2.CommentTextBinder
import app.message.binder2.CommentVideoBinder
import app.message.binder2.FollowBinder
import app.message.binder2.FriendShareRecordingBinder
import app.message.binder2.InvitedCollaborationBinder
import app.message.binder2.LikeImageBinder
import app.message.binder2.LikeRepostBinder
import app.message.binder2.LikeTextBinder
import app.message.binder2.LikeVideoBinder
import app.message.binder2.MentionedByFriendBinder
import app.message.binder2.MessageAggregationGiftBinder
import app.message.binder2.MessageCoupleSpaceGiftBinder
import app.message.binder2.MessageEmptyBinder
import app.message.binder2.MessageFollowBinder
import app.message.binder2.MessageGiftBinder
import app.message.binder2.MessageLikeBinder
import app.message.binder2.MessagePickVocalBinder
import app.message.binder2.RecommendFacebookBinder
import app.message.binder2.RecommendFollowBinder
import app.message.binder2.RecommendPymkBinder
import app.message.binder2.RecordingCommentedBinder
import app.message.binder2.RecordingSharedBinder
import app.message.binder2.RelivePushBinder
import app.message.binder2.ReliveShareBinder
import app.message.binder2.RepostImageBinder
import app.message.binder2.RepostRepostBinder
import app.message.binder2.RepostTextBinder
import app.message.binder2.RepostVideoBinder
import messagetop.MessageKtvBinder
import messagetop.MessageLiveBinder
import network.ApiSubscriber
import network.ResponseCallback
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.ChorusGroupInviteMessageComponent
import com.lorrenia.quasato.message.component.ChorusGroupJoinMessageComponent
import com.lorrenia.quasato.message.component.ChorusInviteMessageComponent
import com.lorrenia.quasato.message.component.ChorusJoinMessageComponent
import com.lorrenia.quasato.message.component.follow.LiveStartComponent
import app.message.system.EmptyMessageDelegate
import app.message.system.SongOnTrendingDelegate
import app.message.system.SystemAwardDelegate
import app.message.system.SystemCommonDelegate
import app.message.system.SystemEnterBestSoloBinder
import app.message.system.SystemEnterGiftRankingBinder
import app.message.system.SystemEnterShareRankingBinder
import app.message.system.SystemEnterSongTopBinder
import app.message.system.SystemEnterStarRankingBinder
import app.message.system.SystemOutGiftRankingBinder
import app.message.system.SystemOutStarRankingBinder
import visitor.VisitorHeadBinder
import visitor.VisitorItemBinder
import visitor.VisitorViewOtherBinder
import java.util.HashMap

/**
 * 消息列表的的适配器
 */
class MessageListAdapter(listener: Listener?,
                         pymkInteraction: PymkInteractionListener?,
                         source: String?,
                         currentPage: String?) : ComponentAdapter() {

    /**
     * The hosting screen implements the six abstract callbacks, and every default and override
     * below routes into them, so overriding a default also changes the overrides that call it.
     */
    interface Listener : MessageLegoAdapter.MessageListener {
        fun onUserClick(userId: String)
        fun onDeeplinkClick(url: String)
        fun onFollowUser(position: Int, userId: String?, callback: ResponseCallback<FollowResponseBean>)
        fun onRecordingClick(recordingId: String, source: String, page: String)
        fun onLogClick(params: HashMap<String, Any>)
        fun onItemDelete(position: Int, messageId: String)

        /** A tap on a row's avatar, with the id the row tagged it with. */
        fun onAvatarClick(userId: String) = onUserClick(userId)

        /** A row's log event (an ad unit shown), logged as a click's parameters. */
        fun onLogEvent(params: Map<String, Any?>) = onLogClick(HashMap(params.filterValues { it != null }.mapValues { it.value!! }))

        /** A collab row's button: the collab's recording opens. */
        fun onTabSelected(type: Int, recordingId: String?) = onRecordingClick(recordingId.orEmpty(), "message", "")

        /** A gift row's reply: the recording the gift was sent on opens, where the sender can be answered. */
        fun onReportUser(userId: String, userName: String, recordingId: String) = onRecordingClick(recordingId, "message", "")

        // The collab notices' rows (the chorus components, which take the message cards' listener): a Join is a collab row's button.
        override fun onMessageItemClick(msgType: Int, recordingId: String?) = onTabSelected(msgType, recordingId)
        /**
         * A lego card's recording tap opens that recording with source "message" and an empty page
         * name, the same values the collab and gift defaults use.
         */
        override fun onRecordClick(recId: String) = onRecordingClick(recId, "message", "")
        override fun onUrlClick(url: String) = onDeeplinkClick(url)
        /**
         * Goes through onReportUser, whose default opens replyRecordingId and drops the user id
         * and name, so a host that overrides onReportUser changes this path as well.
         */
        override fun onReplyClick(replyUserId: String, replyUserName: String, replyRecordingId: String) = onReportUser(replyUserId, replyUserName, replyRecordingId)
        /**
         * A null map becomes empty. onLogEvent then drops null values and copies the rest into a
         * HashMap for onLogClick, so {"a" to 1, "b" to null} reaches onLogClick as {a=1}.
         */
        override fun onParamsAction(params: HashMap<String, Any?>?) = onLogEvent(params.orEmpty())
        /**
         * By default the callback is never invoked, so a card waiting on a follow result gets none
         * unless the host overrides this.
         */
        override fun onFollowRequest(followEvent: String, msgType: Int, userId: String?, callback: ApiSubscriber<FollowResponseBean>) {}
        /**
         * Card status changes have no effect unless the host overrides this.
         */
        override fun onCardStatusChange(msgId: String?, cardID: Long?, status: Int) {}
    }

    /**
     * Receives the follow and chat taps from the follow-suggestion rows that addPymkComponents
     * wires up.
     */
    interface PymkInteractionListener {
        fun onFollowClick(userID: String)
        fun onChatClick(userID: String)
    }

    /**
     * All row components are registered here, in a fixed order, and addAdComponent is this class's
     * only method that adds one later.
     */
    init {
        isLoadMoreEnabled = false
        isRefreshEnabled = false
        // listener, source and currentPage may each be null. Each group either passes them on as
        // they are or turns a null string into "" for a given component.
        addMessageComponents(listener)
        addLikeComponents(listener)
        addNoticeComponents(listener)
        addSocialComponents(listener, source, currentPage)
        addDiscoveryComponents(listener)
        addComponent(CommonMessageAdapter(listener))
        addPymkComponents(pymkInteraction, source, currentPage)
        addChatComponents(listener)
        // The loading and no-more footers are the last components registered during construction.
        addComponent(LoadingAdapter())
        addComponent(NoMoreAdapter())
    }

    /**
     * Some social rows get source and currentPage as nullable values and others get them with null
     * turned into "". FollowUserItem, EnterStarRankingItem and EnterGiftRankingDelegate take no
     * arguments, and MultiGiftItem takes only the two strings.
     */
    private fun addSocialComponents(listener: Listener?, source: String?, currentPage: String?) {
        // 社交信息
        addComponent(NewRecordItem(listener, source.orEmpty(), currentPage.orEmpty()))
        addComponent(LikeRecordImageItem(listener))
        addComponent(LikeRecordMultiImageItem(listener))
        addComponent(FollowUserItem())
        addComponent(PostRecordCommentItem(listener, source.orEmpty(), currentPage.orEmpty()))
        addComponent(ReplyRecordCommentItem(listener))
        addComponent(PraiseRecordCommentItem(listener))
        addComponent(PostCollaborationItem(listener, source.orEmpty(), currentPage.orEmpty()))
        addComponent(AskFollowerVotesDelegate(listener))
        addComponent(AskVotesAgainDelegate(listener))
        addComponent(SingleGiftItem(listener, source, currentPage))
        addComponent(MultiGiftItem(source.orEmpty(), currentPage.orEmpty()))
        addComponent(RepostRecordItem(listener))
        addComponent(StarCollabItem(listener, source, currentPage))
        addComponent(EnterBestSoloDelegate(listener))
        addComponent(EnterStarRankingItem())
        addComponent(EnterGiftRankingDelegate())
        addComponent(EnterShareRankingDelegate(listener))
        addComponent(ReplyCommentAggregationItem(listener, source, currentPage))
        addComponent(DateTypeAdapter(listener))
        addComponent(LiveStartComponent(listener, source, currentPage))
    }

    /**
     * Every message-card binder gets the shared listener except the repost, comment and like
     * binders, MessageEmptyBinder, MessagePickVocalBinder and MessageCoupleSpaceGiftBinder, which
     * are built with no arguments.
     */
    private fun addMessageComponents(listener: Listener?) {
        addComponent(MessageFollowBinder(listener))
        addComponent(MessageLikeBinder(listener))
        addComponent(InvitedCollaborationBinder(listener))
        addComponent(RecordingSharedBinder(listener))
        addComponent(RecordingCommentedBinder(listener))
        addComponent(CommentRepliedBinder(listener))
        addComponent(CommentPraisedBinder(listener))
        addComponent(RecommendFollowBinder(listener))
        addComponent(RecommendFacebookBinder(listener))
        addComponent(RecommendPymkBinder(listener))
        addComponent(RelivePushBinder(listener))
        addComponent(ReliveShareBinder(listener))
        addComponent(FriendShareRecordingBinder(listener))
        addComponent(MentionedByFriendBinder(listener))
        addComponent(MessageGiftBinder(listener))
        addComponent(AskVoterStartBinder(listener))
        addComponent(AskVoterProgressBinder(listener))
        addComponent(MessageAggregationGiftBinder(listener))
        addComponent(CollaborationJoinImageBinder(listener))
        addComponent(MessageEmptyBinder())
        addComponent(FollowBinder(listener))
        addComponent(RepostImageBinder())
        addComponent(RepostVideoBinder())
        addComponent(RepostTextBinder())
        addComponent(RepostRepostBinder())
        addComponent(CommentImageBinder())
        addComponent(CommentVideoBinder())
        addComponent(CommentTextBinder())
        addComponent(CommentRepostBinder())
        addComponent(LikeImageBinder())
        addComponent(LikeVideoBinder())
        addComponent(LikeTextBinder())
        addComponent(LikeRepostBinder())
        addComponent(MessagePickVocalBinder())
        addComponent(MessageCoupleSpaceGiftBinder())
        // These four chorus components take the listener as a MessageLegoAdapter.MessageListener,
        // so their item, url and params callbacks reach the host through the overrides in
        // Listener.
        addComponent(ChorusInviteMessageComponent(listener))
        addComponent(ChorusJoinMessageComponent(listener))
        addComponent(ChorusGroupInviteMessageComponent(listener))
        addComponent(ChorusGroupJoinMessageComponent(listener))
    }

    /**
     * Registers the System notice binders together with EmptyMessageDelegate and
     * SystemAwardDelegate. The star-ranking, gift-ranking and out-of-ranking binders and
     * EmptyMessageDelegate take no listener.
     */
    private fun addLikeComponents(listener: Listener?) {
        addComponent(SystemCommonDelegate(listener))
        addComponent(SongOnTrendingDelegate(listener))
        addComponent(SystemEnterBestSoloBinder(listener))
        addComponent(SystemEnterSongTopBinder(listener))
        addComponent(SystemEnterStarRankingBinder())
        addComponent(SystemEnterGiftRankingBinder())
        addComponent(SystemEnterShareRankingBinder(listener))
        addComponent(SystemOutStarRankingBinder())
        addComponent(SystemOutGiftRankingBinder())
        addComponent(EmptyMessageDelegate())
        addComponent(SystemAwardDelegate(listener))
    }

    private fun addNoticeComponents(listener: Listener?) {
        addComponent(MessageLiveBinder(listener))
        addComponent(MessageKtvBinder(listener))
    }

    /**
     * All three visitor binders share the same listener.
     */
    private fun addChatComponents(listener: Listener?) {
        addComponent(VisitorItemBinder(listener))
        addComponent(VisitorHeadBinder(listener))
        addComponent(VisitorViewOtherBinder(listener))
    }

    private fun addDiscoveryComponents(listener: Listener?) {
        addComponent(DiscoveryDelegate(listener))
    }

    /**
     * One FollowStates instance is created per adapter and shared by its rows. Its listener
     * forwards both taps to pymkInteraction, which may be null, and then follow taps get nothing
     * beyond the tracking below.
     */
    private fun addPymkComponents(pymkInteraction: PymkInteractionListener?, source: String?, currentPage: String?) {
        val followStates = FollowStates()
        followStates.listener = object : FollowStates.Listener {
            override fun onFollowClick(userID: String) {
                pymkInteraction?.onFollowClick(userID)
                // Tracking runs after forwarding, whether or not pymkInteraction is null, and only
                // when no source was given and the page is "notification_following". With source
                // null and that page it logs ("main", "follow", "chat_following"); with source "x"
                // it logs nothing. Because the constant comes first, a null currentPage compares
                // false.
                if (source == null && "notification_following" == currentPage)
                    AnalyticsTracker.getInstance().track("main", "follow", "chat_following", null)
            }

            override fun onChatClick(userID: String) {
                pymkInteraction?.onChatClick(userID)
            }
        }
        addComponent(followStates)
        // The title row gets source and currentPage with null turned into "".
        addComponent(FriendRecommendTitleAdapter(source.orEmpty(), currentPage.orEmpty()))
    }

    /**
     * Lets the host add an ItemBackgroundConfig after construction, and it is registered after the
     * NoMoreAdapter footer and every other component from init.
     */
    fun addAdComponent(adItemComponent: ItemBackgroundConfig) {
        addComponent(adItemComponent)
    }
}
