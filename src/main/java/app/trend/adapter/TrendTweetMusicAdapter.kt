/*
 * Wires a feed list of music posts to view holders and turns taps, scrolling and recycling into
 * calls on an Interaction callback. onCreateViewHolder attaches every listener once per holder.
 * onBindViewHolder stores the current model as a view tag under R.id.key_model on each clickable
 * child, so a reused holder's listeners read whichever model is bound now. Each callback gets a
 * logging map from buildLogParams, merged with the extra parameters passed to the constructor.
 * onViewAttached shows the one-shot say-hi guide and reports each model's first exposure.
 */
package app.trend.adapter

import account.AccountManager2
import android.animation.Animator
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.session.UserManager
import app.session.UserPrefs
import app.util.collections.ParamMap
import chat.share
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.growth.purse.guide.BaseGuide
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicViewHolder
import com.lorrenia.quasato.user.tourist.LoginGuard
import delegate.AdapterDelegate
import dialogs.DialogUtils
import playback.PlayingHelper
import scheduler.IoScheduler

/**
 * Subclasses supply only createViewHolder; listener wiring, tagging, exposure tracking and log-map
 * building all live here, with every outward effect going through the optional interaction.
 */
abstract class TrendTweetMusicAdapter<VH : TrendTweetMusicViewHolder, M : TrendTweetMusicViewModel>(mInteraction: Interaction<M>?, extraLogPrams: Map<String, Any?>?) : AdapterDelegate<VH, M>() {
    /**
     * Nullable, so every callback below is a safe call and becomes a no-op when no interaction was
     * given.
     */
    var interaction: Interaction<M>? = mInteraction
        private set
    /**
     * Merged into every map from buildLogParams after the computed keys.
     */
    private val extraLogParams: Map<String, Any?>? = extraLogPrams

    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val holder = createViewHolder(parent)
        // Tapping the row, the wave area or the holder's item listener all call onPlay then
        // onItemTap and set sayHiEnabled, so the next attach may show the say-hi guide.
        holder.itemView.setOnClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnClickListener
            }
            interaction?.onPlay(buildLogParams(holder, model))
            interaction?.onItemTap(v.context, holder.adapterPosition, model, holder.adapterPosition)
            holder.sayHiEnabled = true
        }
        holder.imgUserIcon.setOnClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnClickListener
            }
            interaction?.onUserNameClick(model.user?.userID, buildLogParams(holder, model))
            interaction?.openUserCard(v.context, model.user?.userID)
        }
        // Despite the name this sets the share view's width, to 13/24 of the screen width: 1080 px
        // gives 585.
        val shareHeight = ScreenUtils.getScreenWidth() * 13.0f / 24.0f
        holder.shareView.layoutParams.width = shareHeight.toInt()
        holder.shareView.setOnClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnClickListener
            }
            interaction?.onShare(buildLogParams(holder, model))
            interaction?.onShareOpen(v.context, model, holder.adapterPosition)
        }
        holder.txtUserName.setOnClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnClickListener
            }
            interaction?.onAvatarClick(model.user?.userID, buildLogParams(holder, model))
            interaction?.openUserProfile(v.context, model.user?.userID)
        }

        holder.txtFollow.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(v: View) {
                val model: M? = getTaggedModel(v, R.id.key_model)
                if (model == null) {
                    return
                }
                // Visitors get the login prompt instead of a follow change.
                if (UserManager.isVisitor()) {
                    LoginGuard(v.context).checkLogin(true, "")
                    return
                }
                val owningContext = v.context ?: return
                val uid = model.user?.userID ?: return
                val params = buildLogParams(holder, model)
                // Unfollowing needs confirmation from a one-item list dialog; following happens at
                // once with no dialog.
                if (model.user?.isFollowed == true) {
                    val item = ResourceUtils.getString(R.string.unFollow)
                    val alertDialog = DialogUtils.createListDialog(owningContext, null, arrayOf(item), DialogInterface.OnClickListener { dialog, which ->
                        model.user?.isFollowed = false
                        holder.txtFollow.setText(R.string.FOLLOWING)
                        holder.txtFollow.setClickAble(false)
                        interaction?.unfollow(uid, params)
                    }, null)
                    // The dialog is shown only when the context is still valid and the dialog was
                    // built.
                    if (owningContext.isContextValid() && alertDialog != null) {
                        alertDialog.show()
                    }
                } else {
                    // The flag is set before follow is called, and the button is not changed here.
                    model.user?.isFollowed = true
                    interaction?.follow(uid, params)
                }
            }
        })
        holder.waveLayout.setOnClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnClickListener
            }

            holder.sayHiEnabled = true
            interaction?.onPlay(buildLogParams(holder, model))
            interaction?.onItemTap(v.context, holder.adapterPosition, model, holder.adapterPosition)
        }
        holder.rlCommentBottom.setOnClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnClickListener
            }
            holder.sayHiEnabled = true
            interaction?.onComment(buildLogParams(holder, model))
            interaction?.onCommentOpen(v.context, model, holder.adapterPosition)
        }
        holder.lavSayHi.setOnClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnClickListener
            }
            // The login check is asynchronous; nothing happens unless it emits true.
            LoginGuard(AccountManager2.getInstance().getCurrentActivity()).checkLogin(false).subscribe { isLogin ->
                if (isLogin) {
                    if (model.user == null) {
                        return@subscribe
                    }
                    // Saying hi to yourself still reports onFollowSuccess, but only shows a tip
                    // instead of animating.
                    if (model.user!!.userID == UserManager.getUserId()) {
                        interaction?.onFollowSuccess(model, buildLogParams(holder, model))
                        showShortRes(R.string.music_journey_tips)
                    } else if (!model.user!!.isFollowed) {
                        interaction?.onFollowSuccess(model, buildLogParams(holder, model))
                        // The view stays unclickable until the animation ends or is cancelled,
                        // which blocks repeated taps while it plays.
                        v.isClickable = false
                        holder.lavSayHi.playAnimation()
                        holder.lavSayHi.addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                interaction?.onAnimationFinish(model)
                                // Listeners are removed in both end and cancel, so the next tap's
                                // listener is not stacked on an old one.
                                holder.lavSayHi.removeAllAnimatorListeners()
                                v.isClickable = true
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                holder.lavSayHi.removeAllAnimatorListeners()
                                v.isClickable = true
                            }

                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                    } else {
                        // For a user already followed, a say-hi share is sent to that user instead
                        // of the animation.
                        interaction?.onFollowedClick(model, buildLogParams(holder, model))
                        share(App.INSTANCE, model.user!!, sayHi = true)
                    }
                }
            }
        }
        holder.setOnItemClickListener { v ->
            val model: M? = getTaggedModel(v, R.id.key_model)
            if (model == null) {
                return@setOnItemClickListener
            }

            holder.sayHiEnabled = true
            interaction?.onPlay(buildLogParams(holder, model))
            interaction?.onItemTap(v.context, holder.adapterPosition, model, holder.adapterPosition)
        }

        // Avatar taps reported by the holder itself go through AvatarClickListener, which uses the
        // uid the holder passes.
        holder.setUserClickListener(AvatarClickListener(holder))
        holder.setupSayHiAnimation()
        return holder
    }

    /**
     * Reports onDetach with the log map of the model still tagged on the item view; nothing is
     * reported when no model was ever bound.
     */
    fun onHolderRecycled(holder: VH) {
        val model = getTaggedModel(holder.itemView, R.id.key_model)
        if (model != null) {
            interaction?.onDetach(buildLogParams(holder, model))
        }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        // Passes the still-tagged model so the holder can release anything tied to it.
        holder.recycle(getTaggedModel(holder.itemView, R.id.key_model))
    }

    override fun onBindViewHolder(holder: VH, item: M) {
        // Tags must be set before bind and on every child that has a listener, because those
        // listeners read the model only from the tag.
        holder.itemView.setTag(R.id.key_model, item)
        holder.imgUserIcon.setTag(R.id.key_model, item)
        holder.txtUserName.setTag(R.id.key_model, item)
        holder.imgTrendMore.setTag(R.id.key_model, item)
        holder.txtFollow.setTag(R.id.key_model, item)
        holder.rlCommentBottom.setTag(R.id.key_model, item)
        holder.waveLayout.setTag(R.id.key_model, item)
        holder.lavSayHi.setTag(R.id.key_model, item)
        holder.shareView.setTag(R.id.key_model, item)
        holder.bind(item)
    }

    override fun onAttached(holder: VH) {
        super.onAttached(holder)
        // The wave is refreshed from the tagged model because this override receives no item.
        holder.refreshWave(getTaggedModel(holder.itemView, R.id.key_model))
    }

    override fun onViewAttached(holder: VH, item: M) {
        //首页引导打招呼
        if (holder.sayHiEnabled) {
            // Cleared first, so one enabling tap yields at most one guide attempt.
            holder.sayHiEnabled = false
            val position = IntArray(2)
            holder.itemView.getLocationInWindow(position)
            val height = holder.itemView.height
            // The guide is shown only when the whole item fits above the screen bottom: top 900
            // plus height 600 is 1500, below 2000, so it shows. The 100 ms post lets the anchor
            // view be laid out first.
            if (position[1] + height < ScreenUtils2.getScreenHeight()) {
                holder.itemView.postDelayed({
                    BaseGuide.showGuide(holder.lavSayHi, ResourceUtils.getString(R.string.say_hi_guide_tips))
                    UserPrefs.setHasSayHiGuideShowed(true)
                }, 100)
            }
        }


        // isShow lives on the model, so each model is exposed once even if its holder is
        // reattached or reused.
        if (item.isShow) {
            return
        }

        val position = IntArray(2)
        holder.itemView.getLocationInWindow(position)
        val height = holder.itemView.height
        val top = position[1]
        // The exposure is skipped when the item's top is at or below the status bar and its bottom
        // reaches the screen bottom. With a 60 px status bar and a 2000 px screen, top 1500 and
        // height 600 gives 2100, so it is skipped. Top 200 gives 800, so it is exposed. Skipped
        // items stay unmarked and are checked again on the next attach.
        if (top >= ScreenUtils2.getStatusBarHeight() && top + height >= ScreenUtils2.getScreenHeight()) {
            return
        }
        item.isShow = true

        // The exposure callback runs on the IO scheduler, off the main thread.
        IoScheduler.getInstance().execute { interaction?.onExpose(buildLogParams(holder, item)) }

    }

    /**
     * Builds a fresh map on each call. The keys that do not depend on the item are index,
     * data_source_index, r_info and trace_id. Every item-derived key is skipped when its source is
     * null, except r_info and trace_id, which fall back to "NO_DATA".
     */
    fun buildLogParams(holder: VH, item: M?): MutableMap<String, Any?> {
        val params = ParamMap<String, Any?>()
        params.put("index", holder.adapterPosition)
        params.put("data_source_index", holder.adapterPosition)
        item?.tweetId?.let { params.put("sm_id", it) }
        item?.tweetType?.let { params.put("sm_type", it) }
        item?.tweetType?.let { params.put("container_type", it) }
        item?.theMusic?.song?.let { params.put("song_id", it.id) }
        item?.tweetBean?.recoding?.recording?.also { recording ->
            params.put("recording_length", recording.duration)
            // duration is added only while this recording is the current media; the player
            // position is divided by 1000, so 65000 becomes 65.
            if (PlayingHelper.getCurrentMedia() != null && PlayingHelper.getCurrentMedia()?.mediaId == recording.id) {
                params.put("duration", AudioPlayerController.getInstance().getCurrentPosition() / 1000)
            }
        }
        if (item != null) {
            item.recommendReason?.let {
                params.put("description", it)
            }
            item.user?.apply {
                // following is 1 or 0, and is absent when the item has no user.
                if (isFollowed) {
                    params.put("following", 1)
                } else {
                    params.put("following", 0)
                }
            }
            item.theMusic?.recording?.apply {
                params.put("recording_id", id)
                params.put("media_type", media_type)
            }
        }
        // reason is added only for a non-null, non-empty recommendSource.
        if (!item?.recommendSource.isNullOrEmpty()) {
            params.put("reason", item?.recommendSource)
        }
        item?.tweetBean?.recoding?.recording?.grade?.let {
            params.put("data_grade", it)
        }
        params.put("r_info", item?.tweetBean?.rInfo ?: "NO_DATA")
        params.put("trace_id", item?.tweetBean?.traceId ?: "NO_DATA")
        if (extraLogParams != null) {
            params.putAll(extraLogParams)
        }
        return params
    }

    /**
     * Subclasses build the concrete holder; they must create the views that onCreateViewHolder
     * later reads from the holder.
     */
    abstract override fun createViewHolder(parent: ViewGroup): VH

    /** The list asks for a holder here: listeners go on in onCreateViewHolder, around the subclass's createViewHolder. */
    override fun getViewHolder(parent: ViewGroup): VH = onCreateViewHolder(parent)
    /**
     * Unchecked cast of the view tag; returns null when nothing was bound under that key yet.
     */
    private fun getTaggedModel(view: View, key: Int): M? {
        return view.getTag(key) as M?
    }

    /**
     * Methods with bodies default to no-ops; the others must be implemented by every caller.
     */
    interface Interaction<M : TrendTweetMusicViewModel> {
        fun openUserProfile(context: Context?, uid: String?)
        fun openUserCard(context: Context?, uid: String?)
        fun onDetach(params: Map<String, Any?>?) {}
        fun onExpose(params: MutableMap<String, Any?>?) {}
        fun onShareOpen(ctx: Context?, model: M, index: Int) {}
        fun onCommentOpen(ctx: Context?, model: M, index: Int) {}
        fun onShare(params: MutableMap<String, Any?>?)
        fun onFollowSuccess(it: M, logParams: Map<String, Any?>?) {}
        fun onFollowedClick(model: M, logParams: Map<String, Any?>?) {}
        fun onAnimationFinish(it: M) {}
        fun onPlay(params: MutableMap<String, Any?>?)
        fun onItemTap(ctx: Context?, position: Int, model: M, index: Int) {}
        fun follow(uid: String?, params: MutableMap<String, Any?>?)
        fun unfollow(uid: String?, params: MutableMap<String, Any?>?)
        fun onComment(params: MutableMap<String, Any?>?)
        fun onAvatarClick(uid: String?, params: MutableMap<String, Any?>?)
        fun onUserNameClick(uid: String?, params: MutableMap<String, Any?>?)
    }

    inner class AvatarClickListener(private val holder: VH) : TrendTweetMusicViewHolder.OnUserClickListener {
        override fun onUserClick(uid: String) {
            // A missing item view or untagged model makes the tap do nothing.
            val itemView = holder.itemView ?: return
            val model: M? = getTaggedModel(itemView, R.id.key_model)
            if (model == null) {
                return
            }
            interaction?.onAvatarClick(uid, buildLogParams(holder, model))
        }
    }
}
