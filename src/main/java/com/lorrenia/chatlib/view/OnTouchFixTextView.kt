/*
 * EmojiTextView subclass that hands each touch event to onTouchObserver before the text view's own
 * handling.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lorrenia.quasato.general.view.emoji.EmojiTextView

class OnTouchFixTextView : EmojiTextView {

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    var onTouchObserver: View.OnTouchListener? = null

    /**
     * Only a true return from the observer consumes the event and bypasses super; null or false
     * keeps the normal EmojiTextView behaviour.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (onTouchObserver?.onTouch(this, event) == true) {
            return true
        }
        return super.onTouchEvent(event)
    }
}
