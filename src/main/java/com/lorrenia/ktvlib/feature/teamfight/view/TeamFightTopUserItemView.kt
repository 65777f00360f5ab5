/*
 * Inflates the z9 layout into this ConstraintLayout and exposes its avatar image and index text,
 * so list views can style and fill them.
 */
package com.lorrenia.ktvlib.feature.teamfight.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView

class TeamFightTopUserItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both views are looked up by id and exist only after init has inflated z9 into this view.
     */
    val ivAvatar: CircleImageView by bindView(R.id.vb)
    val tvIndex: TextView by bindView(R.id.bz)

    init {
        View.inflate(context, R.layout.z9, this)
    }
}
