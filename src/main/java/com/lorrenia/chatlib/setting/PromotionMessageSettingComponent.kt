/*
 * Binds one promotion-message setting row, showing the item's title and a checkbox whose checked
 * state is the inverse of the item's chosen flag. Toggling the box writes the inverted value back
 * into the item and then passes the item to the PromotionInteraction given to the constructor.
 */
package com.lorrenia.chatlib.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.setting.bean.PromotionMessageSettingItem
import com.lorrenia.quasato.core.toolkit.ext.bindView

class PromotionMessageSettingComponent(val interaction: PromotionInteraction) : LegoComponent<PromotionMessageSettingComponent.Holder, PromotionMessageSettingComponent.SettingModel>() {
    override fun onBindData(holder: Holder, model: SettingModel) {
        holder.tvTitle.text = model.settingItem.title
        // The previous listener is detached first so that setting isChecked on a recycled row does
        // not change the item it was last bound to or fire onItemClick.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = !model.settingItem.chosen
        holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            model.settingItem.chosen = !isChecked
            interaction.onItemClick(model.settingItem)
        }
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_promotion_message_setting_row, parent, false)) {

        val tvTitle: TextView by bindView(R.id.ze)

        val checkBox: CheckBox by bindView(R.id.n1)
    }


    class SettingModel(val settingItem: PromotionMessageSettingItem)

    interface PromotionInteraction {
        fun onItemClick(model: PromotionMessageSettingItem)
    }
}
