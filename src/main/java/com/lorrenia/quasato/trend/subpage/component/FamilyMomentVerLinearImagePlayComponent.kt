/*
 * Builds and drives one feed row for a family moment with images, and turns taps on its views into
 * logging, playback, like, follow, gift, share, comment and navigation calls. getViewHolder
 * inflates the row and attaches every click listener once. Each listener reads the current model
 * back from a view tag, so it acts on whatever item the recycled row is bound to. onBindData
 * writes those tags and must run before any click can do work. onViewVisible reports one exposure
 * per model, and getLogParams builds the shared analytics map that nearly every handler sends.
 */
package com.lorrenia.quasato.trend.subpage.component

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.collection.ArrayMap

import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.element.ImageGroupView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.component.TrendTweetImagePlayComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.subpage.component.holders.FamilyMomentImagePlayViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetImagePlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R as AppR

import datasource.DataSourceUtils

import likeanim.LikeAnimationHelper

import login.DialogBuilder
import login.LoginDialogHelper

import router.CommunityRouter
import router.DeepLinkRouter

import playout.PlayOutInteraction

import java.util.concurrent.TimeUnit

/**
 * Every callback goes through mInteraction?. or mPlayOutInteraction?., so leaving either null
 * silently turns those actions off. showMore, pageName and mExtraLogPrams are handed on to the
 * view holder, and mExtraLogPrams is also merged into every log map built here.
 */
class FamilyMomentVerLinearImagePlayComponent(val mInteraction: TrendTweetImagePlayComponent.TweetInteraction? = null, private val mPlayOutInteraction: PlayOutInteraction? = null, private val showMore: Boolean = false, private val pageName: String? = null, private val mExtraLogPrams: Map<String, Any>? = null) : TraceLegoComponent<FamilyMomentImagePlayViewHolder, TrendTweetImageViewModel>() {

    /**
     * One list owned by the component and passed to every like animation call, so all rows it
     * renders share the same list.
     */
    private var animationViewList = ArrayList<LottieAnimationView>()


    /**
     * The tag is read from cardView, so an unbound row returns before anything happens. The heart
     * animation plays first. The like action runs only when the user is a guest, which leads to a
     * login prompt, or when the tweet is not yet liked. Double-tapping an already liked tweet
     * therefore never unlikes it.
     */
    private fun doubleClickLike(event: MotionEvent, holder: TrendTweetImagePlayViewHolder) {
        val tagModel = getTagModelByKey(holder.cardView(), R.id.trend_model_tag) ?: return
        likeWithAnimation(event, holder.itemView as ViewGroup)
        val isLike = tagModel.tweetBean?.isLiked ?: false
        if ((UserManager.isGuest() || !isLike)) {
            imageLikeAction(holder)
        }

    }

    /**
     * Both "index" and "data_source_index" take the holder's current adapter position. If the
     * holder is detached this is RecyclerView's NO_POSITION.
     */
    private fun getLogParams(holder: TrendTweetImagePlayViewHolder, model: TrendTweetImageViewModel?): Map<String, Any> {
        val params = ArrayMap<String, Any>()
        params["index"] = holder.adapterPosition
        params["data_source_index"] = holder.adapterPosition

        // Optional fields are left out of the map when null, rather than stored as null values.
        model?.tweetId?.let { params["sm_id"] = it }
        model?.containerType?.let { params["container_type"] = it }

        model?.tweetType?.let { params["sm_type"] = it }
        // "reason" is added only for a non-empty recommendSource. An empty string leaves the key
        // absent.
        if (model?.recommendSource?.isNotEmpty() == true) {
            params["reason"] = model.recommendSource ?: ""
        }
        params["data_source"] = DataSourceUtils.getInstance().getDataSource()
        // A missing tweetBean or a null rInfo or traceId is logged as "NO_DATA", never as a
        // missing key.
        params["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        // The extras are merged last, so they overwrite computed keys. For example, extras
        // {"index": 0} replace the adapter position in every event.
        mExtraLogPrams?.let {
            params.putAll(it)
        }
        return params

    }

    /**
     * An absent tag gives null. A tag of any other type stored under this key would throw
     * ClassCastException at the cast.
     */
    private fun getTagModelByKey(view: View, key: Int) = view.getTag(key) as TrendTweetImageViewModel?

    override fun getViewHolder(parent: ViewGroup): FamilyMomentImagePlayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppR.layout.item_family_moment_image_play, parent, false)
        val holder = FamilyMomentImagePlayViewHolder(view, mInteraction, mPlayOutInteraction, showMore, pageName, mExtraLogPrams)
        // Listeners are attached once per holder and read the model at click time, so recycling
        // never leaves a stale model in a closure. Other rows' playback is stopped before this
        // row's play is attempted and reported.
        holder.playView().setOnClickListener {
            val tagModel = getTagModelByKey(it, R.id.trend_model_tag)
            if (tagModel != null) {
                mPlayOutInteraction?.onStopPlay(holder.absoluteAdapterPosition, tagModel)
                attemptPlay(it.context, holder, tagModel)
                mInteraction?.onPlayClick(it.context, tagModel, holder.absoluteAdapterPosition)
            }
        }
        // Same flow as the play button, but a generic click is logged first.
        holder.extraLogParams().setOnClickListener {
            val tagModel = getTagModelByKey(it, R.id.trend_model_tag)
            if (tagModel != null) {
                mInteraction?.logClick(getLogParams(holder, tagModel))
                mPlayOutInteraction?.onStopPlay(holder.absoluteAdapterPosition, tagModel)
                attemptPlay(it.context, holder, tagModel)
                mInteraction?.onPlayClick(it.context, tagModel, holder.absoluteAdapterPosition)
            }

        }

        // The user id may be null. It is passed on as-is to both the avatar log and onAvatarClick.
        holder.avatarView().setOnClickListener {
            val tag = getTagModelByKey(it, R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logClick(getLogParams(holder, tag))
                val uid = tag.user?.userID
                mInteraction?.logUserAvatarClick(getLogParams(holder, tag), uid)
                mInteraction?.onAvatarClick(it.context, uid)
            }
        }
        holder.imgTag().setOnClickListener {
            val tag = getTagModelByKey(it, R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logClick(getLogParams(holder, tag))
                val uid = tag.user?.userID
                mInteraction?.logUserNameClick(getLogParams(holder, tag), uid)
                mInteraction?.onUserNameClick(it.context, uid)

            }
        }

        // Both logs run before the context and uid checks, so a click on an item with no user id
        // is still logged but does nothing else. A guest is shown a login dialog. On success the
        // model is handed to SquareManager instead of being followed directly. A logged-in user
        // triggers follow unless the user is already marked followed.
        holder.recordingContentContainer().setOnDebouncedClick {
            val container = holder.recordingContentContainer()
            val tag = getTagModelByKey(container, R.id.trend_model_tag)
            if (tag != null) {
                val context = container.context
                val uid = tag.user?.userID
                val params = getLogParams(holder, tag)
                mInteraction?.logClick(params)
                mInteraction?.logFollowClick(uid, params)
                if (context != null && uid != null) {
                    if (UserManager.isGuest()) {
                        LoginDialogHelper.showLoginDialog(container.context, false) { _, isSucc ->
                            if (isSucc) {
                                SquareManager.getInstance().add(tag)
                            }
                        }
                    } else {
                        val user = tag.user
                        if (user == null || !user.isFollowed) {
                            mInteraction?.follow(user, params)
                        }
                    }
                }
            }
        }

        holder.giftView().setOnClickListener {
            val tag = getTagModelByKey(it, R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logImageClick(getLogParams(holder, tag))
                mInteraction?.logClick(getLogParams(holder, tag))
                // The gift animation runs only when the login callback receives true. It gets the
                // gift view's window Y coordinate and height so it can be positioned against this
                // row.
                DialogBuilder(holder.giftView().context).requestLogin(false, LoginSource.GIFT).O0 { b ->
                    if (b) {
                        val location = IntArray(2)
                        holder.giftView().getLocationInWindow(location)
                        mInteraction?.showGiftAnimation(location[1], holder.giftView().height, tag, holder.adapterPosition)
                    }
                }
            }
        }


        // Unlike the other handlers, imageLikeAction is called even when the tag is null. It reads
        // the cardView tag itself and returns early in that case. The toggle log receives the
        // liked state from before the action runs.
        of.a_2.a(holder.likeView()).a1(500, TimeUnit.MILLISECONDS).w0(q71.a_2.a()).O0 {
            val tagModel = getTagModelByKey(holder.likeView(), R.id.trend_model_tag)
            if (tagModel != null) {
                mInteraction?.logLikeToggle(tagModel.isLiked == true, getLogParams(holder, tagModel))
                mInteraction?.logClick(getLogParams(holder, tagModel))
            }
            imageLikeAction(holder)

        }


        holder.commentView().setOnClickListener {
            val tag = getTagModelByKey(it, R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logTapAction(getLogParams(holder, tag))
                mInteraction?.logClick(getLogParams(holder, tag))
                // Logged-in users open the detail page with the row's absolute position. Guests
                // get a login prompt, and a successful login hands the model to SquareManager.
                if (UserManager.isLogin()) {
                    mInteraction?.openDetail(it.context, tag, holder.absoluteAdapterPosition)
                } else {
                    LoginDialogHelper.showLoginDialog(it.context, source = LoginSource.COMMENT) { _, isSucc ->
                        if (isSucc) SquareManager.getInstance().add(tag)
                    }
                }
            }


        }

        // The icon and the album name both route to the same "album" page link. The tag only gates
        // the click and is used for logging.
        holder.albumIconView().setOnClickListener {
            val tag = getTagModelByKey(it, R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logClick(getLogParams(holder, tag))
                val deepLink = CommunityRouter.buildPageLink("album")
                DeepLinkRouter.route(it.context, deepLink)

            }
        }
        holder.albumNameView().setOnClickListener {
            val tag = getTagModelByKey(it, R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logClick(getLogParams(holder, tag))
                val deepLink = CommunityRouter.buildPageLink("album")
                DeepLinkRouter.route(it.context, deepLink)
            }
        }

        of.a_2.a(holder.shareView()).a1(500, TimeUnit.MILLISECONDS).w0(q71.a_2.a()).O0 {
            val tag = getTagModelByKey(holder.shareView(), R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logSongClick(getLogParams(holder, tag))
                mInteraction?.logClick(getLogParams(holder, tag))
                if (tag.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.showText(ResourceUtils.getString((SharedR.string.song_copyright_disabled)))
                } else if (UserManager.isLogin()) {
                    val act = ContextUtils.findActivity(holder.itemView.context)
                    if (act != null) {
                        mInteraction?.share(act, tag)
                    }
                } else {
                    LoginDialogHelper.showLoginDialog(holder.shareView().context, false, LoginSource.SHARE) { _, isSucc ->
                        if (isSucc) SquareManager.getInstance().add(tag)
                    }
                }
            }
        }

        holder.sendGiftView().setOnClickListener {
            val model = getTagModelByKey(holder.sendGiftView(), R.id.trend_model_tag)
            if (model != null) {
                // The scale animation and guide dismissal run before every other check, so they
                // happen even when the gift cannot be sent.
                playBtnScaleAnim(holder.sendGiftView())
                mPlayOutInteraction?.dismissGuide()
                // A count label reading exactly "-" means the value is unavailable, and the user
                // gets a toast instead of a gift send.
                if (holder.headBtnSayHi().text.toString() == "-") {
                    ToastUtils.showRes(SharedR.string.value_unavailable)
                } else if (UserManager.isLogin()) {
                    val act = ContextUtils.findActivity(holder.itemView.context)
                    if (act != null) {
                        mInteraction?.let {
                            // The gift animation view is prepared with the icon and count views
                            // before sendGift receives them.
                            holder.giftAnimView().prepare(holder.giftIconView(), holder.giftCountView())
                            it.sendGift(model, holder.giftAnchorView(), holder.giftAnimView(), holder.giftNameView(), holder.giftComboView(), holder.giftCountView())
                        }
                    }
                } else {
                    LoginDialogHelper.showLoginDialog(holder.cardView().context, source = LoginSource.SHARE) { _, isSucc ->
                        if (isSucc) SquareManager.getInstance().add(model)
                    }
                }
            }
        }

        holder.repostView().setOnClickListener {
            val tag = getTagModelByKey(holder.repostView(), R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logClick(getLogParams(holder, tag))
                // Playback is requested only when the image group reports it is playable.
                // Otherwise the click just logs.
                if (holder.imageGroupView().isPlayable()) {
                    mPlayOutInteraction?.onPlay(holder.repostView().context, holder.adapterPosition, tag, holder)
                }
                holder.repostUserName()
            }
        }
        // Double taps on any image go to the like path. Single taps only log, using the model
        // tagged on itemView.
        holder.imageGroupView().setOnImgClickListener(object : ImageGroupView.OnImgClickListener {
            override fun onImgDoubleClick(v: View, index: Int, event: MotionEvent) {
                doubleClickLike(event, holder)
            }

            override fun onImgClick(v: View, index: Int) {
                val tag = getTagModelByKey(holder.itemView, R.id.trend_model_tag)
                if (tag != null) {
                    mInteraction?.logClick(getLogParams(holder, tag))
                }
            }
        })
        // Logs an item click and then calls onItemClick with the holder's adapterPosition.
        holder.contentView().setOnClickListener {
            val tag = getTagModelByKey(it, R.id.trend_model_tag)
            if (tag != null) {
                mInteraction?.logItemClick(getLogParams(holder, tag))
                mInteraction?.onItemClick(tag, holder.adapterPosition)

            }
        }

        return holder

    }

    override fun onBindData(holder: FamilyMomentImagePlayViewHolder, model: TrendTweetImageViewModel) {
        // Every clickable view carries the model so its click handler can read it back
        holder.itemView.setTag(R.id.trend_model_tag, model)
        holder.avatarView().setTag(R.id.trend_model_tag, model)
        holder.imgTag().setTag(R.id.trend_model_tag, model)
        holder.recordingContentContainer().setTag(R.id.trend_model_tag, model)
        holder.contentView().setTag(R.id.trend_model_tag, model)
        holder.giftView().setTag(R.id.trend_model_tag, model)
        holder.albumIconView().setTag(R.id.trend_model_tag, model)
        holder.albumNameView().setTag(R.id.trend_model_tag, model)
        holder.cardView().setTag(R.id.trend_model_tag, model)
        holder.commentView().setTag(R.id.trend_model_tag, model)
        holder.infoView().setTag(R.id.trend_model_tag, model)
        holder.likeView().setTag(R.id.trend_model_tag, model)
        holder.titleView().setTag(R.id.trend_model_tag, model)
        holder.shareView().setTag(R.id.trend_model_tag, model)
        holder.repostView().setTag(R.id.trend_model_tag, model)
        holder.playView().setTag(R.id.trend_model_tag, model)
        holder.extraLogParams().setTag(R.id.trend_model_tag, model)
        holder.sendGiftView().setTag(R.id.trend_model_tag, model)
        // Runs after all tags are set, so anything bind triggers can already find the model on
        // these views.
        holder.bind(holder, model)
    }

    override fun onViewVisible(holder: FamilyMomentImagePlayViewHolder, model: TrendTweetImageViewModel) {
        // isShow lives on the model, not on the holder. A model that has already been reported
        // stays silent even when rebound to another row.
        if (model.isShow) return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val viewHeight = holder.itemView.height
        val top = location[1]


        // Exposure is reported only once per model
        if (top < ScreenUtils2.getScreenHeight() || top + viewHeight < ScreenUtils2.getVisibleHeight()) {
            // The flag is set before logging is scheduled, so repeated visibility callbacks cannot
            // queue a second exposure.
            model.isShow = true
            z71.a_2.a().b {
                mInteraction?.logExposure(getLogParams(holder, model))
            }
        }
    }

    /**
     * The model is read from cardView, so calls from both the like button and a double tap act on
     * the bound item. Logged-in users get the like animation on likeIconView. Others are asked to
     * log in, and a true result hands the model to SquareManager.
     */
    private fun imageLikeAction(holder: TrendTweetImagePlayViewHolder) {
        val tagModel = getTagModelByKey(holder.cardView(), R.id.trend_model_tag)
        if (tagModel != null) {
            if (UserManager.isLogin()) {
                mInteraction?.animateLike(holder.likeIconView(), tagModel)
            } else {
                DialogBuilder(holder.cardView().context).requestLogin(false, LoginSource.LIKE).O0 { b ->
                    if (b) {
                        SquareManager.getInstance().add(tagModel)
                    }
                }
            }
        }

    }


    //双击点赞动画
    private fun likeWithAnimation(event: MotionEvent, view: ViewGroup) {
        // Guests never see the double-tap heart. Their tap still reaches imageLikeAction through
        // doubleClickLike.
        if (UserManager.isLogin()) {
            LikeAnimationHelper.showLikeAnimation(view, animationViewList, event)
        }
    }

    protected fun attemptPlay(ctx: Context, holder: TrendTweetImagePlayViewHolder, model: TrendBaseTweetViewModel) {

    }

    private fun playBtnScaleAnim(view: View) {
        // The animation is started only if the resource loads to a non-null result.
        AnimationUtils.loadAnimation(view.context, AppR.anim.play_btn_scale)?.let {
            view.startAnimation(it)
        }

    }
}
