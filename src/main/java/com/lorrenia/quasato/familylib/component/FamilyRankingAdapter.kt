/*
 * Binds family ranking rows. Each model is built directly or from a family info bean, and feeds a
 * holder that shows a rounded cover, level icon, name with family label, member count, total
 * experience, an experience bar, rank and trait chips. A row tap reports analytics and then hands
 * the family id to the interaction passed in. A show event is reported the first time each model
 * instance is bound, guarded by a flag on the model, so re-binding during scrolling does not
 * repeat it. Both reports log through two trackers with the same page, source and family fields.
 */
package com.lorrenia.quasato.familylib.component

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.flow.FlowLayout
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.element.FamilyExperienceElement
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.FamilyTraitLabel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as EventReporter
import com.lorrenia.quasato.user.view.UserNameView
import imageloader.ImageLoader
import logging.LogParams
import session.UserManager
import tracking.AnalyticsTracker

class FamilyRankingAdapter(
    private val logParams: LogParams,
    private val interaction: FamilyRankingInteraction,
) : ViewHolderDelegate<FamilyRankingAdapter.FamilyRankingViewHolder, FamilyRankingAdapter.FamilyRankingModel>() {
    /**
     * Callback the host supplies to react to a tapped row; it receives the family id, which may be
     * null.
     */
    fun interface FamilyRankingInteraction {
        fun onFamilyClick(familyId: String?)
    }
    class FamilyRankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgCover by bindView<ImageView>(R.id.j2)
        val imgLevel by bindView<ImageView>(R.id.m2)
        val txtTitle by bindView<UserNameView>(R.id.p8)
        val txtMember by bindView<TextView>(R.id.d8)
        val txtExp by bindView<TextView>(R.id.U7)
        val eleExp by bindView<FamilyExperienceElement>(R.id.P0)
        val txtRank by bindView<TextView>(R.id.k8)
        val familyTraitLabels by bindView<FlowLayout>(R.id.L5)
    }

    /**
     * isShowed is a mutable per-model flag set on first bind, so a new model for the same family
     * starts false and reports its show again.
     */
    class FamilyRankingModel(
        @JvmField val familyId: String?,
        @JvmField val cover: String?,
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
        val rInfo: String? = null,
        val traitLabels: List<FamilyTraitLabel>? = null,
    ) {
        /**
         * Maps a family info bean field by field; experience values come from the bean's getter
         * methods, and only the level's icon is kept.
         */
        constructor(
            familyInfo: FamilyInfoBean,
        ) : this(
            familyId = familyInfo.id,
            cover = familyInfo.coverUrl,
            level = familyInfo.level?.icon,
            name = familyInfo.name,
            total = familyInfo.totalCount,
            max = familyInfo.maxCount,
            rank = familyInfo.rank,
            freeExpLimit = familyInfo.getFreeExpLimit(),
            freeExpValue = familyInfo.getFreeExpValue(),
            paidExpLimit = familyInfo.getPaidExpLimit(),
            paidExpValue = familyInfo.getPaidExpValue(),
            familyLabel = familyInfo.familyLabel,
            rInfo = familyInfo.rInfo,
            traitLabels = familyInfo.traitLabels,
        )
    }

    override fun createViewHolder(parent: ViewGroup) = LayoutInflater
        .from(parent.context)
        .inflate(R.layout.N0, parent, false)
        .let { FamilyRankingViewHolder(it) }

    override fun onBindViewHolder(holder: FamilyRankingViewHolder, model: FamilyRankingModel) {
        // Center-crop, then 8 dp rounded corners. Both the main and error requests use these, so
        // the error colour gets the same shape as a loaded cover.
        val transform = arrayOf(
            i_2(),
            RoundedCorners(DensityUtils.dpToPx(8f))
        )
        // Request used when the cover load fails: it loads the colour resource through the same
        // transforms.
        val errorRequest = ImageLoader.with(holder.imgCover)
            .load(GeneralR.color.q)
            .transforms(*transform)
        // A null cover URL shows the plain fallback colour, while a failed load switches to the
        // error request above.
        ImageLoader.with(holder.imgCover)
            .load(model.cover)
            .fallback(GeneralR.color.q)
            .error(errorRequest)
            .placeholder(GradientDrawable().apply {
                // The placeholder is drawn directly, not through the loader, so it sets its own 8
                // dp corner radius to match the transformed image.
                setColor(ResourceUtils.getColor(GeneralR.color.q))
                setCornerRadius(ResourceUtils.dpToPx(8).toFloat())
            })
            .transforms(*transform)
            .into(holder.imgCover)
        ImageLoader.with(holder.imgLevel)
            .load(model.level)
            .into(holder.imgLevel)
        holder.txtTitle.setName(model.name)
        holder.txtTitle.setFamilyLabel(model.familyLabel?.type, model.familyLabel?.icon, model.familyLabel?.deeplink)
        holder.txtMember.text = ResourceUtils.getString(R.string.F0, model.total, model.max)
        // Shows the sum of both experience kinds; for example, 30 free plus 20 paid displays 50.
        holder.txtExp.text = ResourceUtils.getString(R.string.m1, model.freeExpValue + model.paidExpValue)
        holder.eleExp.setExperience(model.paidExpLimit, model.paidExpValue, model.freeExpLimit, model.freeExpValue)
        // String templating turns a null rank into the literal text null.
        holder.txtRank.text = "${model.rank}"
        holder.itemView.setOnClickListener {
            onItemClick(model, holder, it)
        }
        bindLabels(holder, model)
        // Reports the show once per model, using the binding adapter position at bind time.
        if (!model.isShowed) {
            model.isShowed = true
            trackFamilyShow(model.familyId, holder.bindingAdapterPosition, model.rInfo)
        }
    }

    private fun bindLabels(holder: FamilyRankingViewHolder, model: FamilyRankingModel) {
        val labels = model.traitLabels.orEmpty()
        // Cleared on every bind because a recycled holder still carries chips from its previous
        // model.
        holder.familyTraitLabels.removeAllViews()
        if (labels.isEmpty()) {
            // The member count text shows only when there are no trait labels; with any label, the
            // chips take its place.
            holder.txtMember.isVisible = true
        } else {
            // A new label adapter per chip inflates and binds one view into the flow layout,
            // outside any recycler.
            labels.forEach { label ->
                val labelAdapter = FamilyTraitLabelAdapter(true)
                val viewHolder = labelAdapter.createViewHolder(holder.familyTraitLabels)
                labelAdapter.onBindViewHolder(viewHolder, FamilyTraitLabelAdapter.FamilyTraitLabelModel(label))
                holder.familyTraitLabels.addView(viewHolder.itemView)
            }
            holder.txtMember.isVisible = false
        }
    }

    private fun onItemClick(model: FamilyRankingModel, holder: FamilyRankingViewHolder, view: View) {
        // Reports before calling the interaction, using the holder's current binding position.
        trackFamilyClick(model.familyId, holder.bindingAdapterPosition, model.rInfo)
        interaction.onFamilyClick(model.familyId)
    }

    private fun trackFamilyClick(familyId: String?, index: Int, rInfo: String?) {
        val extTrack = mapOf("family_id" to familyId)
        AnalyticsTracker.getInstance().logClick(logParams.getPageName(), null, logParams.getSourceName(), extTrack)

        EventReporter.report("community_familylistpage_family_click", EventReporter.Params().apply {
            putString("family_id", familyId)
            putString("page_type", "ranking")
            // Sends 0 when there is no current user or their family id is null or empty, otherwise
            // 1.
            putString("has_family", if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1")
            putString("r_info", rInfo)
            putInt("index", index)
            putString("source", logParams.getSourceName())
        })
    }

    /**
     * Sends the same fields as the click report, to the show endpoints of both trackers.
     */
    private fun trackFamilyShow(familyId: String?, index: Int, rInfo: String?) {
        val extTrack = mapOf("family_id" to familyId)
        AnalyticsTracker.getInstance().logShow(logParams.getPageName(), null, logParams.getSourceName(), extTrack)

        EventReporter.report("community_familylistpage_family_show", EventReporter.Params().apply {
            putString("family_id", familyId)
            putString("page_type", "ranking")
            putString("has_family", if (UserManager.getCurrentUser()?.family?.familyId.isNullOrEmpty()) "0" else "1")
            putString("r_info", rInfo)
            putInt("index", index)
            putString("source", logParams.getSourceName())
        })
    }
}
