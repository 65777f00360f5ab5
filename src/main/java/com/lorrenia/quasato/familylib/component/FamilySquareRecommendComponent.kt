/*
 * Renders one recommended family card in a RecyclerView list and forwards the user's join, cancel,
 * open and exposure actions to an InteractionListener. A FamilyInfoBean is first flattened into a
 * RecommendItem, whose secondary constructor works out a status code. onBindData then fills the
 * holder's views and uses that status to choose the join button's text, enabled state and click
 * action. The remark area is a ViewAnimator that shows either the recommendation reason (child 0)
 * or the online avatars (child 1). Each user action and the first bind of an item instance also
 * log an event through AnalyticsTracker.
 */
package com.lorrenia.quasato.familylib.component

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import tracking.PageNameProvider
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.bean.FamilySimpleUserModel
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.shared.view.family.StableFamilyCoverView
import com.lorrenia.quasato.shared.view.flow.FlowLayout
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.AvatarListView
import com.lorrenia.quasato.user.view.UserNameView

/**
 * logParams supplies the source name written into every analytics event, and interaction receives
 * every user action raised from a card.
 */
class FamilySquareRecommendComponent(private val logParams: PageNameProvider, private val interaction: InteractionListener, val currentPage: String) : TraceLegoComponent<FamilySquareRecommendComponent.ViewHolder, FamilySquareRecommendComponent.RecommendItem>() {

    /**
     * Every callback except reportExposure also receives the item's rInfo, so the handler can pass
     * it on with the family id.
     */
    interface InteractionListener {
        fun joinFamily(id: String, rInfo: String?)

        fun openFamily(id: String, rInfo: String?)

        fun cancelJoin(id: String, rInfo: String?)

        fun reportExposure(id: String)
    }

    /**
     * The layout is inflated with attachToRoot false, so the parent only supplies layout params
     * and the RecyclerView attaches the view itself.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.M0, parent, false).let { ViewHolder(it) }
    }

    /**
     * status and showed are var because binding reads status and sets showed. online is the count
     * reported for the family, while onlineAvatars holds only the avatars that were sent, which
     * may be fewer.
     */
    class RecommendItem(
            val id: String, val cover: String?, val decorate: String?,
            val level: String?, val name: String?, val online: Int, val total: Int, val max: Int,
            val onlineAvatars: List<String?>?, val memberAvatars: List<String>?, val reason: Pair<String?, String?>?, var status: Int, val relationShipUsers: List<FamilySimpleUserModel>?, val familyLabel: FamilyInfoBean.FamilyLabel?, var showed: Boolean = false, private val rInfo: String? = null, private val traitLabels: List<FamilyTraitLabel>? = null) {
        fun getRInfo(): String? {
            return rInfo
        }

        fun getTraitLabels(): List<FamilyTraitLabel>? {
            return traitLabels
        }

        /**
         * A null id becomes an empty string, and null member avatars become empty strings, but
         * null online avatars are kept. reason is always a Pair, even when the bean has no reason;
         * in that case it is Pair(null, null), so onBindData sees an empty reason text.
         */
        constructor(familyInfo: FamilyInfoBean) : this(
                id = familyInfo.id.orEmpty(),
                cover = familyInfo.coverUrl,
                decorate = familyInfo.portraitUrl,
                level = familyInfo.level?.icon,
                name = familyInfo.name,
                online = familyInfo.onlineCount,
                total = familyInfo.totalCount,
                max = familyInfo.maxCount,
                onlineAvatars = familyInfo.onLineUsers?.map { it.avatar },
                memberAvatars = familyInfo.memberUsers?.map { it.avatar ?: "" },
                reason = Pair(familyInfo.reason?.icon, familyInfo.reason?.text),
                status = when {
                    // Order decides the status when several tests hold. A member of a full family
                    // gets MEMBER, not IS_FULL, and a full family whose joinType is 2 gets
                    // IS_FULL, not AUTO_JOIN. Fullness uses equality: total 50 with max 50 is
                    // full, while total 51 with max 50 goes on to the joinType test.
                    familyInfo.isInFamily() -> FAMILY_STATUS_MEMBER
                    familyInfo.isApplying() -> FAMILY_STATUS_APPLYING
                    familyInfo.totalCount == familyInfo.maxCount -> FAMILY_STATUS_IS_FULL
                    familyInfo.joinType == 2 -> FAMILY_STATUS_AUTO_JOIN
                    else -> FAMILY_STATUS_NORMAL
                },
                familyInfo.reason?.relationUsers,
                familyInfo.familyLabel,
                rInfo = familyInfo.rInfo,
                traitLabels = familyInfo.traitLabels
        )
    }

    /**
     * These status codes are set by RecommendItem's constructor and read by the when block in
     * onBindData.
     */
    companion object {
        /**
         * 已经是队员
         */
        const val FAMILY_STATUS_MEMBER = 0
        /**
         * 可以申请加入
         */
        const val FAMILY_STATUS_NORMAL = 1

        /**
         * 已经申请加入
         */
        const val FAMILY_STATUS_APPLYING = 2
        /**
         * 人数已满
         */
        const val FAMILY_STATUS_IS_FULL = 3

        /**
         * 免审批加入
         */
        const val FAMILY_STATUS_AUTO_JOIN = 4
    }

    /**
     * Views are looked up lazily by id. avtReason and relationShipAvatars[0] are both bound to
     * R.id.A, so they are the same view, and setRecommendReason drives it through either name.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover by bindView<StableFamilyCoverView>(R.id.o2)

        val imgLevel by bindView<ImageView>(R.id.r2)

        val txtTitle by bindView<UserNameView>(R.id.w7)

        val txtMember by bindView<TextView>(R.id.j7)

        val alvFamilyMembers by bindView<AvatarListView>(R.id.j)

        val lytRemark by bindView<ViewAnimator>(R.id.T3)

        val avtAvatars by bindViews<AvatarView>(R.id.x, R.id.y, R.id.z)

        val txtOnline by bindView<TextView>(R.id.m7)

        val avtReason by bindView<AvatarView>(R.id.A)
        val txtReason by bindView<TextView>(R.id.s7)
        val btJoinSpace by bindView<Button>(R.id.a0)

        val btJoin by bindView<Button>(R.id.Z)

        val relationShipAvatars by bindViews<AvatarView>(R.id.A, R.id.B)
        val familyTraitLabels by bindView<FlowLayout>(R.id.z5)

        val lytMembersView by bindView<View>(R.id.P3)

        /**
         * Runs once per holder, not once per bind, so the 2f border on the online and relationship
         * avatars persists while the holder is recycled.
         */
        init {
            avtAvatars.forEach { it.setBorder(com.lorrenia.quasato.general.R.color.T, 2f) }
            //关系头像
            relationShipAvatars.forEach { it.setBorder(com.lorrenia.quasato.general.R.color.T, 2f) }
        }
    }

    /**
     * Binding order is cover and title, then the member row, then the remark area, then the button
     * state, the card click, the trait labels and finally the one-time show log. bindLabels runs
     * after the remark area is chosen and resets the remark's top margin each time.
     */
    override fun onBindData(holder: ViewHolder, model: RecommendItem) {
        with(holder) {
            imgCover.setFamily(model.cover, model.decorate)
            (if (imgLevel.context.isContextValid()) Glide.with(imgLevel) else null)
                    ?.load(model.level)?.into(imgLevel)
            txtTitle.setName(model.name)
            txtTitle.setFamilyLabel(model.familyLabel?.type, model.familyLabel?.icon, model.familyLabel?.deeplink)
            // Fewer than three avatars means the count shown is the avatar count; three or more
            // means the family's online total is used. For example, 2 avatars with online 40 shows
            // 2, and 5 avatars with online 40 shows 40.
            var onlineCount = model.onlineAvatars?.size ?: 0

            setMembersData(holder, model)
            if (onlineCount >= 3) {
                onlineCount = model.online
            }
            //设置状态
            if (model.reason?.second.isNullOrEmpty().not()) {
                // 关系
                setRecommendReason(model, holder)
            } else {
                // Reached only when the reason text is null or empty, so reason text always takes
                // priority over the online row. With no online avatars, the whole remark area is
                // hidden.
                if (onlineCount > 0) {
                    // 在线
                    setOnlineData(holder, onlineCount, model)
                } else {
                    // 空
                    lytRemark.visibility = View.GONE
                }
            }

            // Resets the two buttons on every bind, because the APPLYING branch swaps them and a
            // recycled holder may still show the swapped state.
            btJoinSpace.setGone()
            btJoin.setVisible()
            // There is no else branch, so a status outside the five constants leaves the button's
            // text and listener from the previous bind.
            when (model.status) {
                FAMILY_STATUS_AUTO_JOIN -> {
                    btJoin.apply {
                        isEnabled = true
                        setText(com.lorrenia.quasato.shared.resource.R.string.Bh)
                        setOnClickListener {
                            // The position is read when the click happens, not when the card is
                            // bound, so the logged index follows later moves in the adapter.
                            recordJoinClickLog(model.id, 1, bindingAdapterPosition, model.getRInfo())
                            interaction.joinFamily(model.id, model.getRInfo())
                        }
                    }
                }
                // Enabled but not clickable, so the button keeps its enabled look while taps are
                // ignored.
                FAMILY_STATUS_MEMBER -> {
                    // 已加入家族
                    btJoin.apply {
                        isEnabled = true
                        isClickable = false
                        setText(com.lorrenia.quasato.shared.resource.R.string.Oj)
                    }
                }
                // btJoin is made invisible rather than gone, so it keeps its layout space while
                // btJoinSpace is shown with the cancel action. Both buttons get the same text.
                FAMILY_STATUS_APPLYING -> {
                    // 已申请
                    btJoin.apply {
                        isEnabled = false
                        setInvisible()
                    }
                    btJoinSpace.apply {
                        setVisible()
                        btJoin.setText(com.lorrenia.quasato.shared.resource.R.string.ji)
                        setText(com.lorrenia.quasato.shared.resource.R.string.ji)
                        setOnClickListener {
                            recordCancelJoinClickLog(model.id, 1, bindingAdapterPosition, model.getRInfo())
                            interaction.cancelJoin(model.id, model.getRInfo())
                        }
                    }
                }
                // Disabling the button is the only change; its text marks the family as full.
                FAMILY_STATUS_IS_FULL -> {
                    // 已满员
                    btJoin.apply {
                        isEnabled = false
                        setText(com.lorrenia.quasato.shared.resource.R.string.ki)

                    }
                }
                FAMILY_STATUS_NORMAL -> {
                    // 可申请加入
                    btJoin.apply {
                        isEnabled = true
                        setText(com.lorrenia.quasato.shared.resource.R.string.Bh)
                        setOnClickListener {
                            recordJoinClickLog(model.id, 1, bindingAdapterPosition, model.getRInfo())
                            interaction.joinFamily(model.id, model.getRInfo())
                        }
                    }
                }
            }
            // A tap anywhere on the card outside the button opens the family. It logs with type 2,
            // while the button clicks log with type 1.
            itemView.setOnClickListener {
                // 打开家族
                recordClickLog(model.id, 2, bindingAdapterPosition, model.getRInfo())
                interaction.openFamily(model.id, model.getRInfo())
            }
            //绑定标签
            bindLabels(holder, model)
            //曝光
            if (!model.showed) {
                // The flag is set before logging, so binding the same item instance again does not
                // log the show event twice. Items rebuilt from new data start with showed false
                // and log again.
                model.showed = true
                recordShowLog(model.id, bindingAdapterPosition, model.getRInfo())
            }
        }
    }

    /**
     * Clears the old label views on every bind so that a recycled holder does not keep labels from
     * another family. With no labels, the member row is shown and the remark sits 27dp down.
     * Otherwise the member row is hidden, the remark margin drops to 4dp, and each label gets its
     * own FamilyTraitLabelComponent, whose view is inflated into the FlowLayout and added to it.
     */
    private fun bindLabels(holder: ViewHolder, model: RecommendItem) {
        (model.getTraitLabels() ?: emptyList()).apply {
            holder.familyTraitLabels.removeAllViews()
            if (isEmpty()) {
                holder.familyTraitLabels.visibility = View.GONE
                holder.lytMembersView.visibility = View.VISIBLE
                holder.lytRemark.setTopMarginPx(ResourceUtils.dpToPx(27))
            } else {
                holder.lytRemark.setTopMarginPx(ResourceUtils.dpToPx(4))
                holder.familyTraitLabels.visibility = View.VISIBLE
                holder.lytMembersView.visibility = View.GONE
                forEach {
                    val labelComponent = FamilyTraitLabelComponent(true)
                    val idVh = labelComponent.getViewHolder(holder.familyTraitLabels)
                    labelComponent.onBindData(idVh, FamilyTraitLabelComponent.TraitLabelModel(it))
                    holder.familyTraitLabels.addView(idVh.itemView)
                }
            }
        }
    }

    /**
     * Works from the card's window coordinates. With a screen height of 2000, a card whose top is
     * at 500 is reported, and a card whose top is at 2100 is not, unless its bottom lies above the
     * status bar height.
     */
    override fun onViewVisible(holder: ViewHolder, model: RecommendItem) {
        with(holder) {
            val location = IntArray(2)
            itemView.getLocationInWindow(location)
            val viewHeight = itemView.height
            val windowHeight = ScreenUtils2.getScreenHeight()

            val viewStart = location[1]
            val viewEnd = viewHeight + viewStart

            if (viewStart < windowHeight || viewEnd < ScreenUtils2.getStatusBarHeight()) {
                interaction.reportExposure(model.id)
            }
        }
    }

    /**
     * The member text is a plural string chosen by model.total. The avatar strip is hidden when
     * there are no member avatars.
     */
    private fun setMembersData(holder: ViewHolder, model: RecommendItem) {
        holder.txtMember.text = ResourceUtils.getQuantityStringSafe(com.lorrenia.quasato.user.R.plurals.a, model.total)
        if (model.memberAvatars.isNullOrEmpty()) {
            holder.alvFamilyMembers.visibility = View.GONE
        } else {
            holder.alvFamilyMembers.visibility = View.VISIBLE
            holder.alvFamilyMembers.setItemList(model.memberAvatars)
        }
    }

    /**
     * displayedChild is only assigned when it differs from 1.
     */
    private fun setOnlineData(holder: ViewHolder, onlineCount: Int, model: RecommendItem) {
        holder.lytRemark.visibility = View.VISIBLE
        if (holder.lytRemark.displayedChild != 1) {
            holder.lytRemark.displayedChild = 1
        }
        holder.txtOnline.text = NumberFormatUtils.formatNumber(onlineCount)

        // Fills up to three avatar slots. A slot with no URL, or past the end of the list, is
        // hidden. For example, 2 URLs show slots 0 and 1 and hide slot 2.
        for (i in 0..2) {
            // Plain let rather than ?.let, so a null list or element still enters the block, where
            // isNullOrEmpty treats it as empty.
            model.onlineAvatars?.getOrNull(i).let {
                if (it.isNullOrEmpty()) {
                    holder.avtAvatars[i].visibility = View.GONE
                } else {
                    holder.avtAvatars[i].visibility = View.VISIBLE
                    holder.avtAvatars[i].loadAnimatedAvatar(it)
                }
            }
        }
    }

    /**
     * Shows child 0 of the remark area. Without relation users, the second relation avatar is
     * hidden, and the reason icon goes into avtReason, which is the same view as the first
     * relation avatar. The reason text is then rendered as HTML.
     */
    private fun setRecommendReason(model: RecommendItem, holder: ViewHolder) {
        holder.lytRemark.visibility = View.VISIBLE
        if (holder.lytRemark.displayedChild != 0) {
            holder.lytRemark.displayedChild = 0
        }
        if (model.relationShipUsers.isNullOrEmpty()) {
            holder.relationShipAvatars[1].visibility = View.GONE
            val avatarUrl = model.reason?.first
            if (avatarUrl.isNullOrEmpty()) {
                holder.avtReason.visibility = View.GONE
            } else {
                holder.avtReason.visibility = View.VISIBLE
                holder.avtReason.loadAnimatedAvatar(avatarUrl)
            }
            holder.txtReason.text = Html.fromHtml(model.reason?.second ?: "")
        } else {
            // With relation users, only the first user is used: their avatar fills the first slot.
            // Their stage name is shortened by cutString, using the shared dimension, a 100dp
            // width and 20, before being put into the tk format string together with the reason
            // text.
            val avatarUrl = model.relationShipUsers?.getOrNull(0)?.avatar

            if (avatarUrl.isNullOrEmpty()) {
                holder.relationShipAvatars[0].visibility = View.GONE
            } else {
                holder.relationShipAvatars[0].visibility = View.VISIBLE
                holder.relationShipAvatars[0].loadAnimatedAvatar(avatarUrl)
            }
            val name = NumberFormatUtils.cutString(model.relationShipUsers?.getOrNull(0)?.stageName
                    ?: "", ResourceUtils.getDimension(com.lorrenia.quasato.shared.view.R.dimen.z),
                    ResourceUtils.dpToPx(100), 20)
            val text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.tk, name, model.reason?.second)
            holder.txtReason.text = ResourceUtils.fromHtml(text)
        }
    }

    /**
     * The four log helpers send the same fields. has_family is "1" when the current user has a
     * non-empty familyId, and "0" when there is no user or the familyId is empty or null.
     */
    private fun recordClickLog(id: String, type: Int, pos: Int, r_info: String?) {
        AnalyticsTracker.logEvent("community_familylistpage_family_click", AnalyticsTracker.EventBuilder().apply {
            putString("family_id", id)
            putString("page_type", "recommend")
            putString("has_family", UserManager.getCurrentUser()?.family?.familyId.let { if (it.isNullOrEmpty()) "0" else "1" })
            putString("r_info", r_info)
            putInt("index", pos)
            putString("source", logParams.getSourceName())
        })
    }

    private fun recordJoinClickLog(id: String, type: Int, pos: Int, r_info: String?) {
        AnalyticsTracker.logEvent("community_family_join_click", AnalyticsTracker.EventBuilder().apply {
            putString("family_id", id)
            putString("page_type", "recommend")
            putString("has_family", UserManager.getCurrentUser()?.family?.familyId.let { if (it.isNullOrEmpty()) "0" else "1" })
            putString("r_info", r_info)
            putInt("index", pos)
            putString("source", logParams.getSourceName())
        })
    }

    private fun recordCancelJoinClickLog(id: String, type: Int, pos: Int, r_info: String?) {
        AnalyticsTracker.logEvent("family_canceljoin_click", AnalyticsTracker.EventBuilder().apply {
            putString("family_id", id)
            putString("page_type", "recommend")
            putString("has_family", UserManager.getCurrentUser()?.family?.familyId.let { if (it.isNullOrEmpty()) "0" else "1" })
            putString("r_info", r_info)
            putInt("index", pos)
            putString("source", logParams.getSourceName())
        })
    }

    /**
     * Unlike the click events, the show event writes the source name under the key page_source
     * rather than source.
     */
    private fun recordShowLog(id: String, pos: Int, r_info: String?) {
        AnalyticsTracker.logEvent("community_familycreatepage_family_show", AnalyticsTracker.EventBuilder().apply {
            putString("family_id", id)
            putString("page_type", "recommend")
            putString("has_family", UserManager.getCurrentUser()?.family?.familyId.let { if (it.isNullOrEmpty()) "0" else "1" })
            putString("r_info", r_info)
            putInt("index", pos)
            putString("page_source", logParams.getSourceName())
        })
    }

}
