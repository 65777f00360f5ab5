/*
 * Renders one selectable medal row in the medal settings list and forwards taps to a
 * TitleClickListener. onBindData works out eligibility from the model's errorText and a per-id
 * restriction, then sets the radio button state, the text colour and the limit label. Both the row
 * and its radio button send taps through setTitle. For a restricted medal that is not already
 * selected, setTitle shows a permission tip instead of notifying the listener. The listener is
 * nullable, and when it is null an allowed tap does nothing.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import u31.PermissionTip
import xq.AppInfo

/**
 * 勋章设置
 */

class FamilyTitleSetComponent(val listener: TitleClickListener?) : LegoComponent<FamilyTitleSetComponent.ViewHolder, FamilyTitleSetComponent.Model>() {
    companion object {
        private const val TITLE_VOCAL_ID = 1 // 启声勋章ID 1
        private const val TITLE_SINGER_ID = 2 // 歌手勋章ID 2
        private const val TITLE_STAR_ID = 3

        /**
         * 勋章设置限制检查
         */
        private fun checkTitleAllowed(titleId: Int): Boolean {
            // Privileged app state lifts every restriction, so the id check below only runs for
            // non-privileged use.
            if (AppInfo.isPrivileged()) {
                return true
            }
            // Ids 1, 2 and 3 are restricted, and any other id, including 0, is allowed.
            if (titleId == TITLE_SINGER_ID || titleId == TITLE_VOCAL_ID || titleId == TITLE_STAR_ID) {
                return false
            }
            return true
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView by bindView(this, R.id.O6)
        val txtTitleLimit: TextView by bindView(this, R.id.P6)
        val rbCheck: RadioButton by bindView(this, R.id.j5)
        private val lytRoot: View by bindView<View>(this, R.id.U3)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val contentView = LayoutInflater.from(viewGroup.context).inflate(R.layout.Q0, viewGroup, false)
        return ViewHolder(contentView)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // A row is eligible only when errorText is null or empty and the id is allowed. For
        // example, id 2 without privilege, or any id with an error text, gives a disabled radio
        // button and the e1 colour.
        val isEligible = !(!model.errorText.isNullOrEmpty() || !checkTitleAllowed(model.titleId))
        viewHolder.rbCheck.isChecked = model.isSelect
        viewHolder.rbCheck.isEnabled = isEligible
        viewHolder.txtTitle.text = model.titleName
        viewHolder.txtTitle.setTextColor(ResourceUtils.getColor(
            if (isEligible) {
                SharedR.color.c1
            } else {
                SharedR.color.e1
            }
        ))
        viewHolder.txtTitleLimit.text = model.titleLimit
        // A titleId of 0 hides the limit label.
        viewHolder.txtTitleLimit.visibility = if (model.titleId == 0) View.GONE else View.VISIBLE
        viewHolder.itemView.setOnClickListener {
            setTitle(
                model,
                viewHolder
            )
        }
        viewHolder.rbCheck.setOnClickListener {
            setTitle(
                model,
                viewHolder
            )
        }
    }

    /**
     * Only the id rule is checked here, not errorText, so a row with an error text but an allowed
     * id still reaches the listener. A restricted medal that is already selected also reaches the
     * listener.
     */
    private fun setTitle(model: Model, viewHolder: ViewHolder) {
        val allow = checkTitleAllowed(model.titleId)
        if (!allow && !model.isSelect) {
            // 不允许设置
            PermissionTip.show(viewHolder.itemView.context)
        } else {
            listener?.onTitleClick(model)
        }
    }


    data class Model(
        var titleId: Int,
        var titleName: String?,
        var titleLimit: String?,
        var isSelect: Boolean,
        var errorText: String?, // 不可选中的错误文案
        var isReachLimit: Boolean
    )

    interface TitleClickListener {
        fun onTitleClick(model: Model)
    }

}
