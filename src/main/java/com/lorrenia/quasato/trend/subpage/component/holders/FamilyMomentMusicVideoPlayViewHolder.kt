/*
 * Binds one music or video tweet item. The item uses either a plain layout or a repost layout. In
 * the repost layout, the inherited header views show the reposting user and the repost text, and a
 * nested block shows the tweet's own user and text. bindData first runs the parent binding, then
 * resizes and restyles the shared views for the chosen layout, then fills in user data and
 * attaches click handlers that capture the current model. Each click reports tracking through the
 * optional Interaction, using a map from buildLogParams, before it navigates, follows, prompts a
 * guest to log in or opens a half-screen chat. Sizes, paddings, margins and header listeners are
 * set in both layout branches, because a recycled holder keeps whatever the previous bind left.
 */
package com.lorrenia.quasato.trend.subpage.component.holders

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import chat.UserProfileNavigator
import com.bumptech.glide.Glide
import com.lorrenia.recorder.recorderlib.preview.edit.MagicRenderProvider
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.trend.component.TrendTweetMusicPlayComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.view.StaggerAvatarView
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicPlayViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicVideoPlayViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import datasource.DataSourceUtils
import login.LoginDialogHelper
import playout.PlayOutInteraction
import com.lorrenia.quasato.shared.resource.R as ResR

/**
 * A holder that extends the music video holder with repost-aware layout and click handling.
 * mInteraction receives all tracking and navigation calls; when it is null, clicks only run the
 * guest login and chat paths. mExtraLogPrams is merged into every map that buildLogParams returns.
 */
class FamilyMomentMusicVideoPlayViewHolder(itemView: View,
                                           private val mInteraction: TrendTweetMusicPlayComponent.Interaction<*>?,
                                           mPlayOutInteraction: PlayOutInteraction?,
                                           magicRenderProvider: MagicRenderProvider?,
                                           showMore: Boolean,
                                           pageName: String?,
                                           private val mExtraLogPrams: Map<String, Any>?) : TrendTweetMusicVideoPlayViewHolder(itemView, mPlayOutInteraction, magicRenderProvider, showMore, pageName) {

    /**
     * Convenience constructor that passes a null MagicRenderProvider to the primary constructor;
     * every other argument is forwarded unchanged.
     */
    constructor(itemView: View,
                mInteraction: TrendTweetMusicPlayComponent.Interaction<*>?,
                mPlayOutInteraction: PlayOutInteraction?,
                showMore: Boolean,
                pageName: String?,
                mExtraLogPrams: Map<String, Any>?) : this(itemView, mInteraction, mPlayOutInteraction, null, showMore, pageName, mExtraLogPrams)

    /**
     * Views resolved lazily through bindView. When the item is a repost, the repost* views are
     * filled from model.user and model.tweetBean, while the inherited head* views show
     * model.repost.user.
     */
    private val itemContentMain: View by bindView(R.id.ge)
    private val itemContentContainer: View by bindView(R.id.ee)
    private val repostContainer: View by bindView(R.id.Bv)
    private val recordingContentContainer: View by bindView(R.id.cv)
    private val topTagContainer: View by bindView(R.id.K8)
    /**
     * Say-hi button of the header. In the plain layout it is visible only when the author is
     * already followed and is not the current user.
     */
    private val headBtnSayHi: View by bindView(R.id.nb)
    private val repostUserIcon: StaggerAvatarView by bindView(R.id.Dv)
    private val repostUserName: UserNameView by bindView(R.id.Hv)
    private val repostVUserLabelView: TailLightView by bindView(R.id.Iv)
    private val repostIvVerify: ImageView by bindView(R.id.Ev)
    private val repostFollow: TextView by bindView(R.id.Fv)
    private val repostBtnSayHi: View by bindView(R.id.Av)
    private val repostDesc: ReadMoreTextView by bindView(R.id.Gv)

    /**
     * Empty on purpose, so nothing is bound through this hook for this holder; all item binding
     * happens in bindData.
     */
    override fun bindPlayHolder(playHolder: TrendTweetMusicPlayViewHolder, model: TrendTweetMusicViewModel?) {
        // 空实现
    }

    /**
     * 是否是转发的帖子
     * */
    private fun hasRepost(model: TrendTweetMusicViewModel): Boolean {
        // Only the presence of the repost object counts, so a repost whose user is null still
        // takes the repost layout and falls into the empty-user branch of bindRepostSection.
        return model.repost != null
    }


    private fun onUserNameClick(holder: FamilyMomentMusicVideoPlayViewHolder,
                                playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                model: TrendTweetMusicViewModel, user: UserModel?,
                                view: View) {
        // Builds the log map twice, once per tracking call, so the two calls get separate map
        // instances. Tracking runs before navigation; rInfo always comes from model.tweetBean.
        holder.mInteraction?.trackClick(buildLogParams(playHolder, model))
        holder.mInteraction?.trackUserName(buildLogParams(playHolder, model), user?.userID)
        holder.mInteraction?.onUserNameClick(view.context, user?.userID, model.tweetBean?.rInfo)
    }

    private fun onAvatarClick(holder: FamilyMomentMusicVideoPlayViewHolder,
                              playHolder: FamilyMomentMusicVideoPlayViewHolder,
                              model: TrendTweetMusicViewModel, user: UserModel?,
                              view: View) {
        // Same order as the name click: the generic click is tracked, then the avatar click with
        // the user id, then the avatar handler runs with the outer tweet's rInfo.
        holder.mInteraction?.trackClick(buildLogParams(playHolder, model))
        holder.mInteraction?.trackUserAvatar(buildLogParams(playHolder, model), user?.userID)
        holder.mInteraction?.onUserAvatarClick(view.context, user?.userID, model.tweetBean?.rInfo)
    }

    private fun handleFollowClick(playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                  repostUser: UserModel?,
                                  holder: FamilyMomentMusicVideoPlayViewHolder,
                                  model: TrendTweetMusicViewModel) {
        // Returns early without tracking when there is no user id. Otherwise the click and follow
        // intent are always tracked, and only then does the code split on guest status.
        playHolder.headFollow.let { view ->
            view.context ?: return
            val uid = repostUser?.userID ?: return
            val param = buildLogParams(playHolder, model)
            holder.mInteraction?.trackClick(param)
            holder.mInteraction?.onFollowClick(uid, param)
            if (UserManager.isGuest()) {
                // Guests are not followed directly. A successful login only adds this model to
                // SquareManager; the follow itself is not sent from this callback.
                LoginDialogHelper.showLoginDialog(view.context, false, onResult = { _, success ->
                    // 成功就跑到广场
                    if (success) {
                        SquareManager.getInstance().add(model)
                    }
                })
            } else {
                // Sends the follow only when isFollowed is not already true. This check stops a
                // second follow request for a user who is already followed.
                if (repostUser?.isFollowed != true) {
                    holder.mInteraction?.onFollowUser(repostUser, param)
                }
            }
        }

    }

    private fun showSayHiChat(playHolder: FamilyMomentMusicVideoPlayViewHolder, user: UserModel?) {
        // Opens the chat only when the host activity is an AppCompatActivity and a user is
        // present; otherwise the click does nothing.
        val activity = playHolder.itemView.context.getActivity()
        if (activity is AppCompatActivity) {
            val manager = activity.supportFragmentManager ?: return
            val userModel = user ?: return
            val fragment = UserProfileNavigator.newHalfChatFragment(userModel)
            fragment.showFragment(manager, "newHalfChatFragment")
        }
    }

    /**
     * Fills the header with the reposting user and the repost text, wires the header clicks to
     * that user, and then binds the nested original block. Both null arguments return before any
     * view is touched.
     */
    private fun bindRepostSection(playHolder: FamilyMomentMusicVideoPlayViewHolder?, model: TrendTweetMusicViewModel?) {
        playHolder ?: return
        model ?: return
        val user = model.repost?.user
        // bind user
        if (user != null) {
            // Uses the same model fields as bindOriginalSection (tail lights, avatar with verified
            // type and pendant, honour icon), but through the inherited header views.
            playHolder.headTailLight.setTailLights(TailLightFactory.fromUser(user))
            playHolder.headAvatar.loadAvatar(user.avatar,
                    user.verifiedInfo?.verifiedType,
                    user.portraitPendantInfo?.url,
                    user.portraitPendantInfo?.type,
                    honourIcon = user.honourIcon)
            playHolder.headUserName.setNameText(ResourceUtils.toSafeText(user.stageName), 0, 0)

            // Custom name colors are applied only when both base and light colors are non-empty.
            // setTextColor below still runs in every case, choosing the VIP color when allowed and
            // color I1 otherwise.
            if (!NumberFormatUtils.isEmpty(user.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(user.userNameColorModel.lightColor)) {
                playHolder.headUserName.setNameColors(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
            }
            val normalColor = ResourceUtils.getColor(ResR.color.I1)
            playHolder.headUserName.setTextColor(if (user.isCanShowVipNameColor()) user.vipNameColor() else normalColor)

            // 显示关注
            if (!user.isFollowed && !UserManager.isMyself(user.userID)) {
                playHolder.headFollow.visibility = View.VISIBLE
                // Inside this branch isFollowed is false, so the button is always enabled here.
                playHolder.headFollow.isEnabled = !user.isFollowed
                playHolder.headBtnSayHi.visibility = View.GONE
            } else {
                playHolder.headFollow.visibility = View.GONE
                playHolder.headFollow.isEnabled = false
                playHolder.headBtnSayHi.visibility = View.VISIBLE
            }
        } else {
            // Clears the name left by a previous bind and hides both actions, so a recycled holder
            // does not show a stale user.
            playHolder.headUserName.setName("")
            playHolder.headFollow.visibility = View.GONE
            playHolder.headFollow.isEnabled = false
            playHolder.headBtnSayHi.visibility = View.GONE
        }

        // bind content
        val text = model.repost?.tweetBean?.text
        // The header description shows the repost's own text; an empty or null text hides it
        // instead of leaving an empty block.
        if (!text.isNullOrEmpty()) {
            playHolder.tweetDesc.apply {
                visibility = View.VISIBLE
                HashtagUtils.applyHashtags(text, this)
            }
        } else {
            playHolder.tweetDesc.visibility = View.GONE
        }

        // Listeners are reattached on every bind so that clicks use this bind's model and user
        // rather than those captured by an earlier bind of a recycled holder.
        playHolder.headUserName.setOnClickListener {
            onRepostUserNameClick(this, playHolder, model, user, it)
        }
        playHolder.headAvatar.setOnClickListener {
            onRepostAvatarClick(this, playHolder, model, user, it)

        }
        playHolder.headFollow.setOnDebouncedClick {
            handleRepostFollowClick(playHolder, user, this, model)
        }
        playHolder.headBtnSayHi.setOnDebouncedClick {
            showHeadSayHiChat(this, user)
        }
        // bind original tweet
        bindOriginalSection(playHolder, model)
    }


    private fun showHeadSayHiChat(holder: FamilyMomentMusicVideoPlayViewHolder, user: UserModel?) {
        // Same guard chain as showSayHiChat: the activity must be an AppCompatActivity and the
        // user must be non-null before the fragment is shown.
        val activity = holder.itemView.context.getActivity()
        if (activity is AppCompatActivity) {
            val manager = activity.supportFragmentManager ?: return
            val userModel = user ?: return
            val fragment = UserProfileNavigator.newHalfChatFragment(userModel)
            fragment.showFragment(manager, "newHalfChatFragment")
        }
    }


    private fun onRepostUserNameClick(holder: FamilyMomentMusicVideoPlayViewHolder,
                                      playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                      model: TrendTweetMusicViewModel, user: UserModel?,
                                      view: View) {
        // Tracks with the repost user's id, but passes the outer tweet's rInfo to the navigation
        // call.
        holder.mInteraction?.trackClick(buildLogParams(playHolder, model))
        holder.mInteraction?.trackUserName(buildLogParams(playHolder, model), user?.userID)
        holder.mInteraction?.onUserNameClick(view.context, user?.userID, model.tweetBean?.rInfo)
    }


    private fun onRepostAvatarClick(holder: FamilyMomentMusicVideoPlayViewHolder,
                                    playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                    model: TrendTweetMusicViewModel, user: UserModel?,
                                    view: View) {
        // Same order as the repost name click; only the tracking call and handler differ (avatar
        // instead of name).
        holder.mInteraction?.trackClick(buildLogParams(playHolder, model))
        holder.mInteraction?.trackUserAvatar(buildLogParams(playHolder, model), user?.userID)
        holder.mInteraction?.onUserAvatarClick(view.context, user?.userID, model.tweetBean?.rInfo)
    }

    private fun handleRepostFollowClick(playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                        repostUser: UserModel?,
                                        holder: FamilyMomentMusicVideoPlayViewHolder,
                                        model: TrendTweetMusicViewModel) {
        // Follows the reposting user. A null user id returns before any tracking; guests get the
        // login dialog and are not followed here.
        playHolder.headFollow.let { view ->
            view.context ?: return
            val uid = repostUser?.userID ?: return
            val param = buildLogParams(playHolder, model)
            holder.mInteraction?.trackClick(param)
            holder.mInteraction?.onFollowClick(uid, param)
            if (UserManager.isGuest()) {
                LoginDialogHelper.showLoginDialog(view.context, false, onResult = { _, success ->
                    // 成功就跑到广场
                    if (success) {
                        SquareManager.getInstance().add(model)
                    }
                })
            } else {
                if (repostUser?.isFollowed != true) {
                    holder.mInteraction?.onFollowUser(repostUser, param)
                }
            }
        }
    }

    /**
     * Fills the nested block from model.user and model.tweetBean, the same sources the plain
     * layout uses for its header. Null arguments return before any view is touched.
     */
    private fun bindOriginalSection(playHolder: FamilyMomentMusicVideoPlayViewHolder?, model: TrendTweetMusicViewModel?) {
        playHolder ?: return
        model ?: return
        val user = model.user

        // bind user
        if (user != null) {
            playHolder.repostVUserLabelView.setTailLights(TailLightFactory.fromUser(user))
            playHolder.repostUserIcon.setAvatar(user.avatar, user.onLineStatus)
            //处理V标
            user.honourIcon?.takeIf { it.isNotBlank() }?.apply {
                val res: Int = getVerifiedIconRes(user.verifiedInfo?.verifiedType)
                playHolder.repostIvVerify.visibility = View.VISIBLE
                playHolder.repostIvVerify.let {
                    // The load is skipped when the view's context is no longer alive, because
                    // Glide.with rejects a destroyed activity.
                    if (isContextAlive(it.context))
                        Glide.with(it).asBitmap()?.U0(res)?.load(this)?.into(playHolder.repostIvVerify)
                }
            } ?: kotlin.run {
                playHolder.repostIvVerify.visibility = View.GONE
            }
            playHolder.repostUserName.setNameText(ResourceUtils.toSafeText(user.stageName), 0, 0)
            if (!NumberFormatUtils.isEmpty(user.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(user.userNameColorModel.lightColor)) {
                playHolder.repostUserName.setNameColors(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor)
            }
            val normalColor = ResourceUtils.getColor(ResR.color.I1)
            playHolder.repostUserName.setTextColor(if (user.isCanShowVipNameColor()) user.vipNameColor() else normalColor)

            // 显示关注
            if (!user.isFollowed && !UserManager.isMyself(user.userID)) {
                playHolder.repostFollow.visibility = View.VISIBLE
                playHolder.repostFollow.isEnabled = !user.isFollowed
                // Inside this branch isFollowed is false, so the condition is always true and
                // say-hi is always set to GONE.
                playHolder.repostBtnSayHi.visibility = if (!user.isFollowed || UserManager.isMyself(user.userID)) View.GONE else View.VISIBLE
            } else {
                playHolder.repostFollow.visibility = View.GONE
                playHolder.repostBtnSayHi.visibility = View.GONE
            }
        } else {
            playHolder.repostUserName.setName("")
            playHolder.repostFollow.visibility = View.GONE
            playHolder.repostBtnSayHi.visibility = View.GONE
        }

        // bind content
        val text = model.tweetBean?.text
        playHolder.repostDesc.apply {
            // Set on every bind, before the text is applied, so the collapsed-text setting does
            // not depend on what a previous bind left.
            trimCollapsedText = "."
            if (!text.isNullOrEmpty()) {
                visibility = View.VISIBLE
                HashtagUtils.applyHashtags(text, this)
            } else {
                visibility = View.GONE
            }
        }

        // These listeners capture model.user, so tracking and navigation from the nested block
        // refer to that user.
        playHolder.repostUserName.setOnClickListener {
            onOriginalUserNameClick(this, playHolder, model, user, it)
        }
        playHolder.repostUserIcon.setOnClickListener {
            onOriginalAvatarClick(this, playHolder, model, user, it)
        }
        playHolder.repostFollow.setOnDebouncedClick {
            handleOriginalFollowClick(playHolder, user, this, model)
        }
        playHolder.repostBtnSayHi.setOnDebouncedClick {
            showRepostSayHiChat(this, user)
        }

    }

    private fun onOriginalUserNameClick(holder: FamilyMomentMusicVideoPlayViewHolder,
                                        playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                        model: TrendTweetMusicViewModel, user: UserModel?,
                                        view: View) {
        // Same sequence as the other name handlers: two tracking calls with fresh maps, then
        // navigation with the outer tweet's rInfo.
        holder.mInteraction?.trackClick(buildLogParams(playHolder, model))
        holder.mInteraction?.trackUserName(buildLogParams(playHolder, model), user?.userID)
        holder.mInteraction?.onUserNameClick(view.context, user?.userID, model.tweetBean?.rInfo)
    }


    private fun onOriginalAvatarClick(holder: FamilyMomentMusicVideoPlayViewHolder,
                                      playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                      model: TrendTweetMusicViewModel, user: UserModel?,
                                      view: View) {
        // Same sequence as the other avatar handlers, using the user shown in the nested block.
        holder.mInteraction?.trackClick(buildLogParams(playHolder, model))
        holder.mInteraction?.trackUserAvatar(buildLogParams(playHolder, model), user?.userID)
        holder.mInteraction?.onUserAvatarClick(view.context, user?.userID, model.tweetBean?.rInfo)
    }

    private fun handleOriginalFollowClick(playHolder: FamilyMomentMusicVideoPlayViewHolder,
                                          originalUser: UserModel?,
                                          holder: FamilyMomentMusicVideoPlayViewHolder,
                                          model: TrendTweetMusicViewModel) {
        // Uses repostFollow as the view that supplies the context. A null user id stops the
        // handler before any tracking.
        playHolder.repostFollow.let { view ->
            view.context ?: return
            val uid = originalUser?.userID ?: return
            val param = buildLogParams(playHolder, model)
            holder.mInteraction?.trackClick(param)
            holder.mInteraction?.onFollowClick(uid, param)
            // Guest path: the login dialog's success only adds the model to SquareManager and does
            // not follow.
            if (UserManager.isGuest()) {
                LoginDialogHelper.showLoginDialog(view.context, false, onResult = { _, success ->
                    // 成功就跑到广场
                    if (success) {
                        SquareManager.getInstance().add(model)
                    }
                })
            } else {
                // Avoids a repeated follow request when the original user is already marked as
                // followed.
                if (originalUser?.isFollowed != true) {
                    holder.mInteraction?.onFollowUser(originalUser, param)
                }
            }
        }
    }

    private fun showRepostSayHiChat(holder: FamilyMomentMusicVideoPlayViewHolder, user: UserModel?) {
        // Shows the half-screen chat for the nested block's user, with the same fragment tag as
        // the other chat helpers.
        val activity = holder.itemView.context.getActivity()
        if (activity is AppCompatActivity) {
            val manager = activity.supportFragmentManager ?: return
            val userModel = user ?: return
            val fragment = UserProfileNavigator.newHalfChatFragment(userModel)
            fragment.showFragment(manager, "newHalfChatFragment")
        }
    }


    override fun bindData(model: TrendTweetMusicViewModel) {
        // The parent bind runs first, so the layout overrides below replace whatever sizes it set.
        super.bindData(model)
        val hasRepost = hasRepost(model = model)
        // Each property is set in both branches, because a recycled holder may arrive with the
        // other layout's sizes. For example, a holder last bound as a repost would keep its 67 dp
        // cover and 12 sp name if the plain branch did not reset them.
        if (hasRepost) {
            // Narrows the content to leave room beside the nested repost block. For example, on a
            // 1080 px screen where 64 dp is 192 px, the width becomes 888 px.
            this.itemContentContainer.layoutParams.width = ScreenUtils.getScreenWidth() - 64.dp
            this.itemContentMain.setBackgroundColor(Color.parseColor("#F4F6F7"))
            this.itemContentMain.setPadding(0, 0, 16.dp, 8.dp)
            this.repostContainer.visibility = View.VISIBLE

            this.headVerifyIcon.layoutParams.width = 13.dp
            this.headVerifyIcon.layoutParams.height = 13.dp
            this.headUserName.textSize = 12f
            headFollow.setMarginsPx(0, 0, 0, 0)
            // Made visible here, then bindRepostSection hides or shows it depending on the
            // reposting user.
            headFollow.visibility = View.VISIBLE
            this.coverContainer.layoutParams.width = 67.dp
            this.coverContainer.layoutParams.height = 67.dp
            this.coverImage.layoutParams.width = 47.dp
            this.coverImage.layoutParams.height = 47.dp
            recordingContentContainer.setMarginsPx(8.dp, 0, 0, 0)

            this.contentLayout.setPadding(8.dp, 0, 0, 6.dp)
            this.tweetDesc.setMarginsPx(0, 0, 12.dp, 16.dp)
            // Runs only after the header views have been resized, because it fills those views
            // with the reposting user's data.
            bindRepostSection(this, model)
        } else {
            this.itemContentContainer.layoutParams.width = ScreenUtils.getScreenWidth()
            this.itemContentMain.setBackgroundColor(Color.WHITE)
            this.itemContentMain.setPadding(0, 0, 0, 0)
            this.repostContainer.visibility = View.GONE

            this.headVerifyIcon.layoutParams.width = 16.dp
            this.headVerifyIcon.layoutParams.height = 16.dp
            this.headUserName.textSize = 15f
            headFollow.setMarginsPx(0, 0, 12.dp, 0)
            this.coverContainer.layoutParams.width = 80.dp
            this.coverContainer.layoutParams.height = 80.dp
            this.coverImage.layoutParams.width = 56.dp
            this.coverImage.layoutParams.height = 56.dp
            recordingContentContainer.setMarginsPx(0, 0, 0, 0)
            // Adds end padding only in right-to-left layouts. In left-to-right layouts the end
            // padding stays 0 and the start padding is 16 dp.
            this.contentLayout.setPadding(16.dp, 2.dp, if (ResourceUtils.isRtl()) 16.dp else 0, 6.dp)
            this.tweetDesc.setMarginsPx(16.dp, 0, 12.dp, 16.dp)
            // Compares model.userId with the current user, while the followed flag comes from
            // model.user. A null user counts as not followed, which hides say-hi.
            headBtnSayHi.visibility = if (model.user?.isFollowed == true && !UserManager.isMyself(model.userId)) View.VISIBLE else View.GONE

            // 点击事件
            val user = model.user
            // In the plain layout the header's clicks target model.user, replacing the repost
            // user's listeners a recycled holder may still carry.
            headUserName.setOnClickListener {
                onUserNameClick(this, this, model, user, it)
            }
            this.headAvatar.setOnClickListener {
                onAvatarClick(this, this, model, user, it)
            }
            headFollow.setOnDebouncedClick {
                handleFollowClick(this, user, this, model)
            }
            headBtnSayHi.setOnDebouncedClick {
                showSayHiChat(this, user)
            }
        }

        // Only an explicit true shows the pinned tag; null and false both hide it.
        topTagContainer.visibility = if (model.isTopInFamily == true) View.VISIBLE else View.GONE
    }

    /**
     * Builds a fresh ArrayMap for each call. Optional keys are added only when their source value
     * is non-null; reason is added only when non-empty. r_info and trace_id fall back to
     * "NO_DATA".
     */
    fun buildLogParams(holder: FamilyMomentMusicVideoPlayViewHolder, model: TrendTweetMusicViewModel?): Map<String, Any> {
        val param = ArrayMap<String, Any>()
        // Both index keys hold the same adapter position, read at click time rather than bind
        // time. RecyclerView returns NO_POSITION (-1) for a holder that is not attached to the
        // adapter.
        param.put("index", holder.absoluteAdapterPosition)
        param.put("data_source_index", holder.absoluteAdapterPosition)
        model?.tweetId?.let { param.put("sm_id", it) }
        model?.tweetType?.let { param.put("sm_type", it) }
        model?.containerType?.let { param.put("container_type", it) }
        // The song and recording keys are set in pairs, so a present song always adds both its id
        // and duration.
        model?.theMusic?.song?.let {
            param.put("song_id", it.id)
            param.put("duration", it.duration)
        }
        model?.theMusic?.recording?.let {
            param.put("recording_id", it.id)
            param.put("media_type", it.media_type)
        }
        if (!model?.recommendSource.isNullOrEmpty()) {
            param.put("reason", model?.recommendSource ?: "")
        }
        val dataSource = DataSourceUtils.getInstance().getDataSource()
        param.put("data_source", dataSource)
        param.put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
        param.put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
        // The extra params are merged last, so an extra entry with the same key, such as "index",
        // overrides the computed value.
        mExtraLogPrams?.takeIf { it.isNotEmpty() }?.apply {
            param.putAll(this)
        }
        return param
    }


}
