/*
 * Builds a vertical floating entry from an inflated layout and keeps it invisible at first.
 * Tapping the entry opens the deep link from its config, if one is set. Tapping the close child
 * records the dismissal time and removes the entry from layout.
 */
package com.lorrenia.quasato.feature.sing.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorrenia.quasato.feature.sing.entity.SingFloatConfigEntity
import app.session.ViewUtils as SvgaCallback
import com.lorrenia.starmakerapp.R
import bucket.BucketViewModel
import deeplink.DeepLinkRouter

class SingFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView
    private var config: SingFloatConfigEntity? = null

    init {
        orientation = VERTICAL

        // Inflating with attachToRoot true puts the layout's children inside this view, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.Pf, this, true)
        icon = findViewById(R.id.lz)
        findViewById<View>(R.id.kz).apply {
            setOnClickListener {
                // Remember when the float was closed, then hide it
                BucketViewModel.recordDismiss(System.currentTimeMillis())
                this@SingFloatView.visibility = View.GONE
            }
            // Widens the close button's touch area by 15 on each side, so a small target is easier
            // to hit.
            SvgaCallback.expandTouchArea(this, 15, 15, 15, 15)
        }

        setOnClickListener {
            config?.getDeepLink()?.let { DeepLinkRouter.open(context, it) }
        }
        // INVISIBLE hides the entry but still reserves its layout space, unlike the GONE used on
        // close.
        visibility = View.INVISIBLE
    }

}
