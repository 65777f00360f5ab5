/*
 * Binds one image moment in a family feed and picks a normal or a repost layout for each item.
 * bind lets the base holder fill the shared views first, then resizes and restyles them. For a
 * repost, bindRepost points the shared views at the reposted tweet and its author, then calls
 * bindOwner to fill the separate repost strip with the item's own user and text. Every bind
 * replaces the click listeners, so each handler sees the current model and user. Handlers build
 * tracking maps with buildTrackParams and hand them to the optional TweetInteraction, which does
 * the logging, navigation and following.
 */
package com.lorrenia.quasato.trend.subpage.component.holders

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.core.toolkit.ext.viewById
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.component.TrendTweetImagePlayComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.view.StaggerAvatarView
import com.lorrenia.quasato.trend.viewholder.TrendTweetImagePlayViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R
import g90.DataSourceUtils
import pq0.AvatarLoader
import r60.UserProfileNavigator
import v31.LoginDialogHelper
import z11.PlayOutInteraction

/**
 * interaction is used for every log, navigation and follow call; when it is null, each ?. call is
 * skipped, so clicks still run but reach nothing. extraLogParams are merged into every tracking
 * map, and the other arguments go straight to the base holder.
 */
class FamilyMomentImagePlayViewHolder(
    itemView: View,
    private val interaction: TrendTweetImagePlayComponent.TweetInteraction?,
    playOutInteraction: PlayOutInteraction?,
    showMore: Boolean,
    pageName: String?,
    private val extraLogParams: Map<String, Any>?
) : TrendTweetImagePlayViewHolder(itemView, playOutInteraction, showMore, pageName) {

    /**
     * bind sets its width: the full screen width for normal items and the screen width minus 64dp
     * for reposts.
     */
    private val itemContentContainer: View by viewById(R.id.ee)
    /**
     * Reposts get a fixed background color and 8dp end and bottom padding; normal items get white
     * and no padding.
     */
    private val itemContentMain: View by viewById(R.id.ge)
    /**
     * Visible only when the model's isTopInFamily is exactly true; null and false both hide it.
     */
    private val topTagContainer: View by viewById(R.id.K8)
    /**
     * Both layouts use this say-hi button. bind sets it for normal items and bindRepost sets it
     * for reposts, where it refers to the reposted tweet's author.
     */
    private val headBtnSayHi: View by viewById(R.id.nb)
    /**
     * Hidden for normal items; the repost branch leaves its visibility unchanged.
     */
    private val imgTag: View by viewById(R.id.Ah)

    // 大转发布局内容
    private val repostContainer: View by viewById(R.id.Bv)
    /**
     * Has an 8dp start margin in the repost layout and none otherwise. Both branches set it so a
     * recycled holder drops its previous layout.
     */
    private val recordingContentContainer: View by viewById(R.id.cv)
    /**
     * This and the repost views below are filled only by bindOwner. They show the item's own user,
     * that user's follow and say-hi buttons and the item's text, while the shared views show the
     * reposted tweet.
     */
    private val repostUserIcon: StaggerAvatarView by viewById(R.id.Dv)
    private val repostVUserLabelView: com.lorrenia.quasato.general.view.taillight.TailLightView by viewById(R.id.Iv)
    private val repostIvVerify: ImageView by viewById(R.id.Ev)
    private val repostUserName: UserNameView by viewById(R.id.Hv)
    private val repostFollow: TextView by viewById(R.id.Fv)
    private val repostBtnSayHi: View by viewById(R.id.Av)
    private val repostDesc: ReadMoreTextView by viewById(R.id.Gv)

    /**
     * Builds a fresh map on every call, so each handler that calls it twice sends two independent
     * maps.
     */
    private fun buildTrackParams(viewHolder: TrendTweetImagePlayViewHolder, model: TrendTweetImageViewModel?): Map<String, Any> {
        val params = ArrayMap<String, Any>()
        // Both keys take the absolute adapter position, e.g. 3 for the fourth item, or
        // RecyclerView's NO_POSITION (-1) while the holder is not attached.
        params["index"] = viewHolder.absoluteAdapterPosition
        params["data_source_index"] = viewHolder.absoluteAdapterPosition
        // These keys are only added when the value is non-null, so a missing value leaves the key
        // out of the map.
        model?.tweetId?.let { params["sm_id"] = it }
        model?.containerType?.let { params["container_type"] = it }
        model?.tweetType?.let { params["sm_type"] = it }
        val reason = model?.recommendSource
        // A null reason and an empty reason are both skipped.
        if (!reason.isNullOrEmpty()) {
            params["reason"] = reason
        }
        params["data_source"] = DataSourceUtils.getInstance().getSource()
        // Falls back to "NO_DATA" when the model, its tweetBean or the value itself is null.
        params["r_info"] = model?.tweetBean?.getRInfo() ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        // Extra entries are added last, so they override same-named keys; e.g. an extra "index" of
        // 5 replaces the adapter position.
        if (extraLogParams != null) {
            params.putAll(extraLogParams)
        }
        return params
    }

    /**
     * A non-null repost picks the repost layout, but bindRepost still needs the repost's tweetBean
     * before it binds anything.
     */
    private fun hasRepost(model: TrendTweetImageViewModel): Boolean {
        return model.repost != null
    }

    /**
     * Replaces the base hook with an empty body, so nothing extra runs when the base holder
     * invokes it.
     */
    override fun onBindHook(holder: TrendTweetImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        // no-op
    }

    /**
     * Every property one branch changes is also set by the other branch, because a recycled holder
     * may have last shown the other layout.
     */
    override fun bind(holder: TrendTweetImagePlayViewHolder, model: TrendTweetImageViewModel) {
        // The base bind runs first so that the sizes, colors and listeners set below override
        // whatever it applied.
        super.bind(holder, model)
        // Throws ClassCastException if the holder passed in is not this type.
        val familyHolder = holder as FamilyMomentImagePlayViewHolder
        val hasRepost = hasRepost(model)

        if (hasRepost) {
            // 转发布局：item宽 = 屏幕宽 - 64
            familyHolder.itemContentContainer.layoutParams.width = ScreenUtils.getScreenWidth() - dpToPx(64)
            familyHolder.itemContentMain.setBackgroundColor(Color.parseColor("#F4F6F7"))
            familyHolder.itemContentMain.setPadding(0, 0, dpToPx(8), dpToPx(8))
            familyHolder.repostContainer.visibility = View.VISIBLE

            // The follow button is made visible here, and bindRepost then hides it again for
            // followed users and the current user.
            familyHolder.userNameView.setTextSize(12.0f)
            familyHolder.followView.setMarginsPx(0, 0, 0, 0)
            familyHolder.followView.visibility = View.VISIBLE

            // The avatar is 47dp square in a repost and 56dp square otherwise.
            familyHolder.avatarContainer.layoutParams.width = dpToPx(47)
            familyHolder.avatarContainer.layoutParams.height = dpToPx(47)
            familyHolder.recordingContentContainer.setMarginsPx(dpToPx(8), 0, 0, 0)

            familyHolder.headerLayout.setPadding(dpToPx(8), 0, 0, dpToPx(6))
            familyHolder.descView.setMarginsPx(0, 0, dpToPx(12), dpToPx(16))

            // Must run after the layout changes above, because it rebinds the image, names and
            // buttons to the reposted tweet.
            bindRepost(familyHolder, model)
        } else {
            // 普通布局
            familyHolder.itemContentContainer.layoutParams.width = ScreenUtils.getScreenWidth()
            familyHolder.itemContentMain.setBackgroundColor(Color.WHITE)
            familyHolder.itemContentMain.setPadding(0, 0, 0, 0)
            familyHolder.repostContainer.visibility = View.GONE

            familyHolder.userNameView.setTextSize(15.0f)
            familyHolder.followView.setMarginsPx(0, 0, dpToPx(12), 0)

            familyHolder.avatarContainer.layoutParams.width = dpToPx(56)
            familyHolder.avatarContainer.layoutParams.height = dpToPx(56)
            familyHolder.recordingContentContainer.setMarginsPx(0, 0, 0, 0)

            // The 16dp end padding is added only in right-to-left layouts; the start padding is
            // always 16dp.
            val headerRightPadding = if (ResourceUtils.isRtl()) dpToPx(16) else 0
            familyHolder.headerLayout.setPadding(dpToPx(16), dpToPx(2), headerRightPadding, dpToPx(6))
            familyHolder.descView.setMarginsPx(dpToPx(16), 0, dpToPx(12), dpToPx(16))

            val user = model.user
            // Shown only for a followed user who is not the current user; a null user hides it.
            familyHolder.headBtnSayHi.visibility = if (user != null && user.isFollowed && !UserManager.isCurrentUser(model.userId)) View.VISIBLE else View.GONE
            familyHolder.imgTag.visibility = View.GONE

            // Normal-layout listeners pass the item's own user. Name clicks go to onNameClick and
            // avatar clicks to onAvatarClick.
            holder.userNameView.setOnClickListener { onNameClick(this, holder, model, user, it) }
            holder.avatarView.setOnClickListener { onAvatarClick(this, holder, model, user, it) }
            holder.followView.setOnDebouncedClick { onFollowClick(holder, user, this, model) }
            familyHolder.headBtnSayHi.setOnDebouncedClick { openHalfChat(this, user) }
        }

        // Runs for both layouts.
        familyHolder.topTagContainer.visibility = if (model.isTopInFamily == true) View.VISIBLE else View.GONE
    }

    /**
     * Returns early when the holder, the repost or the repost's tweetBean is null. In those cases
     * bindOwner is not reached either, so neither the shared views nor the repost strip are
     * updated here.
     */
    private fun bindRepost(holder: FamilyMomentImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        holder ?: return
        val image = holder.imageElement
        val repostModel = model?.repost ?: return
        val repostTweet = repostModel.tweetBean ?: return
        // The main image now shows the reposted tweet rather than the item's own.
        image.setData(repostTweet)

        val user = repostModel.user
        if (user != null) {
            // All the shared header views below describe the reposted tweet's author.
            holder.tailLightView.bindTailLight(TailLightFactory.createTailLight(user))

            AvatarLoader.loadAvatar(holder.avatarView, user, true)

            // A null or blank honour icon hides the badge; otherwise verifiedIconRes maps the
            // verified type to a resource that is passed to the load chain.
            val verifyIconUrl = user.honourIcon
            if (verifyIconUrl.isNullOrBlank()) {
                holder.verifyIconView.visibility = View.GONE
            } else {
                val verifiedType = verifiedIconRes(user.verifiedInfo?.verifiedType)
                holder.verifyIconView.visibility = View.VISIBLE
                // only load while the hosting activity is still alive
                val verifyIconView = holder.verifyIconView
                // Glide.with is only called while the view's activity is alive, because Glide
                // rejects requests for a destroyed activity. If the activity is not alive, the
                // badge is made visible but no image is loaded.
                val requestManager = if (verifyIconView.context.isActivityAlive()) Glide.with(verifyIconView) else null
                requestManager
                    ?.asBitmap()
                    ?.U0(verifiedType)
                    ?.load(verifyIconUrl)
                    ?.into(holder.verifyIconView)
            }

            // The name is trimmed only when it is non-empty; trimming drops leading and trailing
            // spaces and control characters, e.g. "  Ann\n" becomes "Ann".
            var name: CharSequence? = ResourceUtils.safeText(user.stageName)
            if (!TextUtils.isEmpty(name)) {
                name = name?.trim { it <= ' ' }
            }
            holder.userNameView.setNameWithOptions(name, 0, 0)

            // Custom colors are applied only when both the base color and the light color are
            // non-empty. The text color is then always set from either the VIP name color or the
            // shared default.
            if (!NumberFormatUtils.isEmptyString(user.userNameColorModel.baseColor)
                && !NumberFormatUtils.isEmptyString(user.userNameColorModel.lightColor)
            ) {
                holder.userNameView.setColors(
                    user.userNameColorModel.baseColor,
                    user.userNameColorModel.lightColor
                )
            }
            holder.userNameView.setTextColor(
                if (user.isCanShowVipNameColor()) {
                    user.vipNameColor()
                } else {
                    ResourceUtils.getColorCompat(SharedR.color.I1)
                }
            )

            // A followed user shows say-hi and hides follow, an unfollowed user shows follow only,
            // and the current user shows neither.
            holder.followView.visibility = if (user.isFollowed || UserManager.isCurrentUser(user.userID)) View.GONE else View.VISIBLE
            holder.headBtnSayHi.visibility = if (user.isFollowed && !UserManager.isCurrentUser(user.userID)) View.VISIBLE else View.GONE
        } else {
            // With no author, the name is cleared and both buttons are hidden; the follow button
            // is also disabled.
            holder.userNameView.setName("")
            holder.followView.visibility = View.GONE
            holder.followView.isEnabled = false
            holder.headBtnSayHi.visibility = View.GONE
        }

        // The description comes from the reposted tweet and is hidden when it is null or empty.
        val desc = repostModel.tweetBean?.getText()
        if (!desc.isNullOrEmpty()) {
            holder.descView.visibility = View.VISIBLE
            HashtagUtils.setHashtagText(desc, holder.descView)
        } else {
            holder.descView.visibility = View.GONE
        }

        // In the repost layout, the shared views get repost handlers that pass the reposted
        // author, replacing the normal-layout listeners.
        holder.userNameView.setOnClickListener { onRepostNameClick(this, holder, model, user, it) }
        holder.avatarView.setOnClickListener { onRepostAvatarClick(this, holder, model, user, it) }
        holder.followView.setOnDebouncedClick { onRepostFollowClick(holder, user, this, model) }
        holder.headBtnSayHi.setOnDebouncedClick { openHalfChatFromRepostBtn(this, user) }

        // The repost strip is filled last, from the item's own model.
        bindOwner(holder, model)
    }

    /**
     * Fills the repost strip from model.user and model.tweetBean. It follows the same badge, name,
     * color and button rules as bindRepost.
     */
    private fun bindOwner(holder: FamilyMomentImagePlayViewHolder?, model: TrendTweetImageViewModel?) {
        holder ?: return
        val user = model?.user
        if (user != null) {
            holder.repostVUserLabelView.bindTailLight(TailLightFactory.createTailLight(user))

            // Uses the stagger avatar with the online status instead of AvatarLoader.
            holder.repostUserIcon.setAvatar(user.avatar, user.onLineStatus)

            val verifyIconUrl = user.honourIcon
            if (verifyIconUrl.isNullOrBlank()) {
                holder.repostIvVerify.visibility = View.GONE
            } else {
                val verifiedType = verifiedIconRes(user.verifiedInfo?.verifiedType)
                holder.repostIvVerify.visibility = View.VISIBLE
                // only load while the hosting activity is still alive
                val verifyIconView = holder.repostIvVerify
                val requestManager = if (verifyIconView.context.isActivityAlive()) Glide.with(verifyIconView) else null
                requestManager
                    ?.asBitmap()
                    ?.U0(verifiedType)
                    ?.load(verifyIconUrl)
                    ?.into(holder.repostIvVerify)
            }

            var name: CharSequence? = ResourceUtils.safeText(user.stageName)
            if (!TextUtils.isEmpty(name)) {
                name = name?.trim { it <= ' ' }
            }
            holder.repostUserName.setNameWithOptions(name, 0, 0)
            if (!NumberFormatUtils.isEmptyString(user.userNameColorModel.baseColor)
                && !NumberFormatUtils.isEmptyString(user.userNameColorModel.lightColor)
            ) {
                holder.repostUserName.setColors(
                    user.userNameColorModel.baseColor,
                    user.userNameColorModel.lightColor
                )
            }
            holder.repostUserName.setTextColor(
                if (user.isCanShowVipNameColor()) {
                    user.vipNameColor()
                } else {
                    ResourceUtils.getColorCompat(SharedR.color.I1)
                }
            )

            holder.repostFollow.visibility = if (user.isFollowed || UserManager.isCurrentUser(user.userID)) View.GONE else View.VISIBLE
            holder.repostBtnSayHi.visibility = if (user.isFollowed && !UserManager.isCurrentUser(user.userID)) View.VISIBLE else View.GONE
        } else {
            holder.repostUserName.setName("")
            holder.repostFollow.visibility = View.GONE
            holder.repostBtnSayHi.visibility = View.GONE
        }

        val desc = model?.tweetBean?.getText()
        // The collapsed trim text is set on every bind, even when the description ends up hidden.
        holder.repostDesc.setTrimCollapsedText(".")
        if (!desc.isNullOrEmpty()) {
            holder.repostDesc.visibility = View.VISIBLE
            HashtagUtils.setHashtagText(desc, holder.repostDesc)
        } else {
            holder.repostDesc.visibility = View.GONE
        }

        // The icon is wired to onOwnerNameClick, which logs an avatar click, and the name is wired
        // to onOwnerAvatarClick, which logs a name click.
        holder.repostUserIcon.setOnClickListener { onOwnerNameClick(this, holder, model, user, it) }
        holder.repostUserName.setOnClickListener { onOwnerAvatarClick(this, holder, model, user, it) }
        holder.repostFollow.setOnDebouncedClick { onOwnerFollowClick(holder, user, this, model) }
        holder.repostBtnSayHi.setOnDebouncedClick { openHalfChatFromRepost(this, user) }
    }

    /**
     * Bound to the user name in the normal layout. It logs a general click, then an avatar click
     * with the user id, and then calls clickUserAvatar; each log gets its own map.
     */
    private fun onNameClick(
        holder: FamilyMomentImagePlayViewHolder,
        viewHolder: TrendTweetImagePlayViewHolder,
        model: TrendTweetImageViewModel?,
        user: UserModel?,
        view: View
    ) {
        holder.interaction?.logClick(holder.buildTrackParams(viewHolder, model))
        holder.interaction?.logUserAvatarClick(holder.buildTrackParams(viewHolder, model), user?.userID)
        holder.interaction?.clickUserAvatar(view.context, user?.userID)
    }

    /**
     * Bound to the avatar in the normal layout. It logs a general click and a name click, and then
     * calls clickUserName with the user id.
     */
    private fun onAvatarClick(
        holder: FamilyMomentImagePlayViewHolder,
        viewHolder: TrendTweetImagePlayViewHolder,
        model: TrendTweetImageViewModel?,
        user: UserModel?,
        view: View
    ) {
        holder.interaction?.logClick(holder.buildTrackParams(viewHolder, model))
        holder.interaction?.logUserNameClick(holder.buildTrackParams(viewHolder, model), user?.userID)
        holder.interaction?.clickUserName(view.context, user?.userID)
    }

    /**
     * Both logs are sent before any check, so a click is logged even when nothing else happens.
     */
    private fun onFollowClick(
        viewHolder: TrendTweetImagePlayViewHolder,
        user: UserModel?,
        holder: FamilyMomentImagePlayViewHolder,
        model: TrendTweetImageViewModel?
    ) {
        val view = viewHolder.followView
        val context = view.context
        val userId = user?.userID
        val params = holder.buildTrackParams(viewHolder, model)
        holder.interaction?.logClick(params)
        holder.interaction?.logFollowClick(userId, params)
        // A null context or a null user id stops here, after logging.
        if (context == null) return
        if (userId == null) return
        // When isLoggedIn() is true, a login dialog is shown; on success the model is added to
        // SquareManager, and no follow call is made.
        if (UserManager.isLoggedIn()) {
            LoginDialogHelper.showLoginDialog(view.context, false) { _, success ->
                if (success) {
                    SquareManager.getInstance().add(model)
                }
            }
            return
        }
        // A follow is only requested for a known user who is not already followed.
        if (user != null && !user.isFollowed) {
            holder.interaction?.follow(user, params)
        }
    }

    /**
     * Returns silently if the item's context does not resolve to an AppCompatActivity or the user
     * is null. Otherwise it shows the profile fragment under the tag "newHalfChatFragment".
     */
    private fun openHalfChat(holder: FamilyMomentImagePlayViewHolder, user: UserModel?) {
        val activity = holder.itemView.context.findActivity() as? AppCompatActivity ?: return
        val fm = activity.supportFragmentManager
        user ?: return
        UserProfileNavigator.openProfile(user).showFragment(fm, "newHalfChatFragment")
    }

    /**
     * Same flow as onFollowClick, for the shared follow button while it shows the reposted author.
     */
    private fun onRepostFollowClick(
        viewHolder: FamilyMomentImagePlayViewHolder,
        user: UserModel?,
        holder: FamilyMomentImagePlayViewHolder,
        model: TrendTweetImageViewModel?
    ) {
        val view = viewHolder.followView
        val context = view.context
        val userId = user?.userID
        val params = holder.buildTrackParams(viewHolder, model)
        holder.interaction?.logClick(params)
        holder.interaction?.logFollowClick(userId, params)
        if (context == null) return
        if (userId == null) return
        if (UserManager.isLoggedIn()) {
            LoginDialogHelper.showLoginDialog(view.context, false) { _, success ->
                if (success) {
                    SquareManager.getInstance().add(model)
                }
            }
            return
        }
        if (user != null && !user.isFollowed) {
            holder.interaction?.follow(user, params)
        }
    }

    /**
     * Called from the shared say-hi button in the repost layout, with the reposted author; the
     * flow is the same as openHalfChat.
     */
    private fun openHalfChatFromRepostBtn(holder: FamilyMomentImagePlayViewHolder, user: UserModel?) {
        val activity = holder.itemView.context.findActivity() as? AppCompatActivity ?: return
        val fm = activity.supportFragmentManager
        user ?: return
        UserProfileNavigator.openProfile(user).showFragment(fm, "newHalfChatFragment")
    }

    /**
     * Called from the repost strip's say-hi button with the item's own user; the flow and fragment
     * tag are the same as openHalfChat.
     */
    private fun openHalfChatFromRepost(holder: FamilyMomentImagePlayViewHolder, user: UserModel?) {
        val activity = holder.itemView.context.findActivity() as? AppCompatActivity ?: return
        val fm = activity.supportFragmentManager
        user ?: return
        UserProfileNavigator.openProfile(user).showFragment(fm, "newHalfChatFragment")
    }

    /**
     * The repost-layout name handler uses the same logging and navigation as onNameClick, applied
     * to the reposted author.
     */
    private fun onRepostNameClick(
        holder: FamilyMomentImagePlayViewHolder,
        viewHolder: FamilyMomentImagePlayViewHolder,
        model: TrendTweetImageViewModel?,
        user: UserModel?,
        view: View
    ) {
        holder.interaction?.logClick(holder.buildTrackParams(viewHolder, model))
        holder.interaction?.logUserAvatarClick(holder.buildTrackParams(viewHolder, model), user?.userID)
        holder.interaction?.clickUserAvatar(view.context, user?.userID)
    }

    /**
     * The repost-layout avatar handler mirrors onAvatarClick for the reposted author.
     */
    private fun onRepostAvatarClick(
        holder: FamilyMomentImagePlayViewHolder,
        viewHolder: FamilyMomentImagePlayViewHolder,
        model: TrendTweetImageViewModel?,
        user: UserModel?,
        view: View
    ) {
        holder.interaction?.logClick(holder.buildTrackParams(viewHolder, model))
        holder.interaction?.logUserNameClick(holder.buildTrackParams(viewHolder, model), user?.userID)
        holder.interaction?.clickUserName(view.context, user?.userID)
    }

    /**
     * Bound to the repost strip's avatar icon. It logs an avatar click and opens via
     * clickUserAvatar for the item's own user.
     */
    private fun onOwnerNameClick(
        holder: FamilyMomentImagePlayViewHolder,
        viewHolder: FamilyMomentImagePlayViewHolder,
        model: TrendTweetImageViewModel?,
        user: UserModel?,
        view: View
    ) {
        holder.interaction?.logClick(holder.buildTrackParams(viewHolder, model))
        holder.interaction?.logUserAvatarClick(holder.buildTrackParams(viewHolder, model), user?.userID)
        holder.interaction?.clickUserAvatar(view.context, user?.userID)
    }

    /**
     * Bound to the repost strip's name. It logs a name click and opens via clickUserName for the
     * item's own user.
     */
    private fun onOwnerAvatarClick(
        holder: FamilyMomentImagePlayViewHolder,
        viewHolder: FamilyMomentImagePlayViewHolder,
        model: TrendTweetImageViewModel?,
        user: UserModel?,
        view: View
    ) {
        holder.interaction?.logClick(holder.buildTrackParams(viewHolder, model))
        holder.interaction?.logUserNameClick(holder.buildTrackParams(viewHolder, model), user?.userID)
        holder.interaction?.clickUserName(view.context, user?.userID)
    }

    /**
     * Same flow as onFollowClick, but its context comes from the repost strip's follow button and
     * it follows the item's own user.
     */
    private fun onOwnerFollowClick(
        viewHolder: FamilyMomentImagePlayViewHolder,
        user: UserModel?,
        holder: FamilyMomentImagePlayViewHolder,
        model: TrendTweetImageViewModel?
    ) {
        val view = viewHolder.repostFollow
        val context = view.context
        val userId = user?.userID
        val params = holder.buildTrackParams(viewHolder, model)
        holder.interaction?.logClick(params)
        holder.interaction?.logFollowClick(userId, params)
        if (context == null) return
        if (userId == null) return
        if (UserManager.isLoggedIn()) {
            LoginDialogHelper.showLoginDialog(view.context, false) { _, success ->
                if (success) {
                    SquareManager.getInstance().add(model)
                }
            }
            return
        }
        if (user != null && !user.isFollowed) {
            holder.interaction?.follow(user, params)
        }
    }
}
