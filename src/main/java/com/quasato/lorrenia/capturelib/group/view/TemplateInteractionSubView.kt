/*
 * A FrameLayout tile for one template placeholder slot. It inflates its own layout, forces
 * left-to-right layout, and forwards taps on the operation icon to a listener along with the slot
 * number and the userPosition and userRecord flags. The background and the "add" icon show whether
 * the slot is empty. Both updatePlaceholder and the needShowOperation setter recompute them from
 * needShowOperation, userPosition and userRecord, so those two flags should be set before either
 * is called.
 */
package com.quasato.lorrenia.capturelib.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TemplateInteractionSubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val ivOperation: ImageView by bindView(R.id.H0)
    private val ivAdd: ImageView by bindView(R.id.c0)
    var templatePlaceholderNum: Int = 0
    var userPosition: Boolean = false
    var userRecord: Boolean = false
    var needShowOperation: Boolean = true
        set(value) {
            // Uses the incoming value, so the background is correct even though the field is only
            // assigned afterwards.
            setBackground(!value && !userPosition && !userRecord)
            field = value
        }
    var enableShowOperation: Boolean = true

    var onPlaceholderClickListener: OnPlaceholderClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.e0, this, true)
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        ivOperation.setOnClickListener(this)
    }

    private fun setBackground(isShow: Boolean) {
        if (isShow) {
            setBackgroundResource(R.color.e)
            ivAdd.visibility = View.VISIBLE
        } else {
            setBackgroundResource(com.lorrenia.quasato.shared.resource.R.color.K1)
            ivAdd.visibility = View.GONE
        }
    }

    fun updateOperationVisibility(isShow: Boolean) {
        // enableShowOperation can veto isShow: isShow true with enableShowOperation false still
        // gives GONE.
        ivOperation.visibility = if (isShow && enableShowOperation) View.VISIBLE else View.GONE
    }

    fun updatePlaceholder(num: Int, hasContent: Boolean = false) {
        templatePlaceholderNum = num
        needShowOperation = hasContent
        // Example: num 3, hasContent false, both user flags false gives the empty-slot background
        // with the add icon visible.
        setBackground(!userPosition && !needShowOperation && !userRecord)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the operation icon is registered with this listener; a null view matches no
            // branch and is ignored.
            R.id.H0 -> onPlaceholderClickListener?.onPlaceholderClick(templatePlaceholderNum, userPosition, userRecord)
        }
    }

    interface OnPlaceholderClickListener {
        fun onPlaceholderClick(num: Int, isUserPosition: Boolean, isUserRecord: Boolean)
    }
}
