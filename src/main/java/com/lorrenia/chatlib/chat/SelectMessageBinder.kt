/*
 * Binds a message row's checkbox to a selection model and listener for multi-select.
 * bindCheckLimit asks the listener's canSelect before a check changes and shows a short toast when
 * it refuses. bindSelectMessage stores the model as a view tag, detaches the change listener,
 * restores the checked state and alpha, then reattaches the listener. onSelectChanged reads the
 * model back from the tag, writes the new state and reports it to the listener.
 */
package com.lorrenia.chatlib.chat

import android.view.View
import android.widget.CompoundButton
import com.lorrenia.chatlib.chat.model.SelectMessageModel
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import chat.menu.SelectMessageListener

object SelectMessageBinder {

    @JvmStatic
    fun bindCheckLimit(itemView: View, checkBox: InterceptableCheckBox, selectMsgListener: SelectMessageListener) {
        checkBox.setOnCheckLimitListener(object : InterceptableCheckBox.CheckLimitListener {
            override fun allowCheck(isChecked: Boolean): Boolean {
                // canSelect's answer goes back to the checkbox unchanged; the toast appears only
                // when it is false.
                return selectMsgListener.canSelect(isChecked).also { limit ->
                    if (!limit) {
                        ToastUtils.showShortRes(CommonR.string.j0)
                    }
                }
            }
        })
    }

    @JvmStatic
    fun bindSelectMessage(itemView: View, checkBox: InterceptableCheckBox, selectMessageModel: SelectMessageModel, selectMsgListener: SelectMessageListener) {
        // The listener reads the model from this tag rather than capturing it, so a recycled row
        // always acts on the model bound last.
        itemView.setTag(R.id.P0, selectMessageModel)
        // Detached first so restoring isChecked for a recycled row does not fire onSelectChanged
        // and report a selection the user never made.
        checkBox.setOnCheckedChangeListener(null)
        if (selectMessageModel.isSelected) {
            itemView.alpha = 1F
            checkBox.isChecked = true
        } else {
            checkBox.isChecked = false
            // Unselected items are dimmed once no more messages can be selected
            if (selectMsgListener.canSelect(true)) {
                itemView.alpha = 1F
            } else {
                itemView.alpha = 0.5F
            }
        }
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onSelectChanged(itemView, checkBox, selectMsgListener, buttonView, isChecked)
        }
    }

    private fun onSelectChanged(itemView: View, checkBox: InterceptableCheckBox, selectMsgListener: SelectMessageListener, buttonView: CompoundButton?, isChecked: Boolean) {
        val tag = itemView.getTag(R.id.P0)
        if (tag != null) {
            val model = tag as SelectMessageModel
            model.isSelected = isChecked
            checkBox.isChecked = isChecked
            selectMsgListener.onMessageSelected(model)
        }
    }
}
