/*
 * Renders one visitor task per row: its name with progress, its rewards as rich text, and a button
 * labelled with statusDes. The click callback given at construction is passed to every bind. A
 * throttled button click reports whether the task's progress has reached its total.
 */
package com.lorrenia.quasato.familylib.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnThrottleClick
import com.lorrenia.quasato.core.view.simplerichtextviewlib.RichTxtView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyVisitorTaskItem
import richtext.ImageElement
import richtext.RichElement
import richtext.TextElement
import richtext.UrlImageElement

class VisitorTaskDelegate(
    private val onBtnGoClick: (finishAll: Boolean) -> Unit
):ViewHolderDelegate<VisitorTaskDelegate.VisitorTaskViewHolder, VisitorTaskDelegate.Model>() {

    /**
     * baseUrl is put in front of each reward icon path. data holds the task itself.
     */
    data class Model(val baseUrl: String?, val data: FamilyVisitorTaskItem)

    /**
     * Inflates item_visitor_task without attaching it, leaving the RecyclerView to add it.
     */
    override fun createViewHolder(viewGroup: ViewGroup): VisitorTaskViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_visitor_task, viewGroup, false)
        return VisitorTaskViewHolder(view)
    }

    override fun onBindViewHolder2(holder: VisitorTaskViewHolder, model: Model) {
        holder.bind(model, onBtnGoClick)
    }

    class VisitorTaskViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val name: TextView by bindView(R.id.tv_name)
        private val reward: RichTxtView by bindView(R.id.rtv_reward)
        private val btn: TextView by bindView(R.id.btn_go)

        @SuppressLint("SetTextI18n")
        fun bind(model: Model, onBtnGoClick: (finishAll: Boolean) -> Unit) {

            val baseUrl = model.baseUrl
            val item = model.data

            // Example: value "Invite", num 2 and total 5 show as "Invite" with "(2/5)" on the next
            // line.
            name.text = "${item.value}\n(${item.num}/${item.total})"

            // every task step is done once the progress reaches the total
            val finishAll = item.num == item.total
            val list = ArrayList<RichElement>()
            // Every reward icon is a 24dp square.
            val iconSize = 24.dpToPx()
            // Each reward adds two elements, its icon and then its num. Two rewards give icon,
            // num, icon, num, and an empty reward list gives no elements.
            item.reward.forEach { rewardItem ->
                val icon: ImageElement = UrlImageElement(reward.context, baseUrl + rewardItem.icon, R.drawable.reward_icon_placeholder, 1)
                icon.setWidth(iconSize)
                icon.setHeight(iconSize)
                list.add(icon)
                list.add(TextElement(rewardItem.num))
            }
            // Replaces the whole rich text on each bind, so a recycled holder shows no old
            // rewards.
            reward.setText(*list.toTypedArray())

            btn.text = item.statusDes
            // finishAll is fixed when the row binds, and setOnThrottleClick limits how often taps
            // reach the callback.
            btn.setOnThrottleClick {
                onBtnGoClick.invoke(finishAll)
            }

        }

    }

}
