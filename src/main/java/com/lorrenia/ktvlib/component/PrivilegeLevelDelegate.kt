/*
 * Renders one privilege level per row by comparing its levelIndex with the currentLevel fixed at
 * construction. Later levels show a description built from exp, and earlier ones a description
 * built from levelIndex. The current level replaces the description with a step view fed levelStep
 * and currentExp. The icon and halo load from URLs, and taps go to the optional
 * PrivilegeLevelListener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.KtvPrivilegeLevelStepView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelListItem
import image.ImageLoader
import databinding.LevelLayoutBinding

class PrivilegeLevelDelegate(private val itemClickListener: PrivilegeLevelListener?, private val currentLevel: Int) : ViewHolderDelegate<PrivilegeLevelDelegate.PrivilegeLevelViewHolder, KtvRoomPrivilegeLevelListItem>() {

    interface PrivilegeLevelListener {
        fun onLevelClick(view:View, bean: KtvRoomPrivilegeLevelListItem)
    }

    class PrivilegeLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView by bindView(R.id.Z9)
        val desc: TextView by bindView(R.id.dr)
        val ivHalo: ImageView by bindView(R.id.n9)
        val levelStepView: KtvPrivilegeLevelStepView by bindView(R.id.Vb)
    }

    override fun createViewHolder(container: ViewGroup): PrivilegeLevelViewHolder {
        // The layout is inflated through view binding, but only its root is kept; the holder still
        // finds its views by id through bindView.
        return PrivilegeLevelViewHolder(LevelLayoutBinding.inflate(LayoutInflater.from(container.context), container, false).root)
    }

    override fun onBindViewHolder(viewHolder: PrivilegeLevelViewHolder, bean: KtvRoomPrivilegeLevelListItem) {
        // Both image loads are skipped when the item view has no context.
        if (viewHolder.itemView.context != null) {
            ImageLoader.with(viewHolder.itemView.context).load(bean.levelIcon).into(viewHolder.icon)
            ImageLoader.with(viewHolder.itemView.context).load(bean.bgUrl).into(viewHolder.ivHalo)
        }
        viewHolder.itemView.setOnClickListener {
            onLevelItemClick(bean, it)
        }

        // Each branch sets the visibility of both desc and levelStepView, because recycled holders
        // keep the previous row's state. With currentLevel 3, level 5 gets the X3 text with its
        // exp, level 2 gets the Y3 text with 2, and level 3 gets the step view.
        if (bean.levelIndex > currentLevel) {
            viewHolder.desc.text = ResourceUtils.getString(R.string.X3, bean.exp)
            viewHolder.desc.visibility = View.VISIBLE
            viewHolder.levelStepView.visibility = View.GONE
        } else if (bean.levelIndex < currentLevel) {
            viewHolder.desc.text = ResourceUtils.getString(R.string.Y3, bean.levelIndex)
            viewHolder.desc.visibility = View.VISIBLE
            viewHolder.levelStepView.visibility = View.GONE
        } else {
            viewHolder.desc.visibility = View.GONE
            viewHolder.levelStepView.visibility = View.VISIBLE
            viewHolder.levelStepView.setLevelAndCount(bean.levelStep, bean.currentExp)
        }
    }

    private fun onLevelItemClick(bean: KtvRoomPrivilegeLevelListItem,view:View) {
        itemClickListener?.onLevelClick(view,bean)
    }
}
