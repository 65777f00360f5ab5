/*
 * Inflates a pendant button with an icon and text and lays it out for a position type: 0 pins the
 * item to the end edge and 1 to the start edge, each with a -16dp margin on that edge and the
 * wider padding on the opposite side. bind loads the icon with Glide when the context is alive,
 * sets the text, and attaches a click listener that forwards the deep link to whatever
 * OnButtonClickListener is set at click time. Any other positionType keeps the inflated layout as
 * it is.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive

class ChatPendantButtonView constructor(
    context: Context, attrs: AttributeSet?, intStyDef: Int, positionType: Int
) : FrameLayout(context, attrs, intStyDef) {

    /**
     * The chain runs (context, positionType) to (context, null, positionType) to (context, null,
     * 0, positionType), so the style attribute is always 0 on these paths.
     */
    constructor(context: Context, positionType: Int = 0) : this(context, null,positionType)

    constructor(context: Context, attrs: AttributeSet?, positionType: Int) : this(context, attrs,0, positionType)

    private var clickListener: OnButtonClickListener? = null

    /**
     * init reads pendantItem only after inflating the layout that contains it.
     */
    private val pendantItem: ViewGroup by bindView(R.id.pendant_item)
    private val ivButton: ImageView by bindView(R.id.iv_button)
    private val tvButton: TextView by bindView(R.id.tv_button)

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_pendant_button, this, true)
        when (positionType) {
            0 -> {
                // Type 0: start padding 16dp and end padding 20dp, gravity END, and marginEnd
                // -16dp pushes the item 16dp past the end edge.
                pendantItem.setPaddingRelative(16.dp, 4.dp, 20.dp, 4.dp)
                (pendantItem.layoutParams as? LayoutParams)?.let {
                    it.gravity = Gravity.END
                    pendantItem.layoutParams = it
                    it.marginEnd = (-16).dp
                    it.marginStart = 0.dp
                }
            }

            1 -> {
                // Type 1 mirrors type 0: wider start padding, gravity START, and a -16dp start
                // margin.
                pendantItem.setPaddingRelative(20.dp, 4.dp, 16.dp, 4.dp)
                (pendantItem.layoutParams as? LayoutParams)?.let {
                    it.gravity = Gravity.START
                    pendantItem.layoutParams = it
                    it.marginStart = (-16).dp
                    it.marginEnd = 0.dp
                }
            }
        }
    }


    fun bind(btnIconUrl: String?, btnText: String?, deepLink: String?) {
        // A null URL leaves the current icon; a dead context skips loading, and the placeholder
        // shows while Glide loads.
        if (btnIconUrl != null) {
            (context.takeIf { isContextAlive(it) })?.let { Glide.with(it) }
                ?.load(btnIconUrl)
                ?.fitCenter()
                ?.dontAnimate()
                ?.placeholder(com.lorrenia.quasato.shared.view.R.drawable.default_image)
                ?.into(ivButton)

        }
        // Null text keeps whatever text the view already has, so rebinding with null does not
        // clear it.
        if (btnText != null) {
            tvButton.text = btnText
        }
        // The listener covers the whole view and looks up clickListener when clicked, so
        // setClickBtnListener may come before or after bind; the latest bind's deepLink wins.
        setOnClickListener {
            clickListener?.onButtonClick(deepLink)
        }
    }

    fun setClickBtnListener(listener: OnButtonClickListener) {
        clickListener = listener
    }

    interface OnButtonClickListener {
        fun onButtonClick(deepLink: String?)
    }
}
