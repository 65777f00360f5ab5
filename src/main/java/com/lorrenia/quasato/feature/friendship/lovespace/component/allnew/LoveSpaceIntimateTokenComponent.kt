/*
 * Renders one owned intimate token as a list row and reports taps on its icon to the caller.
 * getViewHolder inflates the row, and onBindData passes each Model, with the callback given to the
 * constructor, into ViewHolder.bind. Bind loads the icon and shows either a count or a
 * remaining-time label, depending on whether the token is time-limited. It also shows an in-use
 * marker when inUse is true.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.component.allnew

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.lovespace.bean.OwnedIntimateTokenInfo

class LoveSpaceIntimateTokenComponent(private val itemClick: (OwnedIntimateTokenInfo) -> Unit) :
    LegoComponent<LoveSpaceIntimateTokenComponent.ViewHolder, LoveSpaceIntimateTokenComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.C, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.bind(model, itemClick)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgView: ImageView by bindView(R.id.k1)
        private val countTxt: TextView by bindView(R.id.S)
        private val tvUseStatus: TextView by bindView(R.id.r4)
        private val tvUseTime: TextView by bindView(R.id.s4)

        @SuppressLint("SetTextI18n")
        fun bind(model: Model, itemClick: (OwnedIntimateTokenInfo) -> Unit) {
            // The icon load runs only while the view's context is alive. intimateTokenModel may be
            // null, and in that case a null source is passed to load.
            imgView.takeIf { isContextAlive(it.context) }?.let {
                Glide.with(it)
            }?.asDrawable()
                ?.placeholder(R.drawable.n)
                ?.load(model.data.intimateTokenModel?.icon)
                ?.centerCrop()
                ?.into(imgView)
            // The flag is read once and used for both the count and time labels, so exactly one of
            // them is visible. Time-limited tokens show the remaining time, and other tokens show
            // numText.
            val limitTimeIntimateToken = model.data.isLimitTimeIntimateToken()
            if (limitTimeIntimateToken) {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift between the two kinds of token.
                countTxt.visibility = View.INVISIBLE
            } else {
                countTxt.visibility = View.VISIBLE
                countTxt.text = model.data.numText
            }

            if (model.data.inUse) {
                tvUseStatus.visibility = View.VISIBLE
            } else {
                tvUseStatus.visibility = View.INVISIBLE
            }

            imgView.setOnDebouncedClick {
                itemClick(model.data)
            }
            if (limitTimeIntimateToken) {
                tvUseTime.visibility = View.VISIBLE
                tvUseTime.text = formatRemainingTime(model.data.remainingTime)
            } else {
                tvUseTime.visibility = View.INVISIBLE
            }
        }

        /**
         * Picks the coarsest unit that fits and shows at most two units, dropping any remainder.
         * For example, 90061 s gives 1 day with 3661 s left, which is "1d 1h". 3725 s gives
         * "1h2m", and 59 s or less, zero and negative values all give "<1m".
         */
        private fun formatRemainingTime(seconds: Int): String {
            return when {
                seconds >= 86400 -> {
                    val days = seconds / 86400
                    val hours = (seconds % 86400) / 3600
                    "${days}d ${hours}h"
                }

                seconds >= 3600 -> {
                    val hours = seconds / 3600
                    val minutes = (seconds % 3600) / 60
                    "${hours}h${minutes}m"
                }

                seconds >= 60 -> {
                    val minutes = seconds / 60
                    "${minutes}m"
                }

                else -> "<1m"
            }
        }
    }

    data class Model(val data: OwnedIntimateTokenInfo)
}
