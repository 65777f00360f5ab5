/*
 * Binds one family-moment video card in a list, on top of the binding the parent video holder
 * already does. bindData first lets the parent bind, then picks one of two layouts. In the plain
 * card, the inherited header views show the tweet author. In the repost card, those inherited
 * header views show the repost's author, while a second header (the repost-prefixed views) shows
 * the outer model's author and text. Each layout sets every size, margin and padding it touches,
 * so a recycled holder does not keep the other layout's style. Name, avatar, follow and say-hi
 * clicks report through the optional interaction callback with a map from buildLogParams, and
 * every chat button goes through openChat.
 */
package com.lorrenia.quasato.trend.subpage.component.holders

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.component.TrendTweetVideoPlayComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.view.StaggerAvatarView
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoPlayViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import login.LoginDialogHelper
import player.PlayOutInteraction
import chat.UserProfileNavigator
import avatar.PlayerAvatar
import datasource.DataSourceUtils

/**
 * Only interaction and extraLogParams are kept here; the other arguments go straight to the parent
 * holder. With a null interaction, clicks report nothing, though follow clicks still mark the user
 * as followed locally.
 */
class FamilyMomentVideoPlayViewHolder(
    itemView: View,
    private val interaction: TrendTweetVideoPlayComponent.TweetVideoPlayInteraction?,
    playOutInteraction: PlayOutInteraction?,
    showMore: Boolean,
    pageName: String?,
    private val extraLogParams: Map<String, Any>?
) : TrendTweetVideoPlayViewHolder(itemView, playOutInteraction, showMore, pageName) {

    /**
     * These three views are resized, padded and recoloured by bindData depending on whether the
     * model has a repost.
     */
    private val itemContentMain: View by bindView(R.id.ge)
    private val itemContentContainer: View by bindView(R.id.ee)
    /**
     * Shown only in the repost layout.
     */
    private val repostContainer: View by bindView(R.id.Bv)

    // 家族顶部标签
    private val topTagContainer: View by bindView(R.id.K8)
    /**
     * Gets a left margin only in the repost layout.
     */
    private val recordingContentContainer: View by bindView(R.id.cv)

    // 打招呼和私信的入口按钮
    private val headBtnSayHi: View by bindView(R.id.nb)

    // 转推的item
    private val repostUserIcon: StaggerAvatarView by bindView(R.id.Dv)
    /**
     * The repost-prefixed views hold the outer model's own author and text (see bindMainContent),
     * not the repost's author.
     */
    private val repostVUserLabelView: TailLightView by bindView(R.id.Iv)
    private val repostIvVerify: ImageView by bindView(R.id.Ev)
    private val repostUserName: UserNameView by bindView(R.id.Hv)
    private val repostFollow: TextView by bindView(R.id.Fv)
    private val repostBtnSayHi: View by bindView(R.id.Av)
    private val repostDesc: ReadMoreTextView by bindView(R.id.Gv)


    /**
     * True when the model carries a repost; this alone chooses the layout in bindData.
     */
    private fun hasRepost(videoItem: TrendTweetVideoViewModel) = videoItem.repost != null

    override fun bindData(holder: TrendTweetVideoPlayViewHolder, model: TrendTweetVideoViewModel) {
        // Runs first so the values written below are the ones that remain on the shared views.
        super.bindData(holder, model)
        // The cast is unchecked, so a holder of any other type throws ClassCastException here.
        val familyHolder = holder as FamilyMomentVideoPlayViewHolder
        val user = model.user
        val hasRepost = hasRepost(model)

        if (hasRepost) {
            // 转推样式
            familyHolder.itemContentContainer.layoutParams.width = ScreenUtils.getScreenWidth() - dp(64)
            familyHolder.itemContentMain.setBackgroundColor(Color.parseColor("#F4F6F7"))
            familyHolder.itemContentMain.setPadding(0, 0, dp(16), dp(8))
            familyHolder.repostContainer.isVisible = true


            // The duration icon and name text shrink in the repost layout (13 and 12f, against 16
            // and 15f in the plain one).
            familyHolder.videoDurationView.layoutParams.width = dp(13)
            familyHolder.videoDurationView.layoutParams.height = dp(13)
            familyHolder.txtUserName5.textSize = 12f
            familyHolder.txtFollow2.setMarginsPx(0, 0, 0, 0) // 取消关注按钮外边距
            familyHolder.txtFollow2.isVisible = true // 显示关注按钮
            // 原item样式调整
            familyHolder.userIconLayout.layoutParams.width = dp(67)
            familyHolder.userIconLayout.layoutParams.height = dp(67)
            familyHolder.ivImage10.layoutParams.width = dp(47)
            familyHolder.ivImage10.layoutParams.height = dp(47)
            familyHolder.recordingContentContainer.setMarginsPx(dp(8), 0, 0, 0)
            familyHolder.llTrendFunction2.setPadding(dp(8), 0, 0, dp(6))
            familyHolder.tvImageDesc2.setMarginsPx(0, 0, dp(12), dp(16))

            // Fills both headers: the inherited views with the repost's author, then, through
            // bindMainContent, the repost-prefixed views with the outer author.
            bindRepostContentPlaceholder(familyHolder, model)
        } else {
            // 常规样式(无转推)
            familyHolder.itemContentContainer.layoutParams.width = ScreenUtils.getScreenWidth()
            familyHolder.itemContentMain.setBackgroundColor(Color.WHITE)
            familyHolder.itemContentMain.setPadding(0, 0, 0, 0)
            familyHolder.repostContainer.isVisible = false

            familyHolder.videoDurationView.layoutParams.width = dp(16)
            familyHolder.videoDurationView.layoutParams.height = dp(16)
            familyHolder.txtUserName5.textSize = 15f
            familyHolder.txtFollow2.setMarginsPx(0, 0, dp(12), 0) // 取消关注按钮外边距
            // 原item样式调整
            familyHolder.userIconLayout.layoutParams.width = dp(80)
            familyHolder.userIconLayout.layoutParams.height = dp(80)
            familyHolder.ivImage10.layoutParams.width = dp(56)
            familyHolder.ivImage10.layoutParams.height = dp(56)
            familyHolder.recordingContentContainer.setMarginsPx(0, 0, 0, 0)

            // In right-to-left layouts the function row gets the same 16 on its right edge that it
            // has on its left.
            val rightPadding = if (ResourceUtils.isRtl()) dp(16) else 0
            familyHolder.llTrendFunction2.setPadding(dp(16), dp(2), rightPadding, dp(6))
            familyHolder.tvImageDesc2.setMarginsPx(dp(16), 0, dp(12), dp(16))

            // True only when the author exists, is already followed and is not the signed-in user;
            // it decides whether the say-hi entry shows.
            val hasNotFollowedMainUser = user != null && user.isFollowed && !UserManager.isCurrentUser(model.userId)
            familyHolder.headBtnSayHi.isVisible = hasNotFollowedMainUser
            // These listeners pass model.user, whereas the repost branch binds the same views to
            // the repost's author.
            holder.txtUserName5.setOnClickListener {
                onTweetNameClick(holder, model, user, it)
            }
            holder.imgUserIcon5.setOnClickListener {
                onTweetAvatarClick(holder, model, user, it)
            }
            holder.txtFollow2.setOnDebouncedClick {
                onTweetFollowClick(holder, model, user)
            }
            familyHolder.headBtnSayHi.setOnDebouncedClick {
                openTweetChat(user)
            }
        }
        // A null flag counts as not pinned.
        familyHolder.topTagContainer.isVisible = model.isTopInFamily == true  // 是否家族置顶
    }

    /**
     * Empty override: the parent's implementation of this step does not run for this holder.
     */
    override fun updateOriginParent(
        holder: TrendTweetVideoPlayViewHolder?,
        model: TrendTweetVideoViewModel?
    ) {
    }



    /**
     * 用 repost 的用户和文案绑定原有的名称、头像、关注、私信和描述View，随后绑定主内容
     */
    private fun bindRepostContentPlaceholder(
        item: FamilyMomentVideoPlayViewHolder,
        model: TrendTweetVideoViewModel
    ) {
        // Called only when the repost is non-null, but its user may still be null, which takes the
        // else branch below.
        val tweetVideoModel = model.repost
        val user = tweetVideoModel?.user
        if (user != null) {
            item.vUserLabelView.setTailLights(
                TailLightFactory.buildTailLights(user)
            )
            PlayerAvatar.bindUser(
                item.imgUserIcon5,
                user,
                true
            )
            var stageName: CharSequence? = ResourceUtils.toDisplayText(user.stageName)
            if (!TextUtils.isEmpty(stageName)) {
                // Trims leading and trailing characters with codes up to the space character, so
                // control characters go too; an empty name is passed on unchanged.
                stageName = stageName?.trim { it <= ' ' }
            }
            item.txtUserName5.bindName(stageName, 0, 0)
            item.txtUserName5.familySlogan = null
            item.txtUserName5.setName(stageName)
            // The gradient name animation runs only for visible nobles whose base and light
            // colours are both non-empty. Every other case switches it off, so a recycled view
            // does not keep it running.
            if (user.isNoble && user.isNobleVisiable) {
                item.txtUserName5.nobleUserImg = user.nobleUserModel.nobleImage
                if (!NumberFormatUtils.isEmpty(user.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(
                        user.userNameColorModel.lightColor
                    )
                ) {
                    item.txtUserName5.setGradientColors(
                        user.userNameColorModel.baseColor,
                        user.userNameColorModel.lightColor
                    )
                    item.txtUserName5.colorAnimationStart = true
                } else {
                    item.txtUserName5.colorAnimationStart = false
                }
            } else {
                item.txtUserName5.nobleUserImg = ""
                item.txtUserName5.colorAnimationStart = false
            }
            // Falls back to the shared color.I1 resource when a VIP colour is not allowed.
            item.txtUserName5.setTextColor(if (user.isCanShowVipNameColor) user.vipNameColor() else ResourceUtils.getColor(color.I1))
            // Follow and say-hi are mutually exclusive: follow when not yet followed, say-hi when
            // followed, and neither for the signed-in user.
            item.txtFollow2.isVisible = !user.isFollowed && !UserManager.isCurrentUser(user.userID)
            item.headBtnSayHi.isVisible = user.isFollowed && !UserManager.isCurrentUser(user.userID)

        } else {
            // Without a user, the name is blanked and both buttons are hidden; the follow button
            // is also disabled.
            item.txtUserName5.setName("")
            item.txtFollow2.visibility = View.GONE
            item.txtFollow2.isEnabled = false
            item.headBtnSayHi.visibility = View.GONE
        }
        // The description comes from the repost's tweet, not the outer model's.
        val desc = tweetVideoModel?.tweetBean?.text;
        if (!desc.isNullOrEmpty()) {
            item.tvImageDesc2.isVisible = true
            HashtagUtils.applyHashtags(desc, item.tvImageDesc2)
        } else {
            item.tvImageDesc2.isVisible = false
        }
        // Handlers get the repost's user but the outer model, so log parameters and rInfo describe
        // the outer post.
        item.txtUserName5.setOnClickListener { v ->
            onTweetNameClick(item, model, user, v)
        }
        item.imgUserIcon5.setOnClickListener { v: View? ->
            onTweetAvatarClick(item, model, user, v)
        }
        item.txtFollow2.setOnDebouncedClick {
            onRepostFollowClick(item, model, user)
        }

        item.headBtnSayHi.setOnDebouncedClick {
            openRepostChat(user)
        }
        // Must follow the repost binding; it fills the repost-prefixed header from model.user.
        bindMainContent(item, model)
    }

    /**
     * openTweetChat and openRepostChat both hand the user straight to openChat.
     */
    private fun openTweetChat(
        userModel: UserModel?
    ) {
        openChat(userModel)
    }

    private fun openRepostChat(
        userModel: UserModel?
    ) {
        openChat(userModel)
    }

    /**
     * Needs an AppCompatActivity behind the item's context to get a fragment manager; otherwise
     * nothing opens.
     */
    private fun openChat(userModel: UserModel?) {
        val context = itemView.context
        getActivity(context)?.let {
            val fm = (it as? AppCompatActivity)?.supportFragmentManager
            // The return inside let is non-local: a null user leaves openChat before the message
            // screen is built.
            fm?.let { manager ->
                UserProfileNavigator.buildPrivateMessage(userModel ?: return)
                    .showSafely(manager, "newHalfChatFragment")
            }
        }
    }

    private fun onTweetNameClick(
        holder: TrendTweetVideoPlayViewHolder,
        model: TrendTweetVideoViewModel,
        user: UserModel?,
        view: View
    ) {
        // logClick and onUserFollowClick each receive their own freshly built map, then navigation
        // uses the outer model's rInfo.
        interaction?.logClick(buildLogParams(holder, model))
        interaction?.onUserFollowClick(buildLogParams(holder, model), user?.userID)
        interaction?.onUserNameClick(
            view.context,
            user?.userID,
            model.tweetBean?.rInfo
        )
    }

    private fun onTweetAvatarClick(
        holder: TrendTweetVideoPlayViewHolder,
        model: TrendTweetVideoViewModel,
        user: UserModel?,
        view: View?
    ) {
        interaction?.logClick(buildLogParams(holder, model))
        interaction?.onUserProfileClick(
            buildLogParams(holder, model),
            user?.userID
        )
        // The view comes from a click listener, so it is non-null there; a null view would throw
        // at !!.
        interaction?.onUserAvatarClick(view!!.context, user?.userID, model.tweetBean?.rInfo)
    }

    private fun onTweetFollowClick(
        holder: TrendTweetVideoPlayViewHolder,
        model: TrendTweetVideoViewModel,
        user: UserModel?
    ) {
        // The whole block is skipped for a null user, and it stops silently when the view has no
        // context or the user has no id.
        val context: Context? = holder.txtFollow2.context
        user?.let { userModel ->
            val userId = userModel.userID
            if (context == null || userId == null) return
            val logParameters = buildLogParams(holder, model)
            // Click and follow are reported before the guest check, so they are sent for guests
            // too.
            interaction?.logClick(logParameters)
            interaction?.onFollowUser(userId, logParameters)
            //关注用户（不重复）
            if (!UserManager.isGuest()) {
                // The local flag is set and onFollowSuccess fired only on the first follow, so
                // repeated taps do not report success twice.
                if (!userModel.isFollowed) {
                    userModel.isFollowed = true
                    interaction?.onFollowSuccess(userModel, logParameters)
                }
            } else {
                // Guests get a login dialog; when its callback reports onlyLogin, the model is
                // queued in SquareManager's pending tweets.
                LoginDialogHelper.showLoginDialog(context, false) { _: Context, onlyLogin: Boolean ->
                    if (onlyLogin) {
                        SquareManager.getPendingTweets().add(model)
                    }
                }
            }
        }
    }

    private fun buildLogParams(
        holder: TrendTweetVideoPlayViewHolder,
        model: TrendTweetVideoViewModel?
    ): MutableMap<String, Any> {
        // Example: position 3, tweetId "a", no recommendSource and no tweetBean give index=3,
        // data_source_index=3, sm_id="a", data_source, r_info="NO_DATA" and trace_id="NO_DATA",
        // plus any type fields that are non-null.
        val arrayMap = ArrayMap<String, Any>()
        // absoluteAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to
        // a position.
        arrayMap["index"] = holder.absoluteAdapterPosition
        arrayMap["data_source_index"] = holder.absoluteAdapterPosition
        model?.tweetId?.let { arrayMap["sm_id"] = it }
        model?.containerType?.let {
            arrayMap["container_type"] = it
        }
        model?.tweetType?.let {
            arrayMap["sm_type"] = it
        }
        val recommendSource = model?.recommendSource
        // The reason key is added only for a non-empty recommend source.
        if (!recommendSource.isNullOrEmpty()) {
            arrayMap["reason"] = recommendSource
        }
        arrayMap["data_source"] = DataSourceUtils.getInstance().getCurrentSource()
        arrayMap["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        arrayMap["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        // Extra parameters are added last, so they replace any built-in key of the same name.
        extraLogParams?.let {
            arrayMap.putAll(it)
        }
        return arrayMap
    }

    /**
     * 绑定主内容数据
     */
    private fun bindMainContent(item: FamilyMomentVideoPlayViewHolder, model: TrendTweetVideoViewModel) {
        // Uses the outer model's user, shown in the repost-prefixed header.
        val user = model.user
        if (user != null) {
            item.repostVUserLabelView.setTailLights(
                TailLightFactory.buildTailLights(user)
            )
            item.repostUserIcon.bindAvatar(
                user.avatar,
                user.onLineStatus
            )
            val honourIcon = user.honourIcon
            // The verification badge shows only with a non-blank honour icon; its placeholder
            // resource comes from the verified type.
            if (!honourIcon.isNullOrBlank()) {
                val verifiedInfoModel = user.verifiedInfo
                val resId = getVerifiedIconRes(verifiedInfoModel?.verifiedType)
                item.repostIvVerify.visibility = View.VISIBLE
                // No image request is made when the view's context is no longer alive, though the
                // badge is still made visible.
                val requestManager = if (isAlive(item.repostIvVerify.context)) Glide.with(item.repostIvVerify) else null
                requestManager?.asBitmap()?.U0(resId)?.load(honourIcon)?.into(item.repostIvVerify)
            } else {
                item.repostIvVerify.visibility = View.GONE
            }
            //去掉首尾空格之后再显示
            var stageName: CharSequence? = ResourceUtils.toDisplayText(user.stageName)
            if (!TextUtils.isEmpty(stageName)) {
                stageName = stageName?.trim { it <= ' ' }
            }
            item.repostUserName.bindName(stageName, 0, 0)
            item.repostUserName.familySlogan = null
            item.repostUserName.setName(stageName)
            // Same noble and gradient rules as the inherited header, applied to the
            // repost-prefixed name view.
            if (!user.isNoble || !user.isNobleVisiable) {
                item.repostUserName.nobleUserImg = ""
                item.repostUserName.colorAnimationStart = false
            } else {
                item.repostUserName.nobleUserImg = user.nobleUserModel.nobleImage
                if (!NumberFormatUtils.isEmpty(user.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(
                        user.userNameColorModel.lightColor
                    )
                ) {
                    //开启
                    item.repostUserName.setGradientColors(
                        user.userNameColorModel.baseColor,
                        user.userNameColorModel.lightColor
                    )
                    item.repostUserName.colorAnimationStart = true
                } else {
                    item.repostUserName.colorAnimationStart = false
                }
            }
            item.repostUserName.setTextColor(if (user.isCanShowVipNameColor) user.vipNameColor() else ResourceUtils.getColor(color.I1))
            // Same exclusivity as above: follow for an unfollowed author, say-hi for a followed
            // one, neither for the signed-in user.
            item.repostFollow.isVisible = !user.isFollowed && !UserManager.isCurrentUser(user.userID)
            item.repostBtnSayHi.isVisible = user.isFollowed && !UserManager.isCurrentUser(user.userID)
        } else {
            item.repostUserName.setName("")
            item.repostFollow.isVisible = false
            item.repostBtnSayHi.isVisible = false
        }
        val desc = model.tweetBean?.text
        // Set on every bind, before the description text is applied.
        item.repostDesc.setTrimCollapsedText(".")
        if (!desc.isNullOrEmpty()) {
            item.repostDesc.visibility = View.VISIBLE
            HashtagUtils.applyHashtags(desc, item.repostDesc)
        } else {
            item.repostDesc.visibility = View.GONE
        }
        // These handlers pass the outer model and its user for both the profile target and
        // logging.
        item.repostUserName.setOnClickListener { v -> onMainNameClick(item, model, user, v) }

        item.repostUserIcon.setOnClickListener { v -> onMainAvatarClick(item, model, user, v) }
        item.repostFollow.setOnDebouncedClick { onMainFollowClick(item, model, user) }

        item.repostBtnSayHi.setOnDebouncedClick { openMainChat(user) }

    }

    private fun onMainNameClick(
        item: FamilyMomentVideoPlayViewHolder,
        model: TrendTweetVideoViewModel,
        user: UserModel?,
        v: View?
    ) {
        // Same sequence as onTweetNameClick: two separate log maps, then navigation with the outer
        // model's rInfo.
        interaction?.logClick(buildLogParams(item, model))
        interaction?.onUserFollowClick(buildLogParams(item, model), user?.userID)
        interaction?.onUserNameClick(
            v!!.context, user?.userID,
            model.tweetBean?.rInfo
        )
    }

    private fun onMainAvatarClick(
        item: FamilyMomentVideoPlayViewHolder,
        model: TrendTweetVideoViewModel,
        user: UserModel?,
        v: View?
    ) {
        interaction?.logClick(buildLogParams(item, model))
        interaction?.onUserProfileClick(
            buildLogParams(item, model),
            user?.userID
        )
        interaction?.onUserAvatarClick(v!!.context, user?.userID, model.tweetBean?.rInfo)
    }

    private fun onMainFollowClick(
        item: FamilyMomentVideoPlayViewHolder,
        model: TrendTweetVideoViewModel,
        user: UserModel?
    ) {
        // Same flow as onTweetFollowClick, but the context comes from the repost-prefixed follow
        // button.
        val context: Context? = item.repostFollow.context
        user?.let { userModel ->
            val userId = userModel.userID
            if (context == null || userId == null) return
            val logParameters = buildLogParams(item, model)
            interaction?.logClick(logParameters)
            interaction?.onFollowUser(userId, logParameters)
            //关注用户（不重复）
            if (!UserManager.isGuest()) {
                if (!userModel.isFollowed) {
                    userModel.isFollowed = true
                    interaction?.onFollowSuccess(userModel, logParameters)
                }
            } else {
                LoginDialogHelper.showLoginDialog(context, false) { _: Context, onlyLogin: Boolean ->
                    if (onlyLogin) {
                        SquareManager.getPendingTweets().add(model)
                    }
                }

            }
        }
    }

    /**
     * Opens chat with the outer model's author from the repost-prefixed say-hi button.
     */
    private fun openMainChat(
        user: UserModel?
    ) {
        openChat(user)
    }

    /**
     * Follow handler for the repost's author on the inherited button; it logs with the outer
     * model, as onTweetFollowClick does.
     */
    private fun onRepostFollowClick(
        item: FamilyMomentVideoPlayViewHolder,
        model: TrendTweetVideoViewModel,
        user: UserModel?
    ) {
        // The context is taken from the inherited follow button, the one this handler is attached
        // to in the repost layout.
        val context: Context? = item.txtFollow2.context
        user?.let { userModel ->
            val userId = userModel.userID
            if (context == null || userId == null) return
            val logParameters = buildLogParams(item, model)
            interaction?.logClick(logParameters)
            interaction?.onFollowUser(userId, logParameters)
            //关注用户（不重复）
            if (!UserManager.isGuest()) {
                if (!userModel.isFollowed) {
                    userModel.isFollowed = true
                    interaction?.onFollowSuccess(userModel, logParameters)
                }
            } else {
                LoginDialogHelper.showLoginDialog(context, false) { _: Context, onlyLogin: Boolean ->
                    if (onlyLogin) {
                        SquareManager.getPendingTweets().add(model)
                    }
                }
            }
        }
    }
}
