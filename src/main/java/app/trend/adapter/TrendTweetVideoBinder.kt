package app.trend.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.quasato.activity.BgmRecordingVideoActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isActive
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.trend.bean.TrendTweetComment
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder5
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import app.session.LoginSource
import app.session.UserManager
import app.util.collections.ParamMap
import fragmenttrack.FragmentPageTracker
import app.executor.IoScheduler
import app.adapter.AdapterDelegate
import dialogs.DialogUtils
import app.rx.RxSchedulers
import com.jakewharton.rxbinding2.view.RxView as ViewRxClickBinding
import java.util.concurrent.TimeUnit

/**
 * Moment 视频 Binder
 */
class TrendTweetVideoBinder(
    val mInteraction: Interaction?,
    private val inProfile: Boolean,
    private val pageName: String?,
    private val mExtraLogPrams: Map<String, Any>?
) : AdapterDelegate<TrendTweetViewHolder5, TrendTweetVideoViewModel>() {
    /**
     * Runs once per holder, so a holder keeps these listeners across rebinds. A tap that arrives
     * before the first bind finds no tag, and findModel returns null, so the tap does nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup): TrendTweetViewHolder5 {
        val holder = TrendTweetViewHolder5(
            LayoutInflater.from(parent.context).inflate(R.layout.item_trend_tweet_video, parent, false)
            , inProfile, pageName
        )

        holder.itemView.setOnClickListener {
            val item = findModel(holder.itemView, R.id.key_model) ?: return@setOnClickListener
            mInteraction?.onClickTrack(buildTrackParams(holder, item))
            // The comparison with true treats a null tweetBean or a null flag as playable.
            if (item.tweetBean?.isSongDisableCopyright == true) {
                //当前歌曲暂时下可播放
                showShort(ResourceUtils.getString(R.string.person_song_not_play))
                return@setOnClickListener
            }
            // adapterPosition is read at tap time. It can be RecyclerView.NO_POSITION (-1) if the
            // holder is being removed.
            mInteraction?.onMoreAction(it.context, item, holder.adapterPosition)
        }
        // eleComment gets no tag of its own in bind, so these callbacks read the model from
        // itemView instead.
        holder.eleComment.setCommentItemClickListener(object : CommentItemClickListener {
            override fun onCommentLike(comment: TrendTweetComment) {
                val item = findModel(holder.itemView, R.id.key_model) ?: return
                mInteraction?.onCommentLiked(buildTrackParams(holder, item), comment.user?.userID)
            }

            // The reply is tracked with the comment's id, and then the host is asked to open the
            // comment list for this item.
            override fun onReply(comment: TrendTweetComment) {
                findModel(holder.itemView, R.id.key_model)?.let {
                    mInteraction?.onCommentSent(buildTrackParams(holder, it), comment.comment_id)
                    //弹出评论列表
                    mInteraction?.onCommentAreaClick(holder.eleComment.context, it, holder.adapterPosition)
                }
            }

            // The open is tracked, and then the item and position are passed to onShareVideo.
            override fun onCommentListOpen() {
                findModel(holder.itemView, R.id.key_model)?.let {
                    mInteraction?.onCommentListOpened(buildTrackParams(holder, it))
                    mInteraction?.onShareVideo(holder.itemView.context, it, holder.adapterPosition)
                }
            }
        })
        // This handler and the ivNotInterested one below both call onMoreMenu with the current
        // item.
        holder.ivCloseForYou.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            mInteraction?.onMoreMenu(it.context, item)
        }
        holder.ivCloseTweet.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            mInteraction?.onTagTap(it.context, item)
        }

        holder.ivNotInterested.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            mInteraction?.onMoreMenu(it.context, item)
        }
        //点击事件
        holder.originParent.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            mInteraction?.onClickTrack(buildTrackParams(holder, item))
            if (item.tweetBean?.isSongDisableCopyright == true) {
                //当前歌曲暂时下可播放
                showShort(ResourceUtils.getString(R.string.person_song_not_play))
                return@setOnClickListener
            }
            // Only repost items reach here: bind sets originParent to clickable only when
            // tweetType is "repost".
            mInteraction?.onRepostVideo(it.context, item, holder.adapterPosition)
        }
        // 播放视频
        holder.ivCover.setOnClickListener {
            onPlayClick(holder, it)
        }
        // 跳转用户详情
        holder.imgUserIcon.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            // The user id may be null and is passed on unchecked. The name label below uses
            // openUserProfile for the same id.
            mInteraction?.openAvatarProfile(it.context, item.user?.userID)
        }
        // 跳转用户详情
        holder.txtUserName.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            mInteraction?.openUserProfile(it.context, item.user?.userID)
        }
        // 关注用户
        holder.txtFollow.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            // A tourist is only sent to the login guard, and the tap ends there, so they must tap
            // again after logging in.
            if (UserManager.isTourist()) {
                // 游客先登录
                LoginGuard(it.context).check(true, "")
                return@setOnClickListener
            }
            val context = it.context ?: return@setOnClickListener
            // With no user id, neither follow nor unfollow is sent.
            val userId = item.user?.userID ?: return@setOnClickListener
            val param = buildTrackParams(holder, item)
            // Unfollowing needs confirmation from a one-entry list dialog. Model and button change
            // only when that entry is picked.
            if (item.user?.isFollowed == true) {
                var dialog: SMAlertDialog? = null
                dialog = DialogUtils.createListDialog(
                    context, null, arrayOf(ResourceUtils.getString(R.string.unFollow)),
                    DialogInterface.OnClickListener { _, _ ->
                        item.user?.isFollowed = false
                        // The button and the model flip before the host call, so the UI does not
                        // wait for the network. Disabling the button blocks further taps on it.
                        holder.txtFollow.setFollowState(false, true)
                        holder.txtFollow.isEnabled = false
                        mInteraction?.unfollow(userId)
                    }, null
                )
                // The dialog is shown only while the context reports itself active. A null result
                // counts as inactive.
                if (context.isActive() == true) {
                    dialog?.show()
                }
            } else {
                // Following needs no confirmation. Only the model flag is set here, and the
                // button's look is left unchanged by this handler.
                item.user?.let {
                    it.isFollowed = true
                }
                mInteraction?.follow(userId, param)
            }
        }
        holder.imgTrendMore.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            // The tap is tracked as a comment action, and then onVideoDisplayed gets the item and
            // position.
            mInteraction?.onCommentTrack(buildTrackParams(holder, item))
            mInteraction?.onVideoDisplayed(item, holder.adapterPosition)
        }

        // 评论区
        holder.lyShare.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            if (item.tweetBean?.isSongDisableCopyright == true) {
                //当前歌曲暂时下可播放
                showShort(ResourceUtils.getString(R.string.person_song_not_play))
                return@setOnClickListener
            }
            // item was captured before the asynchronous login check. If the holder is rebound
            // meanwhile, the popup still opens for the item that was tapped.
            LoginGuard(holder.lyShare.context).check(
                false,
                LoginSource.COMMENT_MOMENT
            ).subscribe { success ->
                if (success) {
                    mInteraction?.onCommentAreaTrack(buildTrackParams(holder, item))
                    // The window y of lyShare and its height let the host place the popup. For
                    // example, a bar whose top sits 1200 px down the window gives y = 1200.
                    val location = IntArray(2)
                    holder.lyShare.getLocationInWindow(location)
                    val y = location[1]
                    mInteraction?.onCommentPopup(y, holder.lyShare.height, item, holder.adapterPosition)
                }
            }
        }
        // 跳转bgm详情
        holder.tvChallenge.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            // The bgm link wins over the template. The template is used only when there is no bgm
            // bean and tplId is above zero, and a null tplId counts as 0.
            if (item.video?.tweetBgmBean != null) {
                BgmRecordingVideoActivity.start(it.context, item.video?.tweetBgmBean?.smId.toString(),"moment")
                val params = buildTrackParams(holder, item).apply {
                    // The bgm id is added on top of the shared tracking keys.
                    put("recording_id", item.video?.tweetBgmBean?.smId)
                }
                mInteraction?.onBgmTrack(params)
            } else if ((item.video?.videoSelfTpl?.tplId ?: 0L) > 0L) {
                // 模板id大于0可以跳转模板播放详情页
                val params = buildTrackParams(holder, item)
                mInteraction?.onTemplateClick(it.context, item.video?.videoSelfTpl, params)
            }
        }
        // throttleFirst passes the first tap and drops the rest for 500 ms. Taps at 0, 200 and 600
        // ms pass at 0 and 600 only.
        ViewRxClickBinding.clicks(holder.lyLike)
            .throttleFirst(500L,
                TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                val item = findModel(holder.lyLike, R.id.key_model) ?: return@subscribe
                if (item.tweetBean?.isSongDisableCopyright == true) {
                    //当前歌曲暂时下可播放
                    showShort(ResourceUtils.getString(R.string.person_song_not_play))
                    return@subscribe
                }
                // onLike reads the model from heartView, which bind tags with the same model as
                // lyLike.
                onLike(holder)
            }
        holder.ivShare.setOnClickListener {
            val item = findModel(it, R.id.key_model) ?: return@setOnClickListener
            mInteraction?.onShareTrack(buildTrackParams(holder, item))
            if (item.tweetBean?.isSongDisableCopyright == true) {
                //当前歌曲暂时下可播放
                showShort(ResourceUtils.getString(R.string.person_song_not_play))
                return@setOnClickListener
            }
            mInteraction?.onShareVideo(it.context, item, holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: TrendTweetViewHolder5, model: TrendTweetVideoViewModel) {
        // Every view whose listener calls findModel on itself needs its own tag. The comment
        // listener and onLike depend on itemView and heartView.
        holder.itemView.setTag(R.id.key_model, model)
        holder.imgUserIcon.setTag(R.id.key_model, model)
        holder.txtUserName.setTag(R.id.key_model, model)
        holder.txtFollow.setTag(R.id.key_model, model)
        holder.imgTrendMore.setTag(R.id.key_model, model)
        holder.tvOriginImageDesc.setTag(R.id.key_model, model)
        holder.lyShare.setTag(R.id.key_model, model)
        holder.heartView.setTag(R.id.key_model, model)
        holder.ivShare.setTag(R.id.key_model, model)
        holder.ivCover.setTag(R.id.key_model, model)
        holder.originParent.setTag(R.id.key_model, model)
        holder.lyLike.setTag(R.id.key_model, model)
        holder.ivCloseForYou.setTag(R.id.key_model, model)
        holder.ivCloseTweet.setTag(R.id.key_model, model)
        holder.ivNotInterested.setTag(R.id.key_model, model)
        holder.ivPlay.setTag(R.id.key_model, model)

        // Tags are set first, so holder.bind and any tap afterwards see the new model.
        holder.bind(holder, model)
        // This comes after the listeners were set, so it overrides the clickable state that
        // setOnClickListener turned on.
        holder.originParent.isClickable = model.tweetType == "repost"
    }

    /**
     * isShow lives on the model, not the holder, so an item is reported once even if it is
     * recycled and reattached.
     */
    override fun onViewAttached(holder: TrendTweetViewHolder5, model: TrendTweetVideoViewModel) {
        // 只统计一次展示
        if (model.isShow) {
            return
        }
        val position = IntArray(2)
        holder.itemView.getLocationInWindow(position)
        val itemHigh = holder.itemView.height
        // If the screen spans 0 to 2000, an item at y 1500 that is 400 high ends at 1900 < 2000
        // and is reported. The same item at y 1800 ends at 2200, is not reported, and is checked
        // again on the next attach.
        if (position[1] < ScreenUtils2.getScreenTop() || position[1] + itemHigh < ScreenUtils2.getScreenBottom()) {
            // The flag is set on the main thread before the task is queued, so a fast reattach
            // cannot queue a second report.
            model.isShow = true
            IoScheduler.getInstance().execute {
                // buildTrackParams runs inside the task, so adapterPosition and the page path are
                // read when it executes, not at attach time.
                onShowReport(holder, model)
            }
        }
    }

    private fun findModel(view: View, @IdRes resId: Int): TrendTweetVideoViewModel? {
        // A missing tag gives null. A tag of another type would throw ClassCastException.
        return view.getTag(resId) as TrendTweetVideoViewModel?
    }

    private fun onShowReport(holder: TrendTweetViewHolder5, item: TrendTweetVideoViewModel) {
        val param = buildTrackParams(holder, item)
        mInteraction?.onExposed(param)
    }

    /**
     * index and data_source_index both hold the adapter position. sm_id, container_type and
     * sm_type are added only when non-null, and reason only when non-empty.
     */
    private fun buildTrackParams(holder: TrendTweetViewHolder5, item: TrendTweetVideoViewModel?): MutableMap<String, Any?> {
        return ParamMap<String, Any?>().apply {
            put("index", holder.adapterPosition)
            put("data_source_index", holder.adapterPosition)
            item?.tweetId?.let { put("sm_id", it) }
            item?.containerType?.let { put("container_type", it) }
            item?.tweetType?.let { put("sm_type", it) }

            if (item?.recommendSource.isNullOrEmpty().not()) {
                put("reason", item?.recommendSource)
            }

            put("data_source", FragmentPageTracker.get().buildPathStr())
            // A missing tweetBean or value is sent as the literal "NO_DATA".
            put("r_info", item?.tweetBean?.rInfo ?: "NO_DATA")
            put("trace_id", item?.tweetBean?.traceId ?: "NO_DATA")
            // The constructor's extra parameters are added last, after all the per-item keys.
            mExtraLogPrams?.let { putAll(it) }

        }
    }

    //点击播放视频
    private fun onPlayClick(holder: TrendTweetViewHolder5, view: View) {
        val item = findModel(view, R.id.key_model) ?: return
        mInteraction?.onClickTrack(buildTrackParams(holder, item))
        if (item.tweetBean?.isSongDisableCopyright == true) {
            //当前歌曲暂时下可播放
            showShort(ResourceUtils.getString(R.string.person_song_not_play))
            return
        }
        mInteraction?.onPlayVideo(view.context, item, holder.adapterPosition)

    }

    // 点赞：先上报，登录后再播放点赞动画
    private fun onLike(holder: TrendTweetViewHolder5) {
        // The model comes from heartView's tag. The new state is the opposite of isLiked, and a
        // null isLiked counts as false, so the first like reports true.
        val item = findModel(holder.heartView, R.id.key_model) ?: return
        // The change is reported before the login check, so a tourist's tap is tracked even if
        // login fails. Only the animation waits for success.
        mInteraction?.onLikeChanged(!(item.isLiked ?: false), buildTrackParams(holder, item))
        LoginGuard(holder.heartView.context).check(
            false,
            LoginSource.LIKE_MOMENT
        ).subscribe { success ->
            if (success) {
                mInteraction?.onLikeAnimation(holder.heartLikePresenter, item)
            }
        }
    }

    /**
     * Every call from this binder comes from a tap handler, except onExposed, which is called from
     * the IoScheduler task.
     */
    interface Interaction {
        /**
         * 关注用户
         */
        fun follow(userId: String, param: Map<String, Any?>)

        /**
         * 取消关注
         */
        fun unfollow(userId: String)

        /**
         * 跳转用户详情
         */
        fun openUserProfile(context: Context, userID: String?)

        /**
         * 跳转用户详情
         */
        fun openAvatarProfile(context: Context, userID: String?)

        fun onClickTrack(trackParams: Map<String, Any?>)

        fun onCommentTrack(trackParams: Map<String, Any?>)

        fun onCommentAreaTrack(trackParams: Map<String, Any?>)

        /**
         * 展示评论列表
         */
        fun onCommentListOpened(trackParams: Map<String, Any?>)

        fun onCommentLiked(trackParams: Map<String, Any?>, userId: String?)

        fun onCommentSent(trackParams: Map<String, Any?>, commentId: String?)

        /**
         * 底栏点击分享
         */
        fun onShareTrack(trackParams: Map<String, Any?>)

        /**
         * 点击视频
         */
        fun onPlayVideo(context: Context, item: TrendTweetVideoViewModel, position: Int)

        /**
         * 打开评论列表
         */
        fun onCommentAreaClick(context: Context, item: TrendTweetVideoViewModel, position: Int)
        /**
         * 展示评论页
         */
        fun onCommentPopup(y: Int, height: Int, item: TrendTweetVideoViewModel, position: Int)

        /**
         * 底栏点击模板跳转
         */
        fun onTemplateClick(context: Context, videoSelfTpl: GroupTplBean?, params: Map<String, Any?>)

        /**
         * 底栏点击bgm跳转
         */
        fun onBgmTrack(trackParams: Map<String, Any?>)
        /**
         * 底栏点击分享视频
         */
        fun onShareVideo(context: Context, item: TrendTweetVideoViewModel, position: Int)
        /**
         * 转发视频
         */
        fun onRepostVideo(context: Context, item: TrendTweetVideoViewModel, position: Int)

        /**
         * isLike is the state the user asked for with this tap, not the state before it.
         */
        fun onLikeChanged(isLike: Boolean, trackParams: Map<String, Any?>)

        /**
         * This is called only after the like-login check succeeds. The presenter comes from the
         * holder that was tapped.
         */
        fun onLikeAnimation(heartAnimator: HeartLikePresenter?, item: TrendTweetVideoViewModel)

        fun onMoreAction(context: Context, item: TrendTweetVideoViewModel, position: Int)

        fun onMoreMenu(context: Context, item: TrendTweetVideoViewModel)

        fun onTagTap(context: Context, item: TrendTweetVideoViewModel)

        /**
         * This runs off the main thread, so implementations should not touch views directly.
         */
        fun onExposed(trackParams: Map<String, Any?>)

        fun onVideoDisplayed(item: TrendTweetVideoViewModel, position: Int)
    }

}
