/*
 * View holder for a publish card in the popular trend feed. Its child views are looked up by id on
 * first access. At construction it sets the card height from the screen width once and hides the
 * label row.
 */
package com.lorrenia.quasato.trend.component

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

import disposable.Disposable

class TrendPopularPublishHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var listener: Disposable? = null
    val iv_bg: ImageView by bindView(R.id.Hf)
    val tvViews: TextView by bindView(R.id.mN)
    val tv_topic: TextView by bindView(R.id.EM)
    val shadow: View by bindView(R.id.Xy)
    val flCard: View by bindView(R.id.c9)
    val lytLabels: LinearLayout by bindView(R.id.Dq)

    /**
     * This runs once per holder, so the height is not recomputed if the width changes later.
     * Example: on a 1080px screen where 30dp is 90px, (990 × 226 / 163) / 2 = 1372 / 2 = 686px
     * with integer division.
     */
    init {
        // Half of the width left after 30dp, with a 163:226 aspect ratio
        flCard.layoutParams.height =
            ((ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(30)) * 226 / 163) / 2
        lytLabels.visibility = View.GONE
    }
}
