/*
 * Renders one family search result row and reports every user action back to the `Interaction`
 * given at construction. `onBindData` loads the cover and level images with Glide and sets the
 * name with its family label, the serial text and the online count. It then sets the join button's
 * text, enabled state and click handler from `model.status`, matched against the companion
 * constants. Each callback receives the model's id and index, and clicks also pass rInfo.
 * `onItemBound` is called at the end of every bind.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.AllowClickWhenDisabledTextView
import com.lorrenia.quasato.user.view.UserNameView

class FamilySearchComponent constructor(private val interaction: Interaction) : LegoComponent<FamilySearchComponent.ViewHolder, FamilySearchComponent.Model>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.H0, parent, false))

    override fun onBindData(holder: ViewHolder, model: Model) {
        // The Glide chain only runs when the view's context passes `isValidContext`; otherwise the
        // chain is skipped and the view keeps its previous image. The corner radius is 4dp
        // converted to pixels.
        holder.ivCover
                ?.takeIf { it.context.isValidContext() }
                ?.let { Glide.with(it) }
                ?.load(model.cover)
                ?.transform(RoundedCorners(DensityUtils.dp2px(4.0f)))
                ?.into(holder.ivCover)

        holder.ivLevel
                ?.takeIf { it.context.isValidContext() }
                ?.let { Glide.with(it) }
                ?.load(model.level)
                ?.into(holder.ivLevel)

        holder.tvName.setName(model.name)
        holder.tvName.setFamilyLabel(model.familyLabel?.type, model.familyLabel?.icon, model.familyLabel?.deeplink)
        holder.tvSerial.text = ResourceUtils.getFormattedString(string.hi, model.showId)
        // The online text is written only when both counts are positive, e.g. total 12 and max 50
        // are formatted into the string, while total 0 skips it and leaves the view's existing
        // text.
        if (model.total > 0 && model.max > 0) {
            holder.tvOnline.text = ResourceUtils.getFormattedString(string.fi, model.total, model.max)
        }

        // member 0
        // normal 1
        // applying 2
        // isFull 3
        when (model.status) {

            // Literal 0 matches FAMILY_STATUS_MEMBER: the button stays enabled but not clickable,
            // and no listener is set in this branch.
            0 -> {
                holder.btJoin.isEnabled = true
                holder.btJoin.isClickable = false
                holder.btJoin.setText(string.Oj)
            }
            // Normal and auto-join both route button taps to onJoinButtonClick; auto-join
            // additionally forces the button visible.
            FAMILY_STATUS_NORMAL -> {
                holder.btJoin.isEnabled = true
                holder.btJoin.setText(string.Bh)
                holder.btJoin.setOnClickListener {
                    interaction.onJoinButtonClick(model.id, model.index, model.rInfo)
                }
            }
            // The button is disabled here yet still gets a listener, which reports to onApplyClick
            // rather than the join callback.
            FAMILY_STATUS_APPLYING -> {
                holder.btJoin.isEnabled = false
                holder.btJoin.setText(string.ji)
                holder.btJoin.setOnClickListener {
                    interaction.onApplyClick(model.id, model.index, model.rInfo)
                }
            }
            // A full family gets a disabled button and no listener in this branch; a status
            // outside 0–4 leaves the button as it was.
            FAMILY_STATUS_IS_FULL -> {
                holder.btJoin.isEnabled = false
                holder.btJoin.setText(string.ki)
            }
            FAMILY_STATUS_AUTO_JOIN -> {
                holder.btJoin.visibility = View.VISIBLE
                holder.btJoin.isEnabled = true
                holder.btJoin.setText(string.Bh)
                holder.btJoin.setOnClickListener {
                    interaction.onJoinButtonClick(model.id, model.index, model.rInfo)
                }
            }
        }

        // A tap on the row itself is reported separately from the button, through onJoinClick.
        holder.itemView.setOnClickListener {
            interaction.onJoinClick(model.id, model.index, model.rInfo)
        }

        // Runs on every bind, so a row that is rebound, for example after scrolling back, reports
        // again.
        interaction.onItemBound(model.id, model.index)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivCover by bindView<ImageView>(R.id.I2)
        val ivLevel: ImageView  by bindView<ImageView>(R.id.S2)
        val tvName: UserNameView by bindView<UserNameView>(R.id.A6)
        val tvSerial: TextView  by bindView<TextView>(R.id.I6)
        val tvOnline: TextView  by bindView<TextView>(R.id.E6)
        val btJoin: AllowClickWhenDisabledTextView  by bindView<AllowClickWhenDisabledTextView>(R.id.Z)

    }

    /**
     * `status`, `familyLabel`, `index` and `rInfo` are mutable, so a model can be updated in place
     * and bound again; `id`, `index` and `rInfo` are only handed back unchanged to the callbacks.
     */
    data class Model constructor(val id: String?,
                                 val showId: String?,
                                 val cover: String?,
                                 val level: String?,
                                 val name: String?,
                                 val total: Int,
                                 val max: Int,
                                 var status: Int,
                                 var familyLabel: FamilyInfoBean.FamilyLabel?,
                                 var index: Int?,
                                 var rInfo: String?
    )

    /**
     * These codes must stay in step with the branches of the `when` in `onBindData`; branch 0 uses
     * the literal instead of the constant.
     */
    companion object {
        const val FAMILY_STATUS_MEMBER = 0 // 已是家族一员
        const val FAMILY_STATUS_NORMAL = 1 // 可申请或加入
        const val FAMILY_STATUS_APPLYING = 2 // 申请中
        const val FAMILY_STATUS_IS_FULL = 3 // 家族已满员
        const val FAMILY_STATUS_AUTO_JOIN = 4 // 自动加入
    }

    interface Interaction {

        /**
         * 申请中状态的按钮被点击时调用
         */
        fun onApplyClick(id: String?, index: Int?, rInfo: String?)

        /**
         * 家族条目被点击的时候调用
         */
        fun  onJoinClick(id: String?, index: Int?, rInfo: String?)

        /**
         *  条目展示时调用
         */
        fun onItemBound(id: String?, index: Int?)

        /**
         * 可加入或自动加入状态的按钮被点击时调用
         */
        fun onJoinButtonClick(id: String?, index: Int?, rInfo: String?)
    }

}
