/*
 * Renders a season number as up to three digit images. setData splits the number into hundreds,
 * tens and ones, maps each digit to a drawable, and shows only as many image views as the number
 * has digits. The first view is always shown. The second and third are hidden first and then shown
 * as needed.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import databinding.KtvRoomPkSeasonNumBinding

/**
 * 赛季数量角标组件
 */
class KtvRoomPkSeasonNumView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    private val binding = KtvRoomPkSeasonNumBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Any value outside 0 to 9 uses the zero image, so a negative remainder such as -3 % 10 = -3
     * also shows as 0.
     */
    private fun getSeasonDigitRes(num: Int) = when (num) {
        0 -> R.drawable.ic_ktv_pk_season_num_0
        1 -> R.drawable.ic_ktv_pk_season_num_1
        2 -> R.drawable.ic_ktv_pk_season_num_2
        3 -> R.drawable.ic_ktv_pk_season_num_3
        4 -> R.drawable.ic_ktv_pk_season_num_4
        5 -> R.drawable.ic_ktv_pk_season_num_5
        6 -> R.drawable.ic_ktv_pk_season_num_6
        7 -> R.drawable.ic_ktv_pk_season_num_7
        8 -> R.drawable.ic_ktv_pk_season_num_8
        9 -> R.drawable.ic_ktv_pk_season_num_9
        else -> R.drawable.ic_ktv_pk_season_num_0
    }

    /**
     * Runs at the start of every setData so that a shorter number does not leave digits from a
     * longer one visible.
     */
    private fun hideTrailingDigits() {
        with(binding) {
            ivSeason2.visibility = View.GONE
            ivSeason3.visibility = View.GONE
        }
    }

    fun setData(seasonId: Int) {
        hideTrailingDigits()

        with(binding) {
            // For 123: hundreds = 1, tens = 12 % 10 = 2, ones = 3. Numbers of 1000 or more keep
            // only their last three digits, so 1234 gives 12 % 10 = 2, 123 % 10 = 3 and 4, and
            // shows 2 3 4.
            if (seasonId >= 100) {
                val hundreds = (seasonId / 100) % 10
                val tens = (seasonId / 10) % 10
                val ones = seasonId % 10
                ivSeason1.visibility = View.VISIBLE
                ivSeason1.setImageResource(getSeasonDigitRes(hundreds))

                ivSeason2.visibility = View.VISIBLE
                ivSeason2.setImageResource(getSeasonDigitRes(tens))

                ivSeason3.visibility = View.VISIBLE
                ivSeason3.setImageResource(getSeasonDigitRes(ones))
            } else if (seasonId >= 10) {
                val tens = (seasonId / 10) % 10
                val ones = seasonId % 10
                ivSeason1.visibility = View.VISIBLE
                ivSeason1.setImageResource(getSeasonDigitRes(tens))

                ivSeason2.visibility = View.VISIBLE
                ivSeason2.setImageResource(getSeasonDigitRes(ones))

                ivSeason3.visibility = View.GONE
            } else {
                val ones = seasonId % 10
                ivSeason1.visibility = View.VISIBLE
                ivSeason1.setImageResource(getSeasonDigitRes(ones))

                ivSeason2.visibility = View.GONE
                ivSeason3.visibility = View.GONE
            }
        }
    }
}
