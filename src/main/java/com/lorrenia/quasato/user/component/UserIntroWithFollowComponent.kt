/*
 * Renders one list row for a user: avatar, name with level and noble styling, reason and subtitle
 * lines, family badge, room state label, and a follow button or chat icon, all from a
 * UserIntroModel. getViewHolder inflates the row and attaches click handlers once per holder.
 * onBindData stores the current model in the tags of the clickable views, so those handlers always
 * act on the model bound last. Clicks and first visibility are passed to optional listeners, and
 * RecommendLogger is one such listener that turns them into analytics events.
 */
package com.lorrenia.quasato.user.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils as DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import androidx.core.graphics.ColorUtils.setAlphaComponent as withAlpha
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.quasato.shared.view.FollowButtonView
import com.lorrenia.quasato.shared.view.RoomStateLabelView
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.MessageItemComparable
import com.lorrenia.quasato.user.model.NobleUserModel
import com.lorrenia.quasato.user.model.PortraitPendantInfo
import com.lorrenia.quasato.user.model.RecommendFriendItemRecommendReasonUser
import com.lorrenia.quasato.user.model.UserFamily
import com.lorrenia.quasato.user.model.UserNameColorModel
import com.lorrenia.quasato.user.model.UserRoomModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import com.lorrenia.quasato.user.view.FindFriendAvatarListView
import com.lorrenia.quasato.user.view.UserNameView
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * horizontalEdge becomes the left and right margin of every row; showChat lets a caller turn off
 * the chat icon even for users the model marks as chattable.
 */
class UserIntroWithFollowComponent(
    private val horizontalEdge: Int = 0,
    val showChat: Boolean = true
) : TraceLegoComponent<UserIntroWithFollowComponent.ViewHolder, UserIntroWithFollowComponent.UserIntroModel>() {

    @JvmField
    var onFollowListener: FollowListener? = null
    @JvmField
    var onChatListener: ChatListener? = null

    @JvmField
    var showFollow: Boolean = true
    /**
     * When true, the user level passed to the name view is forced to 0, whatever the model holds.
     */
    var mIsHideUserLevel: Boolean = false
    @JvmField
    var onRoomStateLabelListener: RoomStateLabelListener? = null
    @JvmField
    var onLogRecommendListener: RecommendLogListener? = null

    /**
     * Click handlers are attached here once per holder, not per bind; each one reads the model
     * from a view tag that onBindData refreshes, so recycled holders never act on stale data.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_intro_with_follow, parent, false)
        val viewHolder = ViewHolder(view)
        // The cast works because inflating with the parent gives RecyclerView layout params, which
        // extend MarginLayoutParams; only the horizontal margins are set, top and bottom stay 0.
        viewHolder.itemView.layoutParams = (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(horizontalEdge, 0, horizontalEdge, 0)
        }

        viewHolder.itemView.setOnClickListener { v ->
            val data = v.tag as? UserIntroModel
            // Nothing happens when the model has no userId, so no profile opens and no click is
            // logged.
            data?.userId?.let {
                onFollowListener?.onEnterProfile(it, data.recommendInfo)
                onLogRecommendListener?.onLogClickRecommendUser(data, viewHolder.layoutPosition)
            }
        }

        viewHolder.avatar.setOnClickListener { v ->
            val data = v.tag as? UserIntroModel
            data?.userId?.let {
                onFollowListener?.onEnterProfile(it, data.recommendInfo)
                onLogRecommendListener?.onLogClickRecommendUser(data, viewHolder.layoutPosition)
            }
        }

        // The room type, room id and user id are forwarded as they are, even when the model has no
        // room and the first two are null.
        viewHolder.roomStateLabel.setOnClickListener { v ->
            val data = v.tag as? UserIntroModel
            data?.let { onRoomStateLabelListener?.onRoomStateClick(it.room?.roomType, it.room?.roomId, it.userId) }
        }

        viewHolder.followBtn.setOnClickListener { v ->
            val data = v.tag as? UserIntroModel
            // A model without userId still calls onFollow, with an empty string as the id; the
            // follow click is logged either way.
            data?.let { onFollowListener?.onFollow(it.userId ?: "") }
            data?.let {
                onLogRecommendListener?.onLogClickRecommendUserFollow(it, viewHolder.layoutPosition)
            }
        }

        viewHolder.imgChat.setOnClickListener { v ->
            val data = v.tag as? UserIntroModel
            data?.let { onChatListener?.onChat(it.insideUser) }
        }

        // The avatar list reports which reason user was tapped; the row's model comes from the
        // item view's tag, so both are logged together.
        viewHolder.recommendAvatarList.setClickRecommendAvatar(object : FindFriendAvatarListView.RecommendAvatarClickListener {
            override fun onClick(recommendUser: RecommendFriendItemRecommendReasonUser) {
                val data = viewHolder.itemView.tag as? UserIntroModel
                data?.let { onLogRecommendListener?.onLogClickReasonUserAvatar(it, viewHolder.layoutPosition, recommendUser) }
            }
        })

        return viewHolder
    }

    /**
     * Tags must be set first because every click handler from getViewHolder reads its model from
     * them.
     */
    override fun onBindData(holder: ViewHolder, model: UserIntroModel) {
        holder.itemView.tag = model
        holder.avatar.tag = model
        holder.roomStateLabel.tag = model
        holder.followBtn.tag = model
        holder.imgChat.tag = model

        initCorner(model, holder)

        val level = model.userLevel
        // Two levels reach the name view: userLevel, replaced by 0 when mIsHideUserLevel is set,
        // and getLevel(), which is 0 when the VIP tag is hidden.
        model.apply {
            val userLevel = if (mIsHideUserLevel) 0 else level
            holder.username.setUserInfo(this.username
                ?: "", userLevel, model.getLevel(), model.getDisplayName())
        }
        holder.username.setTextColor(if (model.hideVipTag) model.getVipNameColorInt() else ResourceUtils.getColor(color.I1))
        // The badge and animated name colors apply only when isNoble and isNobleVisible are both
        // true; the animation also needs non-empty base and light colors, otherwise it is stopped.
        if (model.isNoble == true && model.isNobleVisible == true) {
            if (model.nobleUser != null) {
                holder.username.setNobleUserImg(model.nobleUser?.nobleImage)
                if (!NumberFormatUtils.isEmpty(model.nameColor?.baseColor) && !NumberFormatUtils.isEmpty(model.nameColor?.lightColor)) {
                    holder.username.setAnimationColors(model.nameColor?.baseColor, model.nameColor?.lightColor)
                    holder.username.setColorAnimationStart(true)
                } else {
                    holder.username.setColorAnimationStart(false)
                }
            }
        } else {
            holder.username.setNobleUserImg("")
            holder.username.setColorAnimationStart(false)
        }
        holder.username.setFamilySlogan(model.family)

        val reason = model.reason

        if (reason.isNullOrEmpty()) {
            holder.reason.visibility = View.GONE
        } else {
            holder.reason.visibility = View.VISIBLE
            holder.reason.text = model.reason
        }

        val subTitle = model.subtitle
        // The subtitle line is hidden when hideSubtitle is set, even if a subtitle text exists.
        if (model.hideSubtitle || subTitle.isNullOrEmpty()) {
            holder.txtRole.visibility = View.GONE
        } else {
            holder.txtRole.text = model.subtitle
            holder.txtRole.visibility = View.VISIBLE
        }

        val tagText = model.tagText
        if (tagText.isNullOrEmpty()) {
            holder.tvFamilyLabel.visibility = View.GONE
        } else {
            holder.tvFamilyLabel.text = model.tagText
            holder.tvFamilyLabel.visibility = View.VISIBLE
            // The tag background tint is parsed from tagBackgroundColor with 0xFFDCECFF as the
            // fallback, then its alpha is replaced by 128, about half opacity, whichever color was
            // chosen.
            holder.tvFamilyLabel.backgroundTintList = ColorStateList.valueOf(
                withAlpha(
                    DeepLinkValidator.parseColorOrDefault(model.tagBackgroundColor, 0xFFDCECFF.toInt()),
                    128
                )
            )
            // The tag text color falls back to white when tagTextColor gives none.
            holder.tvFamilyLabel.setTextColor(DeepLinkValidator.parseColorOrDefault(model.tagTextColor, Color.WHITE))
        }

        if (model.recommendUsers.isEmptyOrNull()) {
            holder.recommendAvatarList.visibility = View.GONE
        } else {
            holder.recommendAvatarList.visibility = View.VISIBLE
            holder.recommendAvatarList.setItemList(model.recommendUsers)
        }

        processFollow(holder, model)

        holder.avatar.setAvatarInfo(model.avatarUrl,
            model.verifiedInfo?.verifiedType,
            model.pendantInfo?.url, badgeType = model.pendantInfo?.type,
            webpUrl = model.avatarFrame)

        // 房间状态
        if (!model.room?.roomType.isNullOrEmpty()) {
            // The label is shown only when a RoomStateLabelListener is set and shouldShowRoomState
            // returns false; a missing listener, a true result or a null result all take the run
            // branch and hide it.
            onRoomStateLabelListener?.shouldShowRoomState(model.room?.roomType, model.room?.roomId)?.takeIf { !it }?.let {
                holder.roomStateLabel.visibility = View.VISIBLE
                model.room?.let {
                    // applyType gets !isShow, and isShow is then set to true, so only the first
                    // bind of this room passes true and every later rebind passes false.
                    holder.roomStateLabel.applyType(it.roomType, !it.isShow)
                    it.isShow = true
                }
            } ?: run {
                holder.roomStateLabel.visibility = View.GONE
            }
        } else {
            holder.roomStateLabel.visibility = View.GONE
        }

        // ==============家族标识===============
        // 入驻家族信息
        updateFamilySlogan(holder, model.userFamily)

        //===========需要隐藏的==========
        holder.recommendAvatarList.parent?.let { v ->
            val visibility = if (holder.recommendAvatarList.visibility == View.VISIBLE ||
                holder.reason.visibility == View.VISIBLE) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
            (v as? ViewGroup)?.visibility = visibility
        }

        (holder.txtRole.parent as? ViewGroup)?.visibility =
            if (holder.txtRole.visibility == View.VISIBLE ||
                holder.lytFamilySlogan.visibility == View.VISIBLE) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }


        // Values 1, 2 and 3 each pick a drawable background; any other value, including the
        // default 0, gives a plain white background.
        when (model.backgroundType) {
            3 -> {
                holder.itemView.setBackgroundResource(R.drawable.x)
            }
            1 -> {
                holder.itemView.setBackgroundResource(R.drawable.z)
            }
            2 -> {
                holder.itemView.setBackgroundResource(R.drawable.y)
            }
            else -> {
                holder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * viewLogged lives on the model, not the holder, so the show event fires once per model object
     * even if the row scrolls out and is bound again.
     */
    override fun onViewVisible(holder: ViewHolder, model: UserIntroModel) {
        if (!model.viewLogged) {
            model.viewLogged = true
            onLogRecommendListener?.onLogShowRecommendUser(model, holder.layoutPosition)
        }
    }

    /**
     * Radius is 12dp. For example, roundTop true and roundBottom null round the two top corners by
     * 12dp and keep the bottom corners square; null counts as false. It has effect only when the
     * row view is an EnhancedRelativeLayout.
     */
    private fun initCorner(data: UserIntroModel, viewHolder: ViewHolder) {
        val roundRadius = 12.dp.toFloat()
        val topLefRightTop = if (data.roundTop == true) roundRadius else 0f
        val bottomLeftRightButtom = if (data.roundBottom == true) roundRadius else 0f
        (viewHolder.itemView as? EnhancedRelativeLayout)?.setCornerRadius(topLefRightTop, topLefRightTop, bottomLeftRightButtom, bottomLeftRightButtom)
    }

    /**
     * For the current user, both actions are hidden and only the "me" text may show. For others,
     * the chat icon replaces the follow button only when the model allows chat, showChat is true
     * and a chat listener exists; otherwise the follow button shows and is disabled once followed.
     */
    private fun processFollow(holder: ViewHolder, model: UserIntroModel) {
        if (UserManager.isCurrentUser(model.userId)) {
            holder.followBtn.visibility = View.GONE
            holder.imgChat.visibility = View.GONE

            if (model.showIsMe) {
                holder.txtIsMe.visibility = View.VISIBLE
            } else {
                holder.txtIsMe.visibility = View.GONE
            }
        } else {
            holder.txtIsMe.visibility = View.GONE
            if (model.canChat && showChat && onChatListener != null) {
                holder.imgChat.visibility = View.VISIBLE
                holder.followBtn.visibility = View.GONE
            } else {
                holder.imgChat.visibility = View.GONE
                holder.followBtn.visibility = View.VISIBLE
                holder.followBtn.isEnabled = !model.followed
                holder.followBtn.setFollowState(model.canChat, model.followed)
            }
        }
    }

    /**
     * The block is hidden when there is no family or when both icon and slogan are empty; a family
     * with only a background URL is still hidden.
     */
    private fun updateFamilySlogan(holder: ViewHolder, family: UserFamily?) {
        if (family == null || (family.icon.isNullOrEmpty()
                && family.slogan.isNullOrEmpty())) {
            holder.lytFamilySlogan.visibility = View.GONE
            return
        }

        holder.lytFamilySlogan.visibility = View.VISIBLE

        // androidBackground is preferred; background is used only when androidBackground is null
        // or empty.
        val backgroundUrl = if (!TextUtils.isEmpty(family.androidBackground)) family.androidBackground else family.background
        // Glide is started only when isValidContext passes; otherwise the background load is
        // skipped and the block shows without it.
        val backgroundRequestManager = if (holder.lytFamilySlogan.context.isValidContext()) Glide.with(holder.lytFamilySlogan) else null
        // The background is loaded as a bitmap and handed to NinePatchTransformation together with
        // the block view.
        backgroundRequestManager?.asBitmap()?.load(backgroundUrl)?.into(
            NinePatchTransformation(
                holder.itemView.context,
                holder.lytFamilySlogan
            )
        )

        if (!TextUtils.isEmpty(family.icon)) {
            val iconContext = holder.ivSlogan.context
            // The icon load is skipped when the icon view has no context or isValidContext fails,
            // but the icon view is still made visible.
            val iconRequestManager = if (iconContext != null && iconContext.isValidContext()) Glide.with(iconContext) else null
            iconRequestManager?.load(family.icon)?.into(holder.ivSlogan)
            holder.ivSlogan.visibility = View.VISIBLE
        } else {
            holder.ivSlogan.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(family.slogan)) {
            holder.tvSlogan.text = family.slogan
            holder.tvSlogan.visibility = View.VISIBLE
        } else {
            holder.tvSlogan.visibility = View.GONE
        }

        // The click handler is attached only when family_id is non-null; the id is turned into a
        // string to build the family URL, which DeepLinkRouter then opens.
        family.family_id?.let { familyId ->
            holder.lytFamilySlogan.setOnClickListener {
                DeepLinkRouter.route(holder.itemView.context, CommunityRouter.buildFamilyUrl(familyId.toString()))
            }
        }
    }

    /**
     * Row data for one user, filled from JSON for the fields with SerializedName and set directly
     * for the rest.
     */
    class UserIntroModel : MessageItemComparable {

        /**
         * The first two sort values are fixed; only sortWeight changes between items.
         */
        override fun getSortBy(): MessageItemComparable.SortByInfo {
            return MessageItemComparable.SortByInfo(800, 0, sortWeight.toLong())
        }
        var sortWeight: Int = 0

        @JvmField
        var userId: String? = null
        @JvmField
        var alias: String? = null
        @JvmField
        var username: String? = null  //用户名
        @JvmField
        var subtitle: String? = null // 身份描述
        @JvmField
        var tagTextColor: String? = null
        @JvmField
        var tagBackgroundColor: String? = null
        // 家族信息
        @JvmField
        var tagText: String? = null
        @JvmField
        var hideSubtitle: Boolean = false
        /**
         * Used only when the row is the current user: true shows the "me" text where the chat or
         * follow action would be.
         */
        @JvmField
        var showIsMe = false //我的关注列表关注自己，显示私聊位置显示"自己"字样
        @JvmField
        var followed: Boolean = false
        @JvmField
        var canChat: Boolean = false    //是否可以私聊
        // 在线
        @JvmField
        var isOnline: Boolean = false
        @JvmField
        var verifiedInfo: VerifiedInfoModel? = null //三方认证模块

        // 装扮信息
        @JvmField
        var avatarFrame: String? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var reason: String? = null  //推荐理由
        @JvmField
        var level: Int = 0
        @JvmField
        var nameDefault: String? = null
        @JvmField
        var nameLocalized: String? = null  //国际化用户名
        @JvmField
        var userLevel: Int = 0

        @SerializedName(value = "is_hide_vip_tag")
        var hideVipTag: Boolean = false
        @SerializedName("noble_privilege")
        var nobleUser: NobleUserModel? = null
        @SerializedName("name_high")
        var nameColor: UserNameColorModel? = null

        // 徽章
        @SerializedName("portrait_pendant_info")
        var pendantInfo: PortraitPendantInfo? = null

        // 入驻家族
        @SerializedName("family")
        var family: Family? = null

        @SerializedName("vip_name_color")
        var vipNameColor: String? = null

        /**
         * Set by onViewVisible so the show event is logged once per model.
         */
        @JvmField
        var viewLogged: Boolean = false
        @JvmField
        var recommendInfo: String? = null

        // 房间
        @SerializedName("room")
        var room: UserRoomModel? = null

        @SerializedName("inside_user_model")
        var insideUser: InsideUserModel? = null

        var userFamily: UserFamily? = null//用户家族信息

        /**
         * Read by initCorner; null is treated like false.
         */
        @JvmField
        var roundTop: Boolean? = null
        @JvmField
        var roundBottom: Boolean? = null
        /**
         * Picks the row background in onBindData; only 1, 2 and 3 map to drawables.
         */
        @JvmField
        var backgroundType: Int = 0
        @JvmField
        var recommendUsers: List<RecommendFriendItemRecommendReasonUser>? = null

        @SerializedName("is_noble")
        var isNoble: Boolean? = false
        @SerializedName("is_noble_visiable")
        var isNobleVisible: Boolean? = false

        /**
         * Needs all three: level above 0, VIP tag not hidden, and a non-empty vipNameColor.
         */
        fun hasVipNameColor() = (level > 0 && !hideVipTag && !TextUtils.isEmpty(vipNameColor))

        /**
         * Null when the VIP tag is hidden; otherwise nameLocalized or nameDefault, chosen by
         * ResourceUtils.isLocalizedLanguage().
         */
        fun getDisplayName() = if (hideVipTag) null else if (ResourceUtils.isLocalizedLanguage()) nameLocalized else nameDefault
        fun getLevel() = if (hideVipTag) 0 else level
        /**
         * Parses vipNameColor and falls back to the fixed "#ff4572" value when it gives no color.
         */
        fun getVipNameColorInt(): Int {
            val default = Color.parseColor("#ff4572")
            return ColorUtils.parseColor(vipNameColor, default)
        }
    }

    /**
     * onEnterProfile gets the model's recommendInfo from row and avatar clicks.
     */
    interface FollowListener {
        fun onFollow(userID: String)
        fun onEnterProfile(userID: String, rInfo: String? = null)
    }

    interface ChatListener {
        fun onChat(user: InsideUserModel?)
    }

    /**
     * onBindData shows the room label only when shouldShowRoomState returns false.
     */
    interface RoomStateLabelListener {
        fun shouldShowRoomState(type: String?, roomId: String?): Boolean?
        fun onRoomStateClick(type: String?, roomId: String?, uid: String?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: BadgeAvatarView by bindView(R.id.Q)
        val username: UserNameView by bindView(R.id.R2)
        val reason: TextView by bindView(R.id.J2)
        val txtRole: TextView by bindView(R.id.e3)
        val tvFamilyLabel: TextView by bindView(R.id.m2)
        val txtIsMe: TextView by bindView(R.id.Z2)

        //用户所属家族信息标签
        val ivSlogan: ImageView by bindView(R.id.I0)
        val tvSlogan: TextView by bindView(R.id.F2)
        val lytFamilySlogan: View by bindView(R.id.L0)

        val roomStateLabel: RoomStateLabelView by bindView(R.id.w)
        val followBtn: FollowButtonView by bindView(R.id.J)
        val imgChat: ImageView by bindView(R.id.R)
        val recommendAvatarList: FindFriendAvatarListView by bindView(R.id.t1)

        override fun toString(): String {
            return "VH[${ViewHolder::class.simpleName}]${super.toString()}"
        }
    }

    /**
     * Every position passed here is the holder's layoutPosition at the time of the event.
     */
    interface RecommendLogListener {
        fun onLogShowRecommendUser(model: UserIntroModel, position: Int)

        fun onLogClickRecommendUser(model: UserIntroModel, position: Int)

        fun onLogClickRecommendUserFollow(model: UserIntroModel, position: Int)

        fun onLogClickReasonUserAvatar(model: UserIntroModel, position: Int, reasonUserAvatar: RecommendFriendItemRecommendReasonUser)
    }

    /**
     * Each event name is optional; a null or empty name turns that event off, while the other
     * events still log.
     */
    class RecommendLogger(private val showEventName: String? = null,
                          private val clickEventName: String? = null,
                          private val clickFollowEventName: String? = null,
                          private val clickReasonUserAvatarEventName: String? = null) : RecommendLogListener {


        /**
         * target_uid is the userId parsed as a Long, or -1 when the id is null or not numeric, for
         * example "abc" gives -1; r_info may be null.
         */
        private fun logEvent(eventName: String?, model: UserIntroModel, position: Int) {
            eventName.takeIf { !it.isNullOrEmpty() }?.let {
                AnalyticsTracker2.track(it,
                    AnalyticsTracker2.EventBuilder()
                        .putLong("target_uid", model.userId?.toLongOrNull() ?: -1L)
                        .putInt("index_pos", position)
                        .putString("r_info", model.recommendInfo))
            }
        }

        override fun onLogShowRecommendUser(model: UserIntroModel, position: Int) {
            logEvent(showEventName, model, position)
        }

        override fun onLogClickRecommendUser(model: UserIntroModel, position: Int) {
            logEvent(clickEventName, model, position)
        }

        override fun onLogClickRecommendUserFollow(model: UserIntroModel, position: Int) {
            logEvent(clickFollowEventName, model, position)
        }

        /**
         * Sends the same fields as logEvent, plus reason_user_id for the tapped reason user, under
         * its own event name.
         */
        override fun onLogClickReasonUserAvatar(model: UserIntroModel, position: Int, reasonUserAvatar: RecommendFriendItemRecommendReasonUser) {
            clickReasonUserAvatarEventName.takeIf { !it.isNullOrEmpty() }?.let {
                AnalyticsTracker2.track(it,
                    AnalyticsTracker2.EventBuilder()
                        .putLong("target_uid", model.userId?.toLongOrNull() ?: -1L)
                        .putInt("index_pos", position)
                        .putString("r_info", model.recommendInfo)
                        .putString("reason_user_id", reasonUserAvatar.userId))
            }
        }

    }
}
