/*
 * Draws one node of a horizontal privilege level track. Up to three stacked dots mark the node,
 * and a progress bar on each side forms the line to its neighbours. The component is built with
 * the user's currentLevel and compares each bound item's levelIndex with it, so levels above,
 * below and equal to it get different dots and line fill. Experience values from the bean set how
 * far the bars next to the current level fill; every other bar is either full or empty.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelListItem
import com.lorrenia.quasato.shared.resource.R as ResourceR
import vs.ItemPrivilegeIndicatorBinding

/**
 * 特权等级
 */
class KtvRoomPrivilegeIndicatorComponent(val currentLevel: Int) :
    LegoComponent<KtvRoomPrivilegeIndicatorComponent.ViewHolder, KtvRoomPrivilegeLevelListItem>() {

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = ItemPrivilegeIndicatorBinding.inflate(LayoutInflater.from(container.context), container, false).root
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, bean: KtvRoomPrivilegeLevelListItem) {
        // Both bars start full at 100 of 100. Each branch below overrides only the values that
        // differ from a fully reached segment.
        var leftProgress = 100
        var leftMax = 100
        var rightProgress = 100
        var rightMax = 100

        val currExp = bean.currentExp
        val beforeExp = bean.beforeExp
        val afterExp = bean.afterExp
        val exp = bean.exp
        val levelIndex = bean.levelIndex
        // A level not yet reached shows only the smallest dot, in colour D0, and its right bar is
        // always empty.
        if (levelIndex > currentLevel) {
            viewHolder.dot1.visibility = View.GONE
            viewHolder.dot2.visibility = View.GONE
            viewHolder.dot3.apply {
                visibility = View.VISIBLE
                background =
                    ColorUtils.roundedBackground(
                        ResourceUtils.getColor(ResourceR.color.D0),
                        9.dp
                    )
            }
            // Only the level directly after the current one can fill its left bar, and only with
            // experience past the integer midpoint of its exp. For example, exp 1000 and currExp
            // 700 give mid 500 and progress 200 of 500. At or below the midpoint the bar stays
            // empty.
            if (bean.levelIndex - this.currentLevel == 1) {
                val mid = exp / 2
                if (currExp > mid) {
                    leftMax = mid
                    leftProgress = currExp - mid
                } else {
                    leftProgress = 0
                }
            } else {
                leftProgress = 0
            }
            rightMax = 100
            rightProgress = 0

        } else if (bean.levelIndex < currentLevel) {
            // Reached levels keep both bars full at their defaults and show the middle and small
            // dots without the largest one.
            viewHolder.dot1.visibility = View.GONE
            viewHolder.dot2.apply {
                visibility = View.VISIBLE
                background =
                    ColorUtils.roundedBackground(ResourceUtils.getColor(ResourceR.color.M1), 12.dp)
            }
            viewHolder.dot3.apply {
                visibility = View.VISIBLE
                background =
                    ColorUtils.roundedBackground(ResourceUtils.getColor(ResourceR.color.E0), 9.dp)
            }
        } else {
            // The current level shows all three dots, the largest in colour P1.
            viewHolder.dot1.apply {
                visibility = View.VISIBLE
                background =
                    ColorUtils.roundedBackground(ResourceUtils.getColor(ResourceR.color.P1), 20.dp)
            }
            viewHolder.dot2.apply {
                visibility = View.VISIBLE
                background =
                    ColorUtils.roundedBackground(ResourceUtils.getColor(ResourceR.color.M1), 12.dp)
            }
            viewHolder.dot3.apply {
                visibility = View.VISIBLE
                background =
                    ColorUtils.roundedBackground(ResourceUtils.getColor(ResourceR.color.E0), 9.dp)
            }

            // The current level's right bar fills with currExp up to half of afterExp. For
            // example, afterExp 800 and currExp 300 give 300 of 400. A currExp of 400 or more
            // leaves the bar full at 100 of 100.
            val mid = afterExp / 2
            if (currExp < mid) {
                rightMax = mid
                rightProgress = currExp
            }
        }

        // Visibility is reset first so that a recycled holder does not keep a bar that a previous
        // item hid.
        viewHolder.expLineLeft.visibility = View.VISIBLE
        viewHolder.vLineLeft.visibility = View.VISIBLE
        viewHolder.expLineRight.visibility = View.VISIBLE
        viewHolder.vLineRight.visibility = View.VISIBLE
        viewHolder.expLineLeft.max = leftMax
        viewHolder.expLineLeft.progress = leftProgress
        viewHolder.expLineRight.max = rightMax
        viewHolder.expLineRight.progress = rightProgress
        // Level 1 loses its left bar and line, and an afterExp of 0 hides the right side. Because
        // this is an else-if, a level 1 item with afterExp 0 still shows its right bar.
        if (bean.levelIndex == 1) {
            viewHolder.expLineLeft.visibility = View.GONE
            viewHolder.vLineLeft.visibility = View.GONE
        } else if (afterExp == 0) {
            viewHolder.expLineRight.visibility = View.GONE
            viewHolder.vLineRight.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vLineLeft by bindView<View>(R.id.gH)
        val vLineRight by bindView<View>(R.id.hH)
        val dot1 by bindView<View>(R.id.LG)
        val dot2 by bindView<View>(R.id.MG)
        val dot3 by bindView<View>(R.id.NG)
        val expLineLeft by bindView<ProgressBar>(R.id.Eo)
        val expLineRight by bindView<ProgressBar>(R.id.Fo)
    }
}
