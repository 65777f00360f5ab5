/*
 * Renders one family row of a ranking list and reports taps and impressions to analytics.
 * getViewHolder inflates the row, and onBindData fills it from an AlmeLinModel: cover, level icon,
 * name with family label, member count, summed experience, experience bar and rank. The model can
 * be built from its fields or from a FamilyInfoBean. A tap first logs a click event, then passes
 * the family id and rInfo to the host's RankInteraction. A show event is logged only the first
 * time a given model instance is bound, because the model's isShowed flag is set at that point.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.element.FamilyExperienceElement
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.family.StableFamilyCoverView
import com.lorrenia.quasato.shared.view.flow.FlowLayout
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.UserNameView
import tracking.PageNameProvider

/**
 * 广场中榜单的样式
 */
class FamilySquareRankComponent(
    private val logParams: PageNameProvider,
    private val interaction: RankInteraction
) : LegoComponent<FamilySquareRankComponent.ViewHolder, FamilySquareRankComponent.AlmeLinModel>() {

    /**
     * Host callback for a row tap; both the family id and rInfo may be null, because they come
     * straight from the model.
     */
    interface RankInteraction {
        fun onFamilyClick(id: String?, rInfo: String?)
    }

    /**
     * Each view is looked up through bindView from this row's itemView rather than being found
     * eagerly here.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover: StableFamilyCoverView by bindView(R.id.o2)
        val imgLevel: ImageView by bindView(R.id.r2)
        val txtTitle: UserNameView by bindView(R.id.w7)
        val txtMember: TextView by bindView(R.id.j7)
        val txtExp: TextView by bindView(R.id.b7)
        val eleExp: FamilyExperienceElement by bindView(R.id.W0)
        val txtRank: TextView by bindView(R.id.r7)
        val familyTraitLabels: FlowLayout by bindView(R.id.z5)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.L0, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: AlmeLinModel) {
        holder.imgCover.setFamily(model.cover, model.decorate)
        // 只有在上下文仍然有效时才加载等级图标
        val imgLevel: View? = holder.imgLevel
        // A Glide request manager is created only while the view's context is alive; otherwise no
        // load starts and the ImageView is left untouched.
        val requestManager: RequestManager? = if (imgLevel != null && imgLevel.context.isContextAlive()) {
            Glide.with(imgLevel)
        } else {
            null
        }
        requestManager?.load(model.level)?.into(holder.imgLevel)
        holder.txtTitle.setName(model.name)
        holder.txtTitle.setFamilyLabel(model.familyLabel?.type, model.familyLabel?.icon, model.familyLabel?.deeplink)
        holder.txtMember.text = ResourceUtils.formatString(ResourceR.string.Pi, model.total, model.max)
        // The text shows the sum of both experience kinds, for example free 120 plus paid 30 shows
        // 150, while the bar below gets each part with its own limit.
        val exp = model.freeExpValue + model.paidExpValue
        holder.txtExp.text = ResourceUtils.formatString(ResourceR.string.Pj, exp)
        holder.eleExp.setExperience(
            paidExpLimit = model.paidExpLimit,
            paidExpValue = model.paidExpValue,
            freeExpLimit = model.freeExpLimit,
            freeExpValue = model.freeExpValue
        )
        // rank is a nullable Int, and Kotlin's nullable toString renders a null rank as the text
        // "null".
        holder.txtRank.text = model.rank.toString()
        // The listener is set again on each bind so it captures the current model. The position is
        // read at tap time and can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        holder.itemView.setOnClickListener {
            recordClickLog(model.familyId, holder.bindingAdapterPosition, model.getRInfo())
            interaction.onFamilyClick(model.familyId, model.getRInfo())
        }
        bindLabels(holder, model)
        //曝光上报
        if (!model.isShowed) {
            // The flag lives on the model, not the view, so rebinding a recycled view to the same
            // model skips the log, while a new model instance for the same family logs again.
            model.isShowed = true
            recordShowLog(model.familyId, holder.bindingAdapterPosition, model.getRInfo())
        }
    }

    /**
     * Row data; the experience fields, familyLabel and isShowed are mutable vars, and rInfo and
     * traitLabels are only readable through the getters below.
     */
    class AlmeLinModel(
        @JvmField val familyId: String?,
        @JvmField val cover: String?,
        @JvmField val decorate: String?,
        @JvmField val level: String?,
        @JvmField val name: String?,
        @JvmField val total: Int,
        @JvmField val max: Int,
        @JvmField val rank: Int?,
        @JvmField var freeExpLimit: Int,
        @JvmField var freeExpValue: Int,
        @JvmField var paidExpLimit: Int,
        @JvmField var paidExpValue: Int,
        @JvmField var familyLabel: FamilyInfoBean.FamilyLabel?,
        @JvmField var isShowed: Boolean = false,
        private val rInfo: String? = null,
        private val traitLabels: List<FamilyTraitLabel>? = null
    ) {
        /**
         * Maps a bean: portraitUrl feeds decorate, the level's icon feeds level, and the four
         * experience values come from the bean's getters.
         */
        constructor(familyInfo: FamilyInfoBean) : this(
            familyInfo.id,
            familyInfo.coverUrl,
            familyInfo.portraitUrl,
            familyInfo.level?.icon,
            familyInfo.name,
            familyInfo.totalCount,
            familyInfo.maxCount,
            familyInfo.rank,
            familyInfo.getFreeExpLimit(),
            familyInfo.getFreeExpValue(),
            familyInfo.getPaidExpLimit(),
            familyInfo.getPaidExpValue(),
            familyInfo.familyLabel,
            rInfo = familyInfo.rInfo,
            traitLabels = familyInfo.traitLabels
        )

        fun getRInfo(): String? = rInfo

        fun getTraitLabels(): List<FamilyTraitLabel>? = traitLabels
    }

    /**
     * Old children are removed first because a recycled row may still hold another family's
     * labels. The label strip and the member text are shown mutually exclusively.
     */
    private fun bindLabels(holder: ViewHolder, model: AlmeLinModel) {
        val labels = model.getTraitLabels() ?: emptyList()

        holder.familyTraitLabels.removeAllViews()
        if (labels.isEmpty()) {
            holder.txtMember.visibility = View.VISIBLE
            holder.familyTraitLabels.visibility = View.GONE
            return
        }
        // Each label gets a fresh FamilyTraitLabelComponent whose view holder is inflated against
        // the flow layout and then added to it, so two labels produce two child views.
        labels.forEach {
            val comp = FamilyTraitLabelComponent(true)
            val labelHolder = comp.getViewHolder(holder.familyTraitLabels)
            comp.onBindData(labelHolder, FamilyTraitLabelComponent.TraitLabelModel(it))
            holder.familyTraitLabels.addView(labelHolder.itemView)
        }
        holder.familyTraitLabels.visibility = View.VISIBLE
        holder.txtMember.visibility = View.GONE
    }

    /**
     * 记录点击日志
     */
    private fun recordClickLog(familyId: String?, index: Int, rInfo: String?) {
        // has_family is "1" only when the current user exists and has a non-empty family id;
        // otherwise it is "0".
        AnalyticsTracker.track(
            "community_familylistpage_family_click", AnalyticsTracker.EventBuilder().apply {
                put("family_id", familyId)
                put("page_type", "ranking")
                put("has_family", if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1")
                put("r_info", rInfo)
                putInt("index", index)
                put("source", logParams.sourceName)
            }
        )
    }

    /**
     * 记录曝光日志
     */
    private fun recordShowLog(familyId: String?, index: Int, rInfo: String?) {
        // Carries the same parameters as the click event; only the event name differs.
        AnalyticsTracker.track(
            "community_familylistpage_family_show", AnalyticsTracker.EventBuilder().apply {
                put("family_id", familyId)
                put("page_type", "ranking")
                put("has_family", if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1")
                put("r_info", rInfo)
                putInt("index", index)
                put("source", logParams.sourceName)
            }
        )
    }
}
