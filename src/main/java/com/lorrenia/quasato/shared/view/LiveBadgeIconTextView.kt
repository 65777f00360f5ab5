/*
 * A badge widget built from an inflated layout with a static icon, a rotating copy of that icon, a
 * title, an unread-count view and a dot. The title and icon come from styled attributes at
 * construction. Afterwards callers toggle the dot, swap the static icon for the spinning one and
 * back, and set the count. A nonzero count also hides the dot.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously

class LiveBadgeIconTextView : LinearLayout {


    private val mBadgeIcon: ImageView by bindView(R.id.g)
    private val mBadgeAnimIcon: ImageView by bindView(R.id.e)
    private val mBadgeText: TextView by bindView(R.id.i)
    private val mBadgeNum: CommonUnReadCountView by bindView(R.id.h)
    private val mBadgeDot: View by bindView(R.id.f)

    var mTitle: String? = ""
    var mIcon: Drawable? = null
    var mNum: Int = 0

    /**
     * Delegates with defStyleAttr 0, so initView runs exactly once for either constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated layout as a child of this LinearLayout, which is
        // where the bound views are found.
        inflater.inflate(R.layout.D, this, true)
        //获取自定义属性
        if (attrs != null) {
            // Only the title and icon are read from the attributes; the typed array is recycled
            // right after.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.Q)
            mTitle = ta.getString(R.styleable.Q_S)
            mIcon = ta.getDrawable(R.styleable.Q_R)
            ta.recycle()
        }
        mIcon?.apply {
            mBadgeIcon.setImageDrawable(this)
        }
        // A missing or empty title leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(mTitle)) {
            mBadgeText.text = mTitle
        }
        // Caps the displayed unread number at 99; how larger counts are shown is up to
        // CommonUnReadCountView.
        mBadgeNum.maxNum = 99
    }

    fun hideDot() {
        mBadgeDot.visibility = View.GONE
    }

    fun isDotVisible(): Boolean {
        return mBadgeDot.visibility == View.VISIBLE
    }

    fun showDot() {
        mBadgeDot.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the static icon's space, so the row does not shift while
     * the other icon spins.
     */
    fun startBadgeAnimation() {
        mBadgeIcon.visibility = View.INVISIBLE
        mBadgeAnimIcon.visibility = View.VISIBLE
        mBadgeAnimIcon.rotateContinuously(2000L)
    }

    fun stopBadgeAnimation() {
        mBadgeAnimIcon.cancelAnimations()
        mBadgeAnimIcon.visibility = View.INVISIBLE
        mBadgeIcon.visibility = View.VISIBLE
    }

    fun setBackgroundRse(bg: Int) {
        mBadgeNum.setBackgroundResource(bg)
    }

    /**
     * Both icons get the same image, so starting or stopping the animation does not change which
     * picture is shown.
     */
    fun setBadgeIcon(icon: Int) {
        mBadgeIcon.setImageResource(icon)
        mBadgeAnimIcon.setImageResource(icon)
    }

    fun setNum(num: Int) {
        mNum = num
        // A zero count leaves the dot as it was; a nonzero count always hides it, so the number
        // takes priority.
        if (num != 0) {
            hideDot()
        }
        mBadgeNum.unReadNum = mNum
    }


}
