/*
 * Binds recommended-family rows in a RecyclerView list. Each FamilyInfoBean is reduced to a
 * FamilyItemModel whose join status is worked out once, and bind fills the cover, level icon,
 * title, member count, a reason-or-online-avatars area, the join button and the trait labels from
 * that model. Row clicks and join-button clicks first send analytics events and then pass the
 * family id to the host's FamilyClickListener. The same listener also receives rows reported by
 * checkOutOfScreen. The model's shown flag is written back on the first bind, so the show event
 * fires once per model instance rather than once per rebind.
 */
package com.lorrenia.quasato.familylib.component

import account.UserManager
import adapter.AdapterDelegate
import analytics.LogRecorder
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils as StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.shared.view.flow.FlowLayout
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import com.lorrenia.quasato.user.view.AvatarListView
import com.lorrenia.quasato.user.R as UserR
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import imageloader.ImageLoader
import logging.LogParams

/**
 * Adapter delegate for FamilyItemModel items. logParams supplies the page and source names passed
 * to LogRecorder and the source field of every AnalyticsTracker event sent here.
 */
class FamilyRecommendDelegate(
    private val logParams: LogParams,
    private val interaction: FamilyClickListener,
    private val currentPage: String
) : AdapterDelegate<FamilyRecommendDelegate.FamilyViewHolder, FamilyRecommendDelegate.FamilyItemModel>() {

    /**
     * Display model built from the server bean. Of its mutable fields, shown is the only one this
     * delegate writes back.
     */
    class FamilyItemModel(
        @JvmField val familyId: String?,
        @JvmField val coverUrl: String?,
        @JvmField val levelIcon: String?,
        @JvmField val familyName: String?,
        @JvmField val onlineCount: Int,
        @JvmField val totalCount: Int,
        @JvmField val maxCount: Int,
        @JvmField val onlineAvatars: List<String?>?,
        @JvmField val memberAvatars: List<String>?,
        @JvmField val reasonInfo: Pair<String?, String?>?, //推荐理由
        @JvmField var joinStatus: Int, //入家族状态, 0=已加入 1=可加入 2=申请中 3=满员 4=加入方式为2
        @JvmField val relationUsers: List<com.lorrenia.quasato.general.bean.FamilySimpleUserModel>?, //推荐理由相关人
        @JvmField val familyLabel: FamilyInfoBean.FamilyLabel?,
        @JvmField var shown: Boolean = false,
        val rInfo: String? = null,
        val traitLabels: List<FamilyTraitLabel>? = null,
    ) {
        /**
         * memberAvatars maps null avatars to empty strings, so it keeps one entry per member,
         * while onlineAvatars keeps nulls. reasonInfo is always a Pair, holding two nulls when the
         * bean has no reason.
         */
        constructor(familyInfo: FamilyInfoBean) : this(
            familyInfo.id, familyInfo.coverUrl, familyInfo.level?.icon, familyInfo.name, familyInfo.onlineCount,
            familyInfo.totalCount, familyInfo.maxCount, familyInfo.onLineUsers?.map { it.avatar },
            familyInfo.memberUsers?.map { it.avatar ?: "" }, Pair(familyInfo.reason?.icon, familyInfo.reason?.text),
            when {
                // The checks run in order and the first match wins. A family that is full and also
                // has joinType 2 gets 3, not 4: with totalCount 50, maxCount 50 and joinType 2 the
                // result is 3.
                familyInfo.isInFamily() -> 0
                familyInfo.isApplying() -> 2
                // Only exact equality counts as full, so a totalCount above maxCount falls through
                // to 4 or 1.
                familyInfo.totalCount == familyInfo.maxCount -> 3
                familyInfo.joinType == 2 -> 4
                else -> 1
            },
            familyInfo.reason?.relationUsers, familyInfo.familyLabel,
            rInfo = familyInfo.rInfo,
            traitLabels = familyInfo.traitLabels,
        )

    }

    override fun onCreateViewHolder(parent: ViewGroup): FamilyViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.O0, parent, false).run {
            FamilyViewHolder(this)
        }
    }

    override fun bind(holder: FamilyViewHolder, model: FamilyItemModel) {
        // The same transform array is applied to the thumbnail and to the main request, so both
        // the color tile and the loaded cover are center-cropped with 8dp rounded corners.
        val transformation = arrayOf(i_2(), RoundedCorners(DensityUtils.dp2px(8f)))
        // The thumbnail request loads the color resource itself, giving a rounded tile while the
        // cover URL loads.
        val thumbnail = ImageLoader.with(holder.imgCover).load(GeneralR.color.q).transforms(*transformation)
        ImageLoader.with(holder.imgCover).load(model.coverUrl).placeholder(GeneralR.color.q).thumbnail(thumbnail).error(
            GradientDrawable().apply {
                setColor(ResourceUtils.getColor(GeneralR.color.q))
                cornerRadius = ResourceUtils.dpToPx(8).toFloat()
            }
        ).transforms(*transformation).into(holder.imgCover)
        ImageLoader.with(holder.imgLevel).load(model.levelIcon).into(holder.imgLevel)
        holder.txtTitle.setName(model.familyName)
        holder.txtTitle.setFamilyLabel(model.familyLabel?.type, model.familyLabel?.icon, model.familyLabel?.deeplink)
        bindTitle(holder, model)

        // 头像不少于3个时显示在线总数
        var onlineCount = model.onlineAvatars?.size ?: 0
        // With 2 avatars and an onlineCount of 40 the row shows 2; with 3 avatars it shows 40. A
        // null list gives 0.
        if (onlineCount >= 3) {
            onlineCount = model.onlineCount
        }
        val remark = model.reasonInfo?.second
        // Reason text takes priority over online avatars, and the area is hidden only when both
        // are absent.
        if (!remark.isNullOrEmpty()) {
            bindRemarkOrUsers(model, holder)
        } else if (onlineCount > 0) {
            bindAvatars(holder, onlineCount, model)
        } else {
            holder.lytRemark.isVisible = false
        }

        // No branch covers other values, and any property a branch does not set keeps the value
        // left by the holder's previous bind.
        when (model.joinStatus) {
            0 -> {
                holder.btJoin.isEnabled = true
                // Setting a click listener makes a View clickable again, so in the other branches
                // setOnClickListener undoes this flag.
                holder.btJoin.isClickable = false
                holder.btJoin.setText(R.string.k1)
            }
            1 -> {
                holder.btJoin.isEnabled = true
                holder.btJoin.setText(R.string.p)
                holder.btJoin.setOnClickListener { onJoinButtonClick(model, holder, it) }
            }

            2 -> {
                holder.btJoin.isVisible = true
                holder.btJoin.isEnabled = false
                holder.btJoin.setText(R.string.g0)
            }
            3 -> {
                holder.btJoin.isVisible = true
                holder.btJoin.isEnabled = false
                holder.btJoin.setText(R.string.h0)
            }
            4 -> {
                holder.btJoin.isVisible = true
                holder.btJoin.isEnabled = true
                holder.btJoin.setText(R.string.p)
                // Status 4 routes to onApplyClick, while status 1 routes to onJoinButtonClick.
                holder.btJoin.setOnClickListener { onApplyClick(model, holder, it) }
            }
        }

        // Set on every bind, so the listener always closes over the current model and holder.
        holder.itemView.setOnClickListener { onItemClick(model, holder, it) }
        bindTraitLabels(holder, model)
        // The flag lives on the model, so scrolling back to the same instance logs nothing, while
        // a newly built model for the same family logs again.
        if (!model.shown) {
            model.shown = true
            trackFamilyShow(model.familyId, holder.bindingAdapterPosition, model.rInfo)
        }
    }

    /**
     * Shows child 0 of the ViewAnimator; the check skips the call when that child is already
     * displayed.
     */
    private fun bindRemarkOrUsers(model: FamilyItemModel, holder: FamilyViewHolder) {
        holder.lytRemark.isVisible = true
        if (holder.lytRemark.displayedChild != 0) {
            holder.lytRemark.displayedChild = 0
        }
        val relationUsers = model.relationUsers
        if (!relationUsers.isNullOrEmpty()) {
            // The loop covers index 0 only, so with three relation users only the first one's
            // avatar is bound.
            for (i in 0 until 1) {
                val avatarUrl = relationUsers.getOrNull(i)?.avatar
                if (avatarUrl.isNullOrEmpty()) {
                    holder.relationShipAvatars[i].isVisible = false
                } else {
                    holder.relationShipAvatars[i].isVisible = true
                    holder.relationShipAvatars[i].loadAvatar(avatarUrl)
                }
            }
            // Only the first relation user's stage name is used, trimmed by cutString using the
            // text size and a 100dp width.
            val nickName = relationUsers.getOrNull(0)?.stageName.orEmpty()
            val ellipsizeStr = StringUtils.cutString(
                nickName,
                ResourceUtils.getDimensionPixelSize(CommonR.dimen.n).toFloat(),
                ResourceUtils.dpToPx(100),
                20
            )
            // The name and the reason text are both inserted into the string resource, and the
            // result goes through fromHtml, so markup in either one is rendered.
            val label = ResourceUtils.getString(R.string.T1, ellipsizeStr, model.reasonInfo?.second)
            holder.txtReason.setText(ResourceUtils.fromHtml(label))
        } else {
            // relationShipAvatars[0] resolves the same view id as avtReason, so this branch drives
            // the view that the other branch uses as the first relation avatar.
            holder.relationShipAvatars[1].isVisible = false
            val avatarUrl = model.reasonInfo?.first
            if (avatarUrl.isNullOrEmpty()) {
                holder.avtReason.isVisible = false
            } else {
                holder.avtReason.isVisible = true
                holder.avtReason.loadAvatar(avatarUrl)
            }
            holder.txtReason.text = Html.fromHtml(model.reasonInfo?.second.orEmpty())
        }


    }

    /**
     * Shows child 1 and fills up to three slots. With two online avatars the third slot is hidden,
     * and the count text shows whatever onlineCount bind passed in.
     */
    private fun bindAvatars(holder: FamilyViewHolder, onlineCount: Int, model: FamilyItemModel) {
        holder.lytRemark.isVisible = true
        if (holder.lytRemark.displayedChild != 1) {
            holder.lytRemark.displayedChild = 1
        }
        holder.txtOnline.text = StringUtils.formatNumber(onlineCount)
        for (i in 0 until 3) {
            val avatarUrl = model.onlineAvatars?.getOrNull(i)
            if (avatarUrl.isNullOrEmpty()) {
                holder.avtAvatars[i].isVisible = false
            } else {
                holder.avtAvatars[i].isVisible = true
                holder.avtAvatars[i].loadAvatar(avatarUrl)
            }
        }
    }

    private fun bindTitle(holder: FamilyViewHolder, model: FamilyItemModel) {
        // The plural form is chosen by totalCount, not by the size of memberAvatars.
        holder.txtMember.text = ResourceUtils.getQuantityString(UserR.plurals.a, model.totalCount)
        if (model.memberAvatars.isNullOrEmpty()) {
            holder.alvFamilyMembers.isVisible = false
        } else {
            holder.alvFamilyMembers.isVisible = true
            holder.alvFamilyMembers.setItemList(model.memberAvatars)
        }
    }

    /**
     * Trait labels replace the member strip: lytMembersView is visible only when there are no
     * labels.
     */
    private fun bindTraitLabels(holder: FamilyViewHolder, model: FamilyItemModel) {
        val traits = model.traitLabels.orEmpty()
        // Clearing first keeps a recycled holder from stacking labels left by its previous item.
        holder.familyTraitLabels.removeAllViews()
        if (traits.isEmpty()) {
            holder.lytMembersView.isVisible = true
        } else {
            holder.lytMembersView.isVisible = false
            traits.forEach { trait ->
                val labelAdapter = FamilyTraitLabelAdapter(true)
                val labelHolder = labelAdapter.createViewHolder(holder.familyTraitLabels)
                labelAdapter.onBindViewHolder(labelHolder, FamilyTraitLabelAdapter.FamilyTraitLabelModel(trait))
                holder.familyTraitLabels.addView(labelHolder.itemView)
            }
        }
    }

    /**
     * Sends the join-click event and then forwards the family id, in that order.
     */
    private fun onJoinButtonClick(model: FamilyItemModel, holder: FamilyViewHolder, view: View) {
        trackJoinClick(model.familyId, 1, holder.bindingAdapterPosition, model.rInfo)
        interaction.onJoinFamily(model.familyId)
    }

    /**
     * Sends the same event and callback as onJoinButtonClick.
     */
    private fun onApplyClick(model: FamilyItemModel, holder: FamilyViewHolder, view: View) {
        trackJoinClick(model.familyId, 1, holder.bindingAdapterPosition, model.rInfo)
        interaction.onJoinFamily(model.familyId)
    }

    /**
     * Passes click type 2 for a row click.
     */
    private fun onItemClick(model: FamilyItemModel, holder: FamilyViewHolder, view: View) {
        trackFamilyClick(model.familyId, 2, holder.bindingAdapterPosition, model.rInfo)
        interaction.onFamilyClick(model.familyId)
    }

    /**
     * Logs twice: LogRecorder receives family_id and click_type, then AnalyticsTracker receives
     * the event. has_family is read at click time and is "1" only when the current user has a
     * non-empty family id.
     */
    private fun trackFamilyClick(familyId: String?, clickType: Int, position: Int, rInfo: String?) {
        val familyDraw = mapOf("family_id" to familyId, "click_type" to clickType)
        LogRecorder.getInstance().logClick(logParams.getPageName(), null, logParams.getSourceName(), familyDraw)
        AnalyticsTracker.logEvent("community_familylistpage_family_click", AnalyticsTracker.Params().apply {
            putString("family_id", familyId)
            putString("page_type", "recommend")
            putString(
                "has_family",
                if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1"
            )
            putString("r_info", rInfo)
            putInt("index", position)
            putString("source", logParams.getSourceName())
        })
    }

    /**
     * Sends one AnalyticsTracker event with the same fields as the row-click event.
     */
    private fun trackJoinClick(familyId: String?, clickType: Int, position: Int, rInfo: String?) {
        AnalyticsTracker.logEvent("community_family_join_click", AnalyticsTracker.Params().apply {
            putString("family_id", familyId)
            putString("page_type", "recommend")
            putString(
                "has_family",
                if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1"
            )
            putString("r_info", rInfo)
            putInt("index", position)
            putString("source", logParams.getSourceName())
        })
    }

    /**
     * Sends a LogRecorder show entry with only family_id, then an AnalyticsTracker event with the
     * same fields as the click events.
     */
    private fun trackFamilyShow(familyId: String?, position: Int, rInfo: String?) {
        LogRecorder.getInstance().logShow(
            logParams.getPageName(),
            null,
            logParams.getSourceName(),
            mapOf("family_id" to familyId)
        )
        AnalyticsTracker.logEvent("community_familylistpage_family_show", AnalyticsTracker.Params().apply {
            putString("family_id", familyId)
            putString("page_type", "recommend")
            putString(
                "has_family",
                if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1"
            )
            putString("r_info", rInfo)
            putInt("index", position)
            putString("source", logParams.getSourceName())
        })
    }

    /**
     * Uses window coordinates. For example, with top 100, height 300 and a visible top of 200, top
     * is below the visible top and onFamilyHidden fires. With top 1500, bottom 1800, a visible top
     * of 200 and a visible bottom of 1600, neither test holds and nothing fires.
     */
    override fun checkOutOfScreen(holder: FamilyViewHolder, model: FamilyItemModel) {
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val top = location[1]
        val bottom = top + holder.itemView.height
        if (top < ScreenUtils2.getVisibleTop() || bottom < ScreenUtils2.getVisibleBottom()) {
            interaction.onFamilyHidden(model.familyId)
        }
    }

    class FamilyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover by bindView<ImageView>(R.id.j2)
        val imgLevel by bindView<ImageView>(R.id.m2)
        val txtTitle by bindView<UserNameView>(R.id.p8)
        val txtMember by bindView<TextView>(R.id.d8)
        val alvFamilyMembers by bindView<AvatarListView>(R.id.i)
        val lytRemark by bindView<ViewAnimator>(R.id.h4)
        /**
         * Three slots, matching the three iterations of bindAvatars.
         */
        val avtAvatars by bindViews<AvatarView>(R.id.p, R.id.q, R.id.r)
        val txtOnline by bindView<TextView>(R.id.g8)
        val avtReason by bindView<AvatarView>(R.id.s)
        val txtReason by bindView<TextView>(R.id.l8)
        val btJoin by bindView<Button>(R.id.S)
        /**
         * Two slots. The first shares its view id with avtReason.
         */
        val relationShipAvatars by bindViews<AvatarView>(R.id.s, R.id.t)

        init {
            // Borders are set once when the holder is created, not on each bind.
            avtAvatars.forEach { it.setBorder(GeneralR.color.N, 2f) }
            relationShipAvatars.forEach { avtAvatar ->
                avtAvatar.setBorder(GeneralR.color.N, 2f)

            }
        }

        val familyTraitLabels by bindView<FlowLayout>(R.id.L5)
        val lytMembersView by bindView<View>(R.id.b4)
    }

    /**
     * Implemented by the host. Every callback receives the model's familyId, which can be null.
     */
    interface FamilyClickListener {
        fun onFamilyHidden(familyId: String?)
        fun onFamilyClick(familyId: String?)
        fun onJoinFamily(familyId: String?)
    }

    companion object
}
