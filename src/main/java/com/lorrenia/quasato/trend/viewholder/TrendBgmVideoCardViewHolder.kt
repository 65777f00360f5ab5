/*
 * Adds a rank badge to the popular post card when key is "popular". bind first runs the base
 * binding, then marks the holder non-recyclable and picks an image badge or a text label from
 * adapterPosition.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.starmakerapp.R

class TrendBgmVideoCardViewHolder(itemView: View) : TrendPopularPostBaseCardViewHolder(itemView) {
    private val tvTopLable: TextView by bindView(R.id.BM)
    private val ivNO: ImageView by bindView(R.id.qD)
    var key: String? = null
    override fun bind(model: TrendBaseTweetViewModel) {
        super.bind(model)
        if (key == "popular") {
            // Because the holder is not recyclable, the badge changes made below never carry over
            // to another item's binding.
            setIsRecyclable(false)
            // The rank is adapterPosition minus one. Positions 1, 2 and 3 show image badges: the
            // first at 68×50 dp, the next two at 56×41 dp. The text label is hidden for all three.
            when (adapterPosition - 1) {
                0 -> {
                    tvTopLable.visibility = View.GONE
                    ivNO.visibility = View.VISIBLE
                    ivNO.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.K2)
                    ivNO.layoutParams.width = ResourceUtils.dipToPx(68)
                    ivNO.layoutParams.height = ResourceUtils.dipToPx(50)
                }
                1 -> {
                    tvTopLable.visibility = View.GONE
                    ivNO.visibility = View.VISIBLE
                    ivNO.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.L2)
                    ivNO.layoutParams.width = ResourceUtils.dipToPx(56)
                    ivNO.layoutParams.height = ResourceUtils.dipToPx(41)
                }
                2 -> {
                    tvTopLable.visibility = View.GONE
                    ivNO.visibility = View.VISIBLE
                    ivNO.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.M2)
                    ivNO.layoutParams.width = ResourceUtils.dipToPx(56)
                    ivNO.layoutParams.height = ResourceUtils.dipToPx(41)
                }
                else -> {
                    // Other positions below 6 show the text label formatted with adapterPosition,
                    // e.g. position 4 puts 4 into the string. From 6 up, neither view is touched.
                    if (adapterPosition < 6) {
                        ivNO.visibility = View.GONE
                        tvTopLable.visibility = View.VISIBLE
                        tvTopLable.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.o1, adapterPosition)
                    }
                }
            }
        }
    }
}
