/*
 * Shows a charge-level badge image for levels 1 to 3, hidden for level 0, any other value, or when
 * UserStore reports badges as not visible.
 */
package com.lorrenia.quasato.user.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.user.UserStore

class UserChargeLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {

    fun setLevel(level: Int) {
        if (level == 0 || !UserStore.isChargeLevelVisible()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        when (level) {
            1 -> setImageResource(R.drawable.ic_charge_level_1)
            2 -> setImageResource(R.drawable.ic_charge_level_2)
            3 -> setImageResource(R.drawable.ic_charge_level_3)
            else -> {
                // Levels outside 1 to 3 hide the view, even after it was made visible above.
                visibility = GONE
            }
        }
    }
}
