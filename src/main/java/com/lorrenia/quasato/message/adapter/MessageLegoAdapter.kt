/*
 * Builds the message-list adapter by registering one component per kind of message row during
 * construction: personal notices, system notices, top entries, followed-user activity, a rank row,
 * a general message row, user-intro recommendations, visitor rows, and loading and end-of-list
 * rows. One MessageListener instance is passed to most of these components, so clicks, follow
 * requests and card status changes from those rows all reach the same host object. Follow taps on
 * recommendation cards instead go through PymkInteraction, wrapped by
 * MessageLegoAdapterFollowListener. Native ad rows are not registered here; the host adds them
 * later through addNativeAdComponent.
 */
package com.lorrenia.quasato.message.adapter

import com.lorrenia.quasato.message.component.ChorusGroupInviteMessageComponent
import com.lorrenia.quasato.message.component.ChorusGroupJoinMessageComponent
import com.lorrenia.quasato.message.component.ChorusInviteMessageComponent
import com.lorrenia.quasato.message.component.ChorusJoinMessageComponent
import com.lorrenia.quasato.message.component.FindRecommendTitleComponent
import com.lorrenia.quasato.message.component.GeneralMessageComponent
import com.lorrenia.quasato.message.component.follow.AskFollowerVotesComponent
import com.lorrenia.quasato.message.component.follow.AskVotesAgainComponent
import com.lorrenia.quasato.message.component.follow.DateTypeComponent
import com.lorrenia.quasato.message.component.follow.EnterBestSoloComponent
import com.lorrenia.quasato.message.component.follow.EnterGiftRankingComponent
import com.lorrenia.quasato.message.component.follow.EnterShareRankingComponent
import com.lorrenia.quasato.message.component.follow.EnterStarRankingComponent
import com.lorrenia.quasato.message.component.follow.FollowUserComponent
import com.lorrenia.quasato.message.component.follow.LikeRecordImageComponent
import com.lorrenia.quasato.message.component.follow.LikeRecordMultiImageComponent
import com.lorrenia.quasato.message.component.follow.LiveStartComponent
import com.lorrenia.quasato.message.component.follow.MultiGiftComponent
import com.lorrenia.quasato.message.component.follow.NewRecordComponent
import com.lorrenia.quasato.message.component.follow.PostCollaborationComponent
import com.lorrenia.quasato.message.component.follow.PostRecordCommentComponent
import com.lorrenia.quasato.message.component.follow.PraiseRecordCommentComponent
import com.lorrenia.quasato.message.component.follow.ReplyCommentAggregationComponent
import com.lorrenia.quasato.message.component.follow.ReplyRecordCommentComponent
import com.lorrenia.quasato.message.component.follow.RepostRecordComponent
import com.lorrenia.quasato.message.component.follow.SingleGiftComponent
import com.lorrenia.quasato.message.component.follow.StarCollabComponent
import com.lorrenia.quasato.message.component.me.AskVoterProgressComponent
import com.lorrenia.quasato.message.component.me.AskVoterStartComponent
import com.lorrenia.quasato.message.component.me.CommentImageComponent
import com.lorrenia.quasato.message.component.me.CommentPraisedComponent
import com.lorrenia.quasato.message.component.me.CommentRepliedComponent
import com.lorrenia.quasato.message.component.me.CommentRepostComponent
import com.lorrenia.quasato.message.component.me.CommentTextComponent
import com.lorrenia.quasato.message.component.me.CommentVideoComponent
import com.lorrenia.quasato.message.component.me.FriendShareRecordingComponent
import com.lorrenia.quasato.message.component.me.InvitedCollaborationComponent
import com.lorrenia.quasato.message.component.me.LikeAvatarComponent
import com.lorrenia.quasato.message.component.me.LikeImageComponent
import com.lorrenia.quasato.message.component.me.LikeRepostComponent
import com.lorrenia.quasato.message.component.me.LikeTextComponent
import com.lorrenia.quasato.message.component.me.LikeVideoComponent
import com.lorrenia.quasato.message.component.me.MentionedByFriendComponent
import com.lorrenia.quasato.message.component.me.MultiFollowAggregationComponent
import com.lorrenia.quasato.message.component.me.NewFansComponent
import com.lorrenia.quasato.message.component.me.NewLikeComponent
import com.lorrenia.quasato.message.component.me.PickVocalComponent
import com.lorrenia.quasato.message.component.me.ReceiveGiftAggregationComponent
import com.lorrenia.quasato.message.component.me.ReceiveGiftComponent
import com.lorrenia.quasato.message.component.me.ReceiveGiftCoupleSpaceComponent
import com.lorrenia.quasato.message.component.me.RecommendFacebookComponent
import com.lorrenia.quasato.message.component.me.RecommendFollowComponent
import com.lorrenia.quasato.message.component.me.RecommendPymkComponent
import com.lorrenia.quasato.message.component.me.RecordingCommentedComponent
import com.lorrenia.quasato.message.component.me.RecordingSharedComponent
import com.lorrenia.quasato.message.component.me.RelivePushComponent
import com.lorrenia.quasato.message.component.me.ReliveShareComponent
import com.lorrenia.quasato.message.component.me.RepostImageComponent
import com.lorrenia.quasato.message.component.me.RepostRepostComponent
import com.lorrenia.quasato.message.component.me.RepostTextComponent
import com.lorrenia.quasato.message.component.me.RepostVideoComponent
import com.lorrenia.quasato.message.component.me.SingleFollowAggregationComponent
import com.lorrenia.quasato.message.component.me.UserJoinCollaborationComponent
import com.lorrenia.quasato.message.component.rank.RecordingOnTheListComponent
import com.lorrenia.quasato.message.component.system.FreeGiftComponent
import com.lorrenia.quasato.message.component.system.SongOnTrendingComponent
import com.lorrenia.quasato.message.component.system.SystemAwardComponent
import com.lorrenia.quasato.message.component.system.SystemCommonComponent
import com.lorrenia.quasato.message.component.system.SystemEnterBestSoloComponent
import com.lorrenia.quasato.message.component.system.SystemEnterGiftRankingComponent
import com.lorrenia.quasato.message.component.system.SystemEnterShareRankingComponent
import com.lorrenia.quasato.message.component.system.SystemEnterSongTopComponent
import com.lorrenia.quasato.message.component.system.SystemEnterStarRankingComponent
import com.lorrenia.quasato.message.component.system.SystemInviteSecondaryAgentComponent
import com.lorrenia.quasato.message.component.system.SystemOutGiftRankingComponent
import com.lorrenia.quasato.message.component.system.SystemOutStarRankingComponent
import com.lorrenia.quasato.message.component.top.MessageKtvComponent
import com.lorrenia.quasato.message.component.top.MessageLiveComponent
import com.lorrenia.quasato.message.component.visitor.VisitorComponent
import com.lorrenia.quasato.message.component.visitor.VisitorHeadComponent
import com.lorrenia.quasato.message.component.visitor.VisitorViewOtherComponent
import com.lorrenia.quasato.shared.ad.nativead.component.NativeAdItemComponent
import com.lorrenia.quasato.shared.view.component.LoadingItemComponent
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent
import com.lorrenia.quasato.user.model.FollowResponseBean

import java.util.HashMap

import network.ApiSubscriber

/**
 * The constructor parameters are not kept as properties. They are read only during init and handed
 * to the components, so the adapter holds no reference to them afterwards. Changing the listener,
 * source or page name means building a new adapter. pymkInteraction, source and currentPageName
 * may be null and are forwarded unchanged.
 */
class MessageLegoAdapter(listener: MessageListener, pymkInteraction: PymkInteraction?, source:String?, currentPageName: String?) : TraceLegoAdapter() {

    /**
     * The host screen implements this once. Every component built with the listener reports
     * through this single instance, so one implementation has to handle events from all of those
     * row kinds.
     */
    interface MessageListener {

        /**
         * msgType tells the host which kind of message row was clicked; recordingId may be null.
         */
        fun onMessageItemClick(msgType: Int, recordingId:String?)

        fun onRecordClick(recId: String)

        fun onUrlClick(url: String)

        /**
         * All three arguments are non-null, so a component must have the reply target's user id,
         * user name and recording id before calling.
         */
        fun onReplyClick(replyUserId: String, replyUserName: String, replyRecordingId: String)

        /**
         * Generic action hook that takes a nullable map of named values; callers and the host must
         * agree on the keys.
         */
        fun onParamsAction(params: HashMap<String, Any?>?)

        /**
         * Along with the follow event string, message type and nullable user id, the caller passes
         * an ApiSubscriber typed on FollowResponseBean. The host can then deliver the follow
         * response back to the calling component through it.
         */
        fun onFollowRequest(followEvent: String, msgType: Int, userId: String?, callback: ApiSubscriber<FollowResponseBean>)

        /**
         * msgId and cardID may both be null; status is a plain integer whose values are set by the
         * calling components.
         */
        fun onCardStatusChange(msgId: String?, cardID: Long?, status: Int)

    }

    /**
     * Used only for recommendation rows. The adapter accepts it as nullable, and in this code only
     * MessageLegoAdapterFollowListener calls into it.
     */
    interface PymkInteraction {
        fun onPymkRecommendClick(userId: String?, rInfo: String?)
        fun onFollowEvent(userId: String?, followEvent: String)
        /**
         * Read by MessageLegoAdapterFollowListener on every follow tap and passed as the
         * followEvent argument of onFollowEvent. It must therefore return a usable value from the
         * first tap on.
         */
        val pymkSource: String
    }

    /**
     * Runs once, before any data is bound. Diffing and move detection are switched off first, then
     * components are added to the base adapter in exactly the order written here.
     */
    init {
        setUseDiffUtil(false)
        setDetectMoves(false)
        // Personal notices go first, then system and top rows, then followed-user activity. Each
        // group receives the same listener instance.
        addMeComponents(listener)
        addSystemComponents(listener)
        addTopComponents(listener)
        addRecordComponents(listener, source, currentPageName)
        addRankComponents(listener)
        // Added directly rather than through a helper, because it is the only general message
        // component.
        addComponent(GeneralMessageComponent(listener))
        // This is the only group that receives pymkInteraction instead of the listener.
        addUserIntroComponents(pymkInteraction, source, currentPageName)
        addVisitorComponents(listener)
        // The loading and end-of-list rows take no arguments and are added after every message
        // kind.
        addComponent(LoadingItemComponent())
        addComponent(NoMoreDataComponent())
    }

    /**
     * Twenty-one components for activity from followed users. Eight of them also receive source
     * and currentPageName, and four (FollowUser, MultiGift, EnterStarRanking, EnterGiftRanking)
     * are built without the listener.
     */
    private fun addRecordComponents(listener: MessageListener, source:String?, currentPageName: String?) {
        addComponent(NewRecordComponent(listener, source, currentPageName))
        addComponent(LikeRecordImageComponent(listener))
        addComponent(LikeRecordMultiImageComponent(listener))
        addComponent(FollowUserComponent())
        addComponent(PostRecordCommentComponent(listener, source, currentPageName))
        addComponent(ReplyRecordCommentComponent(listener))
        addComponent(PraiseRecordCommentComponent(listener))
        addComponent(PostCollaborationComponent(listener, source, currentPageName))
        addComponent(AskFollowerVotesComponent(listener))
        addComponent(AskVotesAgainComponent(listener))
        addComponent(SingleGiftComponent(listener, source, currentPageName))
        // Takes source and page name but not the listener, unlike SingleGiftComponent just above.
        addComponent(MultiGiftComponent(source, currentPageName))
        addComponent(RepostRecordComponent(listener))
        addComponent(StarCollabComponent(listener, source, currentPageName))
        addComponent(EnterBestSoloComponent(listener))
        addComponent(EnterStarRankingComponent())
        addComponent(EnterGiftRankingComponent())
        addComponent(EnterShareRankingComponent(listener))
        addComponent(ReplyCommentAggregationComponent(listener, source, currentPageName))
        addComponent(LiveStartComponent(listener, source, currentPageName))
        addComponent(DateTypeComponent(listener))
    }

    /**
     * The largest group, with forty components. Sixteen of them, including every repost, comment
     * and like variant, are built with no arguments at all, so nothing from this adapter reaches
     * them.
     */
    private fun addMeComponents(listener: MessageListener) {
        addComponent(NewFansComponent(listener))
        addComponent(NewLikeComponent(listener))
        addComponent(InvitedCollaborationComponent(listener))
        addComponent(RecordingSharedComponent(listener))
        addComponent(RecordingCommentedComponent(listener))
        addComponent(CommentRepliedComponent(listener))
        addComponent(CommentPraisedComponent(listener))
        addComponent(RecommendFollowComponent(listener))
        addComponent(RecommendFacebookComponent(listener))
        addComponent(RecommendPymkComponent(listener))
        addComponent(RelivePushComponent(listener))
        addComponent(ReliveShareComponent(listener))
        addComponent(FriendShareRecordingComponent(listener))
        addComponent(MentionedByFriendComponent(listener))
        addComponent(ReceiveGiftComponent(listener))
        addComponent(AskVoterStartComponent(listener))
        addComponent(AskVoterProgressComponent(listener))
        addComponent(ReceiveGiftAggregationComponent(listener))
        addComponent(UserJoinCollaborationComponent(listener))
        // The multi-follow aggregation gets no listener, while the single-follow aggregation below
        // does.
        addComponent(MultiFollowAggregationComponent())
        addComponent(SingleFollowAggregationComponent(listener))
        addComponent(RepostImageComponent())
        addComponent(RepostVideoComponent())
        addComponent(RepostTextComponent())
        addComponent(RepostRepostComponent())
        addComponent(CommentImageComponent())
        addComponent(CommentVideoComponent())
        addComponent(CommentTextComponent())
        addComponent(CommentRepostComponent())
        addComponent(LikeImageComponent())
        addComponent(LikeVideoComponent())
        addComponent(LikeTextComponent())
        addComponent(LikeRepostComponent())
        addComponent(PickVocalComponent())
        addComponent(ReceiveGiftCoupleSpaceComponent())
        addComponent(ChorusInviteMessageComponent(listener))
        addComponent(ChorusJoinMessageComponent(listener))
        addComponent(LikeAvatarComponent())
        addComponent(ChorusGroupInviteMessageComponent(listener))
        addComponent(ChorusGroupJoinMessageComponent(listener))
    }

    /**
     * Neither component here receives MessageListener. The intro card reports through the
     * PymkInteraction wrapper, and the title row receives only source and page name.
     */
    private fun addUserIntroComponents(pymkInteraction: PymkInteraction?, source: String?, currentPageName: String?) {
        addComponent(UserIntroWithFollowComponent().apply {
            // The wrapper is created even when pymkInteraction is null. Its calls then do nothing,
            // so profile and follow taps on the intro card are dropped at the wrapper.
            onFollowListener = MessageLegoAdapterFollowListener(pymkInteraction)
        })
        addComponent(FindRecommendTitleComponent(source, currentPageName))
    }

    /**
     * A single rank component, registered after the followed-user activity group.
     */
    private fun addRankComponents(listener: MessageListener) {
        addComponent(RecordingOnTheListComponent(listener))
    }

    /**
     * Twelve system notice components; five of them take no arguments.
     */
    private fun addSystemComponents(listener: MessageListener) {
        addComponent(SystemCommonComponent(listener))
        addComponent(SongOnTrendingComponent(listener))
        addComponent(SystemEnterBestSoloComponent(listener))
        addComponent(SystemEnterSongTopComponent(listener))
        addComponent(SystemEnterStarRankingComponent())
        addComponent(SystemEnterGiftRankingComponent())
        addComponent(SystemEnterShareRankingComponent(listener))
        addComponent(SystemOutStarRankingComponent())
        addComponent(SystemOutGiftRankingComponent())
        addComponent(FreeGiftComponent())
        addComponent(SystemAwardComponent(listener))
        addComponent(SystemInviteSecondaryAgentComponent(listener))

    }

    /**
     * The live and KTV entries both receive the shared listener.
     */
    private fun addTopComponents(listener: MessageListener) {
        addComponent(MessageLiveComponent(listener))
        addComponent(MessageKtvComponent(listener))
    }

    /**
     * Three visitor components, all sharing the listener.
     */
    private fun addVisitorComponents(listener: MessageListener) {
        addComponent(VisitorComponent(listener))
        addComponent(VisitorHeadComponent(listener))
        addComponent(VisitorViewOtherComponent(listener))
    }

    /**
     * Public so the host can register an ad row component it built itself. It is added after every
     * component from init, and nothing prevents the same or a second ad component from being added
     * again.
     */
    fun addNativeAdComponent(adItemComponent:NativeAdItemComponent){
        addComponent(adItemComponent)
    }

}
