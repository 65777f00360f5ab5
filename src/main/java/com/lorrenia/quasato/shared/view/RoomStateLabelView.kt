/*
 * A small label whose background, icon and text are chosen by a room type string. "ktv" and "live"
 * each set all three, while any other value, including null, leaves the current look unchanged.
 * The needLog argument is not read.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as ResourceR

class RoomStateLabelView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

   private val llytLayout: LinearLayout by bindView(R.id.S0)
   private val ivIcon: ImageView by bindView(R.id.E0)
   private val tvContent: TextView by bindView(R.id.i2)

    init {
        // Inflates the label layout as children of this view, which is where the id-bound fields
        // are looked up.
        LayoutInflater.from(context).inflate(R.layout.room_state_label, this)
    }

    fun applyType(type: String?, needLog: Boolean?) {
        when (type) {
            "ktv" -> {
                llytLayout.setBackgroundResource(R.drawable.y)
                ivIcon.setImageResource(R.drawable.z1)
                tvContent.text = ResourceUtils.getString(ResourceR.string.ib)
            }
            "live" -> {
                llytLayout.setBackgroundResource(R.drawable.z)
                ivIcon.setImageResource(R.drawable.A1)
                tvContent.text = ResourceUtils.getString(ResourceR.string.Za)
            }
        }
    }

    companion object
}
