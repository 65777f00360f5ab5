/*
 * Binds one privilege level item into a card: a level icon and halo image loaded by Glide, plus
 * either a text line or a step view depending on how the item's level compares with the user's
 * level. The component takes the click callback and `currentLevel` when it is built. Both stay
 * fixed while `onBindData` runs for each item. A click on the whole card passes the view and the
 * bound item to the listener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.KtvPrivilegeLevelStepView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelListItem
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.PrivilegeLevelTopVpBinding

/**
 * `currentLevel` is the reference for the three-way comparison against each item's `levelIndex`,
 * so the same list shows different states for users at different levels.
 */
class KtvRoomPrivilegeLevelTopVpComponent(
    val itemClickListener: ItemClickListener?,
    val currentLevel: Int
) : LegoComponent<KtvRoomPrivilegeLevelTopVpComponent.ViewHolder, KtvRoomPrivilegeLevelListItem>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon by bindView<ImageView>(R.id.iv_icon)
        val desc by bindView<TextView>(R.id.tv_desc)
        val ivHalo by bindView<ImageView>(R.id.iv_halo)
        val levelStepView by bindView<KtvPrivilegeLevelStepView>(R.id.level_step_view)
    }

    interface ItemClickListener {
        fun onItemClick(view: View, item: KtvRoomPrivilegeLevelListItem)
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(PrivilegeLevelTopVpBinding.inflate(LayoutInflater.from(container.context), container, false).root)
    }

    override fun onBindData(viewHolder: ViewHolder, bean: KtvRoomPrivilegeLevelListItem) {
        // Each image load runs only when `isContextValid` accepts the item view's context, so
        // nothing is requested for a context it rejects.
        viewHolder.itemView.context?.also {
            viewHolder.itemView.context?.takeIf { isContextValid(it) }?.let { Glide.with(it) }
                ?.load(bean.levelIcon)
                ?.into(viewHolder.icon)

            viewHolder.itemView.context?.takeIf { isContextValid(it) }?.let { Glide.with(it) }
                ?.load(bean.bgUrl)
                ?.into(viewHolder.ivHalo)
        }
        // The listener is set again on every bind so that the lambda captures this bean and not
        // one from an earlier use of the recycled holder.
        viewHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(it, bean)
        }
        // Example with `currentLevel` 3: `levelIndex` 5 shows the higher-level text formatted with
        // `bean.exp`, and 2 shows the lower-level text formatted with the index itself. Only 3
        // hides the text and shows the step view.
        if (bean.levelIndex > currentLevel) {
            viewHolder.desc.text = ResourceUtils.getString(SharedR.string.privilege_level_higher_desc, bean.exp)
            // Every branch sets the visibility of both `desc` and `levelStepView`, so a recycled
            // holder never keeps the other branch's state.
            viewHolder.desc.visibility = View.VISIBLE
            viewHolder.levelStepView.visibility = View.GONE
        } else if (bean.levelIndex < currentLevel) {
            viewHolder.desc.text = ResourceUtils.getString(SharedR.string.privilege_level_lower_desc, bean.levelIndex)
            viewHolder.desc.visibility = View.VISIBLE
            viewHolder.levelStepView.visibility = View.GONE
        } else {
            viewHolder.desc.visibility = View.GONE
            viewHolder.levelStepView.visibility = View.VISIBLE
            // Only the current-level card feeds `levelStep` and `currentExp` into the step view.
            // The other cards leave it hidden with whatever it held before.
            viewHolder.levelStepView.setLevelAndCount(bean.levelStep, bean.currentExp)
        }
    }


}
