package com.lorrenia.quasato.trend.component

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.TintContextWrapper
import androidx.collection.ArrayMap
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.CollabJoinStatus
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TrendTweetComment
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import page.PageNameProvider
import datasource.DataSourceUtils
import kotlin.jvm.internal.Ref
import api.GiftServiceHolder
import router.RecordingRouter
import dialog.DialogHelper
import rxutil.RxSchedulers
import subscriber.ApiSubscriber
import login.DialogBuilder
import java.util.concurrent.TimeUnit

/**
 * mInteraction is nullable and mutable, and every call on it goes through ?., so while it is null
 * taps only show toasts or change local state. extraLogPrams is merged into every log map.
 * inProfile picks openInProfile over openRecording and turns off pinning in onMusicClick. When
 * songCollabJoinLogic is null, the sing button opens the recording directly with no collab check.
 */
abstract class TrendTweetMusicComponent<VH : TrendTweetMusicViewHolder, M : TrendTweetMusicViewModel>(var mInteraction: TrendTweetMusicComponent.TweetInteraction<M>?, val extraLogPrams: Map<String, Any?>? = null, val inProfile: Boolean = false, val isForFamily: Boolean = false, val songCollabJoinLogic: SongCollabJoinLogic? = null) : TraceLegoComponent<VH, M>() {

    /**
     * Builds the map shared by every log call; keys whose model value is null are left out instead
     * of being stored as null.
     */
    fun getLogParams(holder: VH, model: M?): Map<String, Any?> {
        val params = ArrayMap<String, Any?>()
        // index and data_source_index both take adapterPosition, which RecyclerView reports as -1
        // (NO_POSITION) when the holder is not bound to a position.
        params["index"] = holder.adapterPosition
        params["data_source_index"] = holder.adapterPosition
        model?.tweetId?.let {
            params["sm_id"] = it
        }
        model?.tweetType?.let {
            params["sm_type"] = it
        }
        model?.containerType?.let {
            params["container_type"] = it
        }
        model?.theMusic?.song?.let {
            params["song_id"] = it.id
            params["duration"] = it.duration
        }
        model?.theMusic?.recording?.let {
            params["recording_id"] = it.id
            params["media_type"] = it.media_type
        }
        // reason is added only for a non-empty recommendSource; an empty string is left out like
        // null.
        if (!model?.recommendSource.isNullOrEmpty()) {
            params["reason"] = model?.recommendSource
        }
        params["data_source"] = DataSourceUtils.getInstance().getDataSource()
        // Missing rInfo or traceId are logged as the literal "NO_DATA" rather than left out, so
        // these two keys are always present.
        params["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        // Extra params go in last, so a key such as "index" supplied by the caller replaces the
        // value computed above.
        extraLogPrams?.let {
            params.putAll(it)
        }
        return params
    }

    /**
     * Runs once per created holder, so the listeners here must not capture a model; they read the
     * tag at click time, because onBindData may bind a different model later.
     */
    override fun getViewHolder(parent: ViewGroup): VH {
        val viewHolder = createMusicViewHolder(parent)

        viewHolder.itemView.setOnClickListener { view ->
            val tag = view.getTagModelByKey(R.id.trend_tweet_model)
            tag?.let {
                mInteraction?.logClick(getLogParams(viewHolder, tag))
                if (tag.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    // The adapter position is passed as both the position and the data position.
                    mInteraction?.onItemClick(view.context, viewHolder.adapterPosition, tag, viewHolder.adapterPosition)
                }
            }
        }

        viewHolder.closeForYouIcon.setOnClickListener { view ->
            val tag = view.getTagModelByKey(R.id.trend_tweet_model)
            tag?.let {
                mInteraction?.logMenuClick(getLogParams(viewHolder, tag))
                mInteraction?.onCloseForYouClick(view.context, tag)
            }
        }
        viewHolder.closeTweetIcon.setOnClickListener { view ->
            view.getTagModelByKey(R.id.trend_tweet_model)?.let { tag -> mInteraction?.onCloseTweetClick(view.context, tag) }
        }
        // Taps on the original-post area only reach this listener when onBindData has made it
        // clickable, which happens for repost tweets.
        viewHolder.originParent3.setOnClickListener { view ->
            val tag = view.getTagModelByKey(R.id.trend_tweet_model)

            tag?.let {
                mInteraction?.logClick(getLogParams(viewHolder, tag))
                if (tag.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    mInteraction?.openRecording(view.context, tag, viewHolder.adapterPosition)
                }
            }
        }
        viewHolder.userAvatar.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                mInteraction?.logAvatarClick(getLogParams(viewHolder, tag), tag.user?.userID)
                mInteraction?.onUserAvatarClick(v.context, tag.user?.userID, tag.tweetBean?.rInfo)
            }
        }
        viewHolder.userName.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                mInteraction?.logUserNameClick(getLogParams(viewHolder, tag), tag.user?.userID)
                mInteraction?.onUserNameClick(v.context, tag.user?.userID, tag.tweetBean?.rInfo)
            }
        }
        viewHolder.commentLayout.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                mInteraction?.logCommentClick(getLogParams(viewHolder, tag))
                if (tag.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    mInteraction?.openComments(v.context, tag, viewHolder.adapterPosition)
                }
            }
        }
        viewHolder.musicParent3.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                mInteraction?.logMusicClick(getLogParams(viewHolder, tag))
                mInteraction?.onMusicClick(v.context, tag, viewHolder.adapterPosition, !inProfile)
            }
        }
        viewHolder.recordingCover.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                mInteraction?.logCoverClick(getLogParams(viewHolder, tag))
                mInteraction?.logClick(getLogParams(viewHolder, tag))
                if (tag.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    mInteraction?.openRecording(v.context, tag, viewHolder.adapterPosition)
                }
            }
        }

        // A guest gets the login check; otherwise both a context and a user id are needed, and if
        // either is missing the tap does nothing.
        viewHolder.followButton.setOnClickListener { view ->
            view.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                val userId = tag.user?.userID
                when {
                    UserManager.isGuest() -> DialogBuilder(view.context).checkLogin(true, "")
                    view.context != null && userId != null -> {
                        val logParams = getLogParams(viewHolder, tag)
                        // A null follow state counts as not followed, so the tap follows instead
                        // of offering to unfollow.
                        val isF = tag.user?.isFollowed ?: false
                        when {
                            isF -> {
                                // Unfollowing needs confirmation: a list dialog with a single
                                // "unfollow" entry, and choosing it runs the lambda below.
                                DialogHelper.createListDialog(view.context,
                                    null,
                                    arrayOf(ResourceUtils.getString(SharedR.string.unfollow)), { _, _ ->
                                        tag.user?.isFollowed = false
                                        viewHolder.followButton.setFollowState(tag.user?.isFriend ?: false, true)
                                        viewHolder.followButton.isEnabled = false
                                        mInteraction?.unfollow(userId, logParams)
                                    }, null)?.let {
                                    // The dialog is shown only while the context is still valid,
                                    // so a tap that lands as the screen closes shows nothing.
                                    if (view.context.isValidContext()) {
                                        it.show()
                                    }
                                }
                            }
                            else -> {
                                // Following needs no confirmation. Only the model flag is set
                                // here, and the button state is left unchanged in this branch.
                                tag.user?.isFollowed = true
                                mInteraction?.follow(userId, logParams)
                            }
                        }
                    }
                }
            }
        }

        viewHolder.moreIcon.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { viewModel ->
                if (viewModel.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    // The menu opens only when the login check delivers true; otherwise nothing is
                    // logged or opened.
                    DialogBuilder(viewHolder.moreIcon.context).checkLogin(false, LoginSource.TWEET_MORE)
                            .O0 {
                                if (it) {
                                    mInteraction?.logMenuClick(getLogParams(viewHolder, viewModel))
                                    // getLocationInWindow fills x at index 0 and y at index 1.
                                    // Only the top y and the icon's height are passed on, for
                                    // example y=820 and height=48.
                                    val location = IntArray(2)
                                    viewHolder.moreIcon.getLocationInWindow(location)
                                    val y = location[1]
                                    mInteraction?.onMoreClick(y, viewHolder.moreIcon.height, viewModel, viewHolder.adapterPosition)
                                }
                            }
                }
            }
        }


        // The comment preview has no tag of its own, so these callbacks read the model from
        // itemView.
        viewHolder.eleComment2.setCommentItemClickListener(object : CommentItemClickListener {
            override fun onCommentAreaClick() {
                viewHolder.itemView.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                    mInteraction?.openComments(viewHolder.itemView.context, tag, viewHolder.adapterPosition)
                    mInteraction?.logCommentAreaClick(getLogParams(viewHolder, tag))
                }
            }

            override fun onCommentClick(comment: TrendTweetComment) {
                viewHolder.itemView.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                    mInteraction?.logCommentItemClick(getLogParams(viewHolder, tag), comment.comment_id)
                    // The adapter position is passed as both the parent position and the item
                    // position; the comment itself is only used for logging.
                    mInteraction?.onCommentItemClick(viewHolder.eleComment2.context, viewHolder.adapterPosition, tag, viewHolder.adapterPosition)
                }
            }

            // A tap on a commenter is only logged, with the commenter's id, and opens nothing
            // here.
            override fun onCommentUserClick(comment: TrendTweetComment) {
                viewHolder.itemView.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                    mInteraction?.logCommentUserClick(getLogParams(viewHolder, tag), comment.user?.id)
                }
            }
        })

        viewHolder.recordingInfoLayout.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                mInteraction?.logCoverClick(getLogParams(viewHolder, tag))
                mInteraction?.logClick(getLogParams(viewHolder, tag))
                mInteraction?.openRecording(v.context, tag, viewHolder.adapterPosition)
            }
        }
        viewHolder.localAddedCloseButton.setOnClickListener { v ->
            v.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                viewHolder.localAddedLayout.visibility = View.GONE
                tag.isLocalAddedItem = false
                mInteraction?.onLocalAddedClose(v.context, viewHolder.adapterPosition, tag)
            }
        }
        viewHolder.singButton.setOnClickListener { v ->
            viewHolder.contentLayout.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->

                if (tag.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    // Holding the context in a Ref lets the direct path and CollabJoinCallback
                    // share the same context after it has been unwrapped.
                    val contextRef = Ref.ObjectRef<Context?>().apply { element = v.context }
                    // Views inflated in a TintContextWrapper are one level away from the activity,
                    // so the wrapper is unwrapped before the activity check.
                    if (contextRef.element is TintContextWrapper) {
                        contextRef.element = (contextRef.element as TintContextWrapper).baseContext
                    }
                    // Anything that is still not an SMBaseActivity after unwrapping makes the tap
                    // do nothing. The routing calls below cast this context to both Context and
                    // PageNameProvider.
                    if (contextRef.element is SMBaseActivity) {
                        val tweet = tag.tweetBean
                        // For a repost, the recording of the reposted tweet is opened instead of
                        // the outer one.
                        val recording = if (tweet?.repost != null) tweet.repost?.recoding else tweet?.recoding
                        val logic = songCollabJoinLogic
                        if (logic != null) {
                            val context = viewHolder.itemView.context
                            // When the logic reports the item context as finished, nothing is
                            // opened on this path.
                            if (!logic.isContextFinished(context)) {
                                val collabInfo = recording?.recording
                                // Collab recordings ask the server for the join status before opening
                                if (recording != null && collabInfo != null && collabInfo.isCollabStyle()) {
                                    val proInviteRemain = recording.proInviteRemain
                                    // Only a missing proInviteRemain or a status of 1 leads to the
                                    // server check; any other status falls through to direct
                                    // opening.
                                    if (proInviteRemain == null || proInviteRemain.status == 1) {
                                        val callback = CollabJoinCallback(logic, context, this@TrendTweetMusicComponent, contextRef, recording)
                                        // The status is requested with the collab owner's user_id
                                        // and smId, and from here on CollabJoinCallback decides
                                        // whether to open the recording.
                                        GiftServiceHolder.getApiService().getCollabJoinStatus(collabInfo.user_id, collabInfo.smId)
                                                .q(RxSchedulers.applySchedulers())
                                                .a(callback)
                                        logic.disposables.c(callback.disposable)
                                        // The early return keeps the recording from being opened
                                        // twice, once here and once by the callback.
                                        return@setOnClickListener
                                    }
                                }
                                if (inProfile) {
                                    RecordingRouter.openInProfile(contextRef.element as Context, recording, 0, contextRef.element as PageNameProvider)
                                } else {
                                    RecordingRouter.openRecording(contextRef.element as Context, recording, 0, contextRef.element as PageNameProvider)
                                }
                            }
                        } else {
                            if (inProfile) {
                                RecordingRouter.openInProfile(contextRef.element as Context, recording, 0, contextRef.element as PageNameProvider)
                            } else {
                                RecordingRouter.openRecording(contextRef.element as Context, recording, 0, contextRef.element as PageNameProvider)
                            }
                        }
                    }
                }
            }
        }

        of.a_2.a(viewHolder.likeLayout).a1(500L, TimeUnit.MILLISECONDS).w0(q71.a_2.a()).O0 { _ ->
            viewHolder.likeLayout.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                if (tag.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    DialogBuilder(viewHolder.contentLayout.context).checkLogin(false, LoginSource.TWEET_LIKE)
                            .O0 {
                                if (it) {
                                    musicLikeAction(viewHolder)
                                }
                            }
                }
            }
        }

        // The extra action is logged before the login check, so it is logged even when the login
        // check does not deliver true.
        of.a_2.a(viewHolder.extraActionButton).a1(500L, TimeUnit.MILLISECONDS).w0(q71.a_2.a()).O0 { _ ->
            viewHolder.extraActionButton.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
                if (tag.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                } else {
                    mInteraction?.logExtraActionClick(getLogParams(viewHolder, tag))
                    DialogBuilder(viewHolder.contentLayout.context).checkLogin(false, LoginSource.TWEET_EXTRA_ACTION)
                            .O0 {
                                if (it) {
                                    // getActivity may give null for a context without an activity,
                                    // and then the action is dropped.
                                    ContextUtils.getActivity(viewHolder.itemView.context)?.let { act -> mInteraction?.onExtraActionClick(act, tag) }
                                }
                            }
                }
            }
        }

        return viewHolder
    }

    abstract fun createMusicViewHolder(parent: ViewGroup): VH

    /**
     * Every view read by a listener above must get the tag here, or its getTagModelByKey call
     * returns null or a stale model.
     */
    override fun onBindData(holder: VH, model: M) {
        holder.itemView.let {
            it.setTag(R.id.trend_tweet_model, model)
            holder.userAvatar.setTag(R.id.trend_tweet_model, model)
            holder.userName.setTag(R.id.trend_tweet_model, model)
            holder.recordingCover.setTag(R.id.trend_tweet_model, model)
            holder.commentLayout.setTag(R.id.trend_tweet_model, model)
            holder.musicParent3.setTag(R.id.trend_tweet_model, model)
            holder.followButton.setTag(R.id.trend_tweet_model, model)
            holder.moreIcon.setTag(R.id.trend_tweet_model, model)
            holder.contentLayout.setTag(R.id.trend_tweet_model, model)
            holder.recordingInfoLayout.setTag(R.id.trend_tweet_model, model)
            holder.originParent3.setTag(R.id.trend_tweet_model, model)
            holder.likeLayout.setTag(R.id.trend_tweet_model, model)
            holder.localAddedCloseButton.setTag(R.id.trend_tweet_model, model)
            holder.singButton.setTag(R.id.trend_tweet_model, model)
            holder.closeForYouIcon.setTag(R.id.trend_tweet_model, model)
            holder.closeTweetIcon.setTag(R.id.trend_tweet_model, model)
            holder.extraActionButton.setTag(R.id.trend_tweet_model, model)
        }
        holder.bindModel(model)
        // The original-post area is clickable only when tweetType is exactly "repost", matching
        // the listener on originParent3.
        holder.originParent3.isClickable = model.tweetType == "repost"
    }

    /**
     * Reports an impression at most once per model object, because isShow is kept on the model and
     * survives rebinding and recycling.
     */
    override fun onViewVisible(holder: VH, model: M) {
        // The impression is reported only once per model
        if (model.isShow) return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // The row counts as shown if its top is above the screen height or its bottom is above the
        // content height. For example, with a screen height of 2000, a top at 1800 counts; a top
        // at 2100 with height 300 counts only if the content height is over 2400.
        if (location[1] < ScreenUtils2.getScreenHeight() || location[1] + height < ScreenUtils2.getContentHeight()) {
            // isShow is set before the log call, so a later visibility callback returns at the
            // check above.
            model.isShow = true
            z71.a_2.a().b { mInteraction?.logShow(getLogParams(holder, model)) }
        }
    }

    /**
     * Reached only from the like handler, which has already passed one login check; the login
     * check here runs a second time before onLike.
     */
    private fun musicLikeAction(holder: VH) {
        holder.contentLayout.getTagModelByKey(R.id.trend_tweet_model)?.let { tag ->
            mInteraction?.logLikeClick(!(tag.isLiked
                    ?: false), getLogParams(holder, tag))
            DialogBuilder(holder.contentLayout.context).checkLogin(false, LoginSource.TWEET_LIKE)
                    .O0 {
                        if (it) {
                            mInteraction?.onLike(holder.heartAnimHelper, tag)
                        }
                    }
        }
    }

    /**
     * Returns null when nothing is stored under the key, for example before the first bind.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun View.getTagModelByKey(key: Int): M? = getTag(key) as M?

    interface TweetInteraction<M : TrendTweetMusicViewModel> {
        // Called from onViewVisible with the getLogParams map, at most once per model.
        fun logShow(map: Map<String, Any?>)

        fun logClick(map: Map<String, Any?>)

        fun logCommentClick(map: Map<String, Any?>)

        fun onUserNameClick(view: Context, userId: String?, rInfo: String?)

        fun onUserAvatarClick(view: Context, userId: String?, rInfo: String?)

        fun logMenuClick(map: Map<String, Any?>)

        fun logMusicClick(map: Map<String, Any?>)

        // isLike is the negation of the model's current isLiked, with null counted as false.
        fun logLikeClick(isLike: Boolean, logParams: Map<String, Any?>)

        fun logCommentItemClick(map: Map<String, Any?>, commentId: String?)

        fun logUserNameClick(view: Map<String, Any?>, userId: String?)

        fun logCommentUserClick(map: Map<String, Any?>, userId: String?)

        // userId is never null here, because the follow listener checks it before calling follow
        // or unfollow.
        fun unfollow(userId: String, params: Map<String, Any?>)

        fun follow(userId: String, params: Map<String, Any?>)

        fun openComments(view: Context, model: M, position: Int)

        fun logCommentAreaClick(map: Map<String, Any?>)

        fun onCloseForYouClick(context: Context, model: M)

        fun onCloseTweetClick(context: Context, model: M)

        fun onLike(heartAnimHelper: HeartAnimHelper, model: M)

        fun logExtraActionClick(map: Map<String, Any?>)

        fun logCoverClick(map: Map<String, Any?>)

        fun logAvatarClick(map: Map<String, Any?>, userId: String?)

        // y is the window y of the top of moreIcon and height is its height in pixels, for placing
        // a menu next to the icon.
        fun onMoreClick(y: Int, height: Int, model: M, position: Int)

        fun onCommentItemClick(context: Context, parentPosition: Int, model: M, position: Int)

        fun onLocalAddedClose(context: Context, parentPosition: Int, model: M)

        fun onExtraActionClick(context: Context, model: M)

        fun openRecording(context: Context, model: M, position: Int)

        // position and dataPosition both receive the holder's adapterPosition.
        fun onItemClick(view: Context, position: Int, model: M, dataPosition: Int)

        // isEnablePinTweet is false whenever the component was built with inProfile set.
        fun onMusicClick(view: Context, model: M, position: Int, isEnablePinTweet: Boolean)
    }

    /**
     * Used as the cancel button of the collab warning dialog; it only closes the dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * The "continue sing" button of the collab warning dialog: it closes the dialog, then opens
     * the recording with the same routing as the direct path.
     */
    private class RecordingRedirectListener(private val component: TrendTweetMusicComponent<*, *>, private val ref: Ref.ObjectRef<Context?>, private val recording: Recordings) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
            if (component.inProfile) {
                RecordingRouter.openInProfile(ref.element as Context, recording, 0, ref.element as PageNameProvider)
            } else {
                RecordingRouter.openRecording(ref.element as Context, recording, 0, ref.element as PageNameProvider)
            }
        }

    }

    /**
     * Decides what follows the join status request. Every outcome except an error code in the
     * reply opens the recording, so a failed check does not stop the user from singing.
     */
    private class CollabJoinCallback(private val logic: SongCollabJoinLogic, private val context: Context?, private val component: TrendTweetMusicComponent<*, *>, private val ref: Ref.ObjectRef<Context?>, private val recording: Recordings) : ApiSubscriber<CollabJoinStatus>() {
        /**
         * Empty, so nothing is done once the request ends.
         */
        override fun onFinish() {
        }

        /**
         * A network failure falls back to opening the recording as if the check had passed.
         */
        override fun onNetError(throwable: Throwable) {
            if (component.inProfile) {
                RecordingRouter.openInProfile(ref.element as Context, recording, 0, ref.element as PageNameProvider)
            } else {
                RecordingRouter.openRecording(ref.element as Context, recording, 0, ref.element as PageNameProvider)
            }
        }

        /**
         * A server-side error is handled like a network failure and also opens the recording.
         */
        override fun onApiError(errorCode: Int, message: String) {
            if (component.inProfile) {
                RecordingRouter.openInProfile(ref.element as Context, recording, 0, ref.element as PageNameProvider)
            } else {
                RecordingRouter.openRecording(ref.element as Context, recording, 0, ref.element as PageNameProvider)
            }
        }

        override fun onSuccess(model: CollabJoinStatus) {
            // For an error code, a dialog shows the server's message, and the recording opens only
            // if the user taps continue. The dialog is built with the item context captured at
            // click time, while routing uses the unwrapped context held in ref.
            if (SongCollabJoinLogic.isCollabJoinError(model.code)) {
                SMAlertDialog.Builder(context!!)
                        .setTitleRes(SharedR.string.collab_join_title)
                        .setMessageText(model.message)
                        .setNegativeButton(SharedR.string.cancel, DismissListener)
                        .setPositiveButton(SharedR.string.continue_sing, RecordingRedirectListener(component, ref, recording))
                        .show3()
            } else {
                if (component.inProfile) {
                    RecordingRouter.openInProfile(ref.element as Context, recording, 0, ref.element as PageNameProvider)
                } else {
                    RecordingRouter.openRecording(ref.element as Context, recording, 0, ref.element as PageNameProvider)
                }
            }
        }

    }
}
