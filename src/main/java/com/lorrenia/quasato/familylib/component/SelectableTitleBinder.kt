/*
 * Renders one selectable title row with a radio button, name, and limit text, and routes clicks to
 * an optional OnTitleClickListener. Whether a row is enabled depends on the model's error text and
 * on isTitleAllowed, which checks AppConfig. The row and its radio button share one click handler.
 * That handler either shows the PrivilegeGuard tip or passes the model to the listener, which is
 * expected to update isSelect.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R.color
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import config.AppConfig
import privilege.PrivilegeGuard

class SelectableTitleBinder(private val listener: OnTitleClickListener?) :
    ViewHolderDelegate<SelectableTitleBinder.SelectableTitleViewHolder, SelectableTitleBinder.Model>() {

    override fun createViewHolder(viewGroup: ViewGroup): SelectableTitleViewHolder {
        return SelectableTitleViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.select_title, viewGroup, false)
        )
    }

    override fun onBindViewHolder2(viewHolder: SelectableTitleViewHolder, model: Model) {
        // The elvis operator binds tighter than &&, so this reads as (errorText null or empty) &&
        // allowed. For example, an errorText of "x" disables the row even when the title is
        // allowed.
        val isEnable = model.errorText?.isEmpty() ?: true && isTitleAllowed(model.titleId)
        viewHolder.rbCheck.isChecked = model.isSelect
        viewHolder.rbCheck.isEnabled = isEnable
        viewHolder.txtTitle.text = model.titleName
        viewHolder.txtTitle.setTextColor(
            if (isEnable) ResourceUtils.getColor(color.text_enabled)
            else ResourceUtils.getColor(color.text_disabled)
        )
        viewHolder.txtTitleLimit.text = model.titleLimit
        // A titleId of 0 hides the limit text; every other id shows it.
        viewHolder.txtTitleLimit.visibility = if (model.titleId == 0) View.GONE else View.VISIBLE
        val handleClick: () -> Unit = handleClick@{
            // A restricted title that is not already selected only shows the privilege tip
            if (!isTitleAllowed(model.titleId) && !model.isSelect) {
                PrivilegeGuard.showTipDialog(viewHolder.itemView.context)
                return@handleClick
            }
            // This is reached for allowed titles and for restricted titles that are already
            // selected. With a null listener the click does nothing.
            listener?.onTitleClick(model)
        }
        // The radio button takes its own clicks, so it needs the same handler. When rbCheck is
        // disabled it fires no click, but the itemView listener still runs the handler.
        viewHolder.itemView.setOnClickListener { handleClick.invoke() }
        viewHolder.rbCheck.setOnClickListener { handleClick.invoke() }
    }

    data class Model(
        @JvmField var titleId: Int,
        @JvmField var titleName: String?,
        @JvmField var titleLimit: String?,
        @JvmField var isSelect: Boolean,
        @JvmField var errorText: String?,
        @JvmField var isReachLimit: Boolean
    )

    companion object {

        /**
         * With AppConfig.isUnlockAll() every id is allowed. Otherwise ids 1, 2 and 3 are refused,
         * and all other ids, including 0, are allowed.
         */
        private fun isTitleAllowed(titleId: Int): Boolean {
            if (AppConfig.isUnlockAll()) {
                return true
            }
            return when (titleId) {
                2 -> false
                1 -> false
                3 -> false
                else -> true
            }
        }

    }

    interface OnTitleClickListener {
        fun onTitleClick(model: Model)
    }

    class SelectableTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView by bindView(R.id.txt_title)
        val txtTitleLimit: TextView by bindView(R.id.txt_title_limit)
        val rbCheck: RadioButton by bindView(R.id.rb_check)
        val lytRoot: View by bindView(R.id.lyt_root)
    }
}
