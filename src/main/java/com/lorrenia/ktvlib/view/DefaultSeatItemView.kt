package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import image.ImageLoader

/** A party room's seat that can show a punishment picture over its user for a while. */
class DefaultSeatItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SeatItemView(context, attrs, defStyleAttr) {

    private val punishAnim by bindOptionalView<ImageView>(R.id.iv_seat_anim)

    private val hidePunishTask = Runnable { punishAnim?.setInvisible() }

    override fun getLayoutId(): Int = R.layout.layout_multi_seat_item

    /** Shows [anim] over the seat for [remainingMs]; no picture or no time left hides it. */
    fun playPunishAnim(anim: String?, remainingMs: Long) {
        punishAnim?.removeCallbacks(hidePunishTask)
        if (anim.isNullOrEmpty() || remainingMs <= 0) {
            punishAnim?.setInvisible()
            return
        }
        punishAnim?.setVisible()
        punishAnim?.let { ImageLoader.load(it, anim) }
        punishAnim?.postDelayedIfAttached(hidePunishTask, remainingMs)
    }
}
