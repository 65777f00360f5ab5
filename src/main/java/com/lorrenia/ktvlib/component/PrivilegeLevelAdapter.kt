/*
 * Renders one row per privilege level as a timeline of three dots joined by a left and a right
 * progress line. Each row is styled by comparing its levelIndex with currentLevel, which is fixed
 * at construction. Levels below the current one show full lines. The current level shows a full
 * left line and a right line filled against half of afterExp. The level just above fills its left
 * line with experience past half of exp. createViewHolder inflates the item binding, and the
 * holder looks up its views by id.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DrawableFactory
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelListItem
import zm.PrivilegeLevelItemBinding

class PrivilegeLevelAdapter(
    private val currentLevel: Int
) :
    ViewHolderDelegate<PrivilegeLevelAdapter.PrivilegeLevelViewHolder, KtvRoomPrivilegeLevelListItem>() {

    override fun onBindViewHolder(
        viewHolder: PrivilegeLevelViewHolder,
        bean: KtvRoomPrivilegeLevelListItem
    ) {
        val currentExp = bean.currentExp
        val beforeExp = bean.beforeExp
        val afterExp = bean.afterExp
        val exp = bean.exp

        var leftMax: Int
        val leftProgress: Int
        var rightMax: Int
        var rightProgress: Int
        when {
            // For a future level only the smallest dot is shown. Its left line fills only if it is
            // the next level, using the part of currentExp beyond half of exp. For example, exp
            // 200 and currentExp 150 give half 100, leftMax 100 and progress 50, a half-filled
            // line. With currentExp 80 the progress is 0 out of 100.
            bean.levelIndex > currentLevel -> {
                viewHolder.dot1.visibility = View.GONE
                viewHolder.dot2.visibility = View.GONE

                viewHolder.dot3.visibility = View.VISIBLE
                viewHolder.dot3.background = DrawableFactory.createRoundedDrawable(
                    ResourceUtils.getColor(R.color.c),
                    9.dp2px().toFloat()
                )

                leftMax = 100
                leftProgress = if (bean.levelIndex - currentLevel == 1) {
                    // 当前等级+1
                    val half = exp / 2
                    if (currentExp > half) {
                        leftMax = half
                        currentExp - half
                    } else {
                        0
                    }
                } else {
                    0
                }
                rightMax = 100
                rightProgress = 0
            }
            // For a past level the middle and small dots are shown and both lines are completely
            // filled.
            bean.levelIndex < currentLevel -> {
                viewHolder.dot1.visibility = View.GONE
                viewHolder.dot2.visibility = View.VISIBLE
                viewHolder.dot2.background = DrawableFactory.createRoundedDrawable(
                    ResourceUtils.getColor(R.color.S),
                    12.dp2px().toFloat()
                )
                viewHolder.dot3.visibility = View.VISIBLE
                viewHolder.dot3.background = DrawableFactory.createRoundedDrawable(
                    ResourceUtils.getColor(R.color.f),
                    9.dp2px().toFloat()
                )

                leftMax = 100
                leftProgress = 100
                rightMax = 100
                rightProgress = 100
            }
            else -> {
                viewHolder.dot1.visibility = View.VISIBLE
                viewHolder.dot1.background = DrawableFactory.createRoundedDrawable(
                    ResourceUtils.getColor(R.color.T),
                    20.dp2px().toFloat()
                )
                viewHolder.dot2.visibility = View.VISIBLE
                viewHolder.dot2.background = DrawableFactory.createRoundedDrawable(
                    ResourceUtils.getColor(R.color.S),
                    12.dp2px().toFloat()
                )
                viewHolder.dot3.visibility = View.VISIBLE
                viewHolder.dot3.background = DrawableFactory.createRoundedDrawable(
                    ResourceUtils.getColor(R.color.f),
                    9.dp2px().toFloat()
                )
                leftMax = 100
                leftProgress = 100
                // For the current level the right line's max is half of afterExp. With afterExp
                // 300 and currentExp 90 it shows 90 out of 150. Once currentExp reaches that half,
                // for example 200, the line is pinned to 100 out of 100.
                rightMax = afterExp / 2
                rightProgress = if (currentExp < rightMax) {
                    currentExp
                } else {
                    rightMax = 100
                    100
                }
            }
        }
        // Every line is made visible before the edge checks below, so a recycled row never keeps a
        // line hidden for an earlier first or last level.
        viewHolder.expLineLeft.visibility = View.VISIBLE
        viewHolder.vLineLeft.visibility = View.VISIBLE
        viewHolder.expLineRight.visibility = View.VISIBLE
        viewHolder.vLineRight.visibility = View.VISIBLE
        viewHolder.expLineLeft.max = leftMax
        viewHolder.expLineLeft.progress = leftProgress
        viewHolder.expLineRight.max = rightMax
        viewHolder.expLineRight.progress = rightProgress
        // Only the first matching branch applies. Level 1 hides the left connector, and afterExp 0
        // hides the right one, so a level-1 row with afterExp 0 keeps its right line visible.
        when {
            bean.levelIndex == 1 -> {
                viewHolder.expLineLeft.visibility = View.GONE
                viewHolder.vLineLeft.visibility = View.GONE
            }
            afterExp == 0 -> {
                viewHolder.expLineRight.visibility = View.GONE
                viewHolder.vLineRight.visibility = View.GONE
            }
        }
        "currentLevel: $currentLevel, bean.levelIndex: ${bean.levelIndex}, currentRoomExp:$currentExp, \nbeforeLevelExp:$beforeExp, currentLevelExp:$exp, afterLevelExp:$afterExp \nleftMax: $leftMax, leftProgress: $leftProgress, rightMax:$rightMax, rightProgress:$rightProgress"
    }

    override fun createViewHolder(container: ViewGroup): PrivilegeLevelViewHolder {
        // The layout is inflated against the container so it gets the right layout params, but it
        // is not attached to it; only the root view reaches the holder.
        val infoLayoutBinding = PrivilegeLevelItemBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return PrivilegeLevelViewHolder(infoLayoutBinding.root)
    }

    /**
     * Each view is found by id through a bindView delegate on itemView, so no binding object is
     * kept in the holder.
     */
    class PrivilegeLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val vLineLeft: View by bindView(R.id.Qv)
        val vLineRight: View by bindView(R.id.Rv)
        val dot1: View by bindView(R.id.Fv)
        val dot2: View by bindView(R.id.Gv)
        val dot3: View by bindView(R.id.Hv)
        val expLineLeft: ProgressBar by bindView(R.id.qj)
        val expLineRight: ProgressBar by bindView(R.id.rj)
    }
}
