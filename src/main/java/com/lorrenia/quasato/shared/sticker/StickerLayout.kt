package com.lorrenia.quasato.shared.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The sticker layer laid over a picture: each sticker is a child view (StickerUtil adds them). A
 * tap on a sticker makes it the active one and tells the listener; a tap on the free area tells
 * the listener too.
 */
class StickerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnMutualListener {
        /** A sticker was tapped; true when the tap was handled. */
        fun onChildInteract(parent: StickerLayout, child: View): Boolean

        /** The layer's free area was tapped: nothing by default. */
        fun onLayoutInteract(parent: StickerLayout) {}
    }

    /** The sticker being edited, if any. */
    var activate: View? = null

    private var listener: OnMutualListener? = null

    val onMutualListener: OnMutualListener?
        get() = listener

    init {
        setOnClickListener { listener?.onLayoutInteract(this) }
    }

    fun setOnMutualListener(listener: OnMutualListener?) {
        this.listener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener {
            activate = it
            listener?.onChildInteract(this, it)
        }
    }
}
