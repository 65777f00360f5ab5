/*
 * Inflates a badge layout into this LinearLayout and drives it as an icon with a title, an unread
 * count, a dot and an animated twin of the icon. The static and animated icons swap between
 * VISIBLE and INVISIBLE so only one shows at a time. setBadgeIcon gives both the same image, and a
 * nonzero count hides the dot.
 */
package com.lorrenia.common.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.startAnim
import com.lorrenia.quasato.core.toolkit.ext.stopAnim

class LiveBadgeIconTextView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs)
    }

    /**
     * These target children of the layout inflated in initView, so they can be used only after the
     * constructor body has run.
     */
    private val mBadgeIcon: ImageView by bindView(R.id.c)
    private val mBadgeAnimIcon: ImageView by bindView(R.id.a)
    private val mBadgeText: TextView by bindView(R.id.e)
    private val mBadgeNum: UnReadCountView by bindView(R.id.d)
    private val mBadgeDot: View by bindView(R.id.b)

    var mIcon: Drawable? = null
    var mNum = 0
    var mTitle: String? = ""

    private fun initView(attrs: AttributeSet?) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.B, this, true)

        // Without attrs, mTitle stays empty and mIcon null, so the icon and title already in the
        // inflated layout stay as they are. A missing or empty title also keeps the layout's text.
        attrs?.let {
            val ta: TypedArray = context.obtainStyledAttributes(it, R.styleable.L)
            mTitle = ta.getString(R.styleable.N)
            mIcon = ta.getDrawable(R.styleable.M)
            ta.recycle()
        }

        mIcon?.apply { mBadgeIcon.setImageDrawable(this) }
        if (!TextUtils.isEmpty(mTitle)) mBadgeText.text = mTitle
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

    fun startBadgeAnimation() {
        mBadgeIcon.visibility = View.INVISIBLE
        mBadgeAnimIcon.visibility = View.VISIBLE
        mBadgeAnimIcon.startAnim(2000L)
    }

    fun stopBadgeAnimation() {
        mBadgeAnimIcon.stopAnim()
        mBadgeAnimIcon.visibility = View.INVISIBLE
        mBadgeIcon.visibility = View.VISIBLE
    }

    fun setBadgeIcon(@DrawableRes resId: Int) {
        mBadgeIcon.setImageResource(resId)
        mBadgeAnimIcon.setImageResource(resId)
    }

    /**
     * A zero count leaves the dot as it is, while the count is forwarded to mBadgeNum in every
     * case.
     */
    fun setNum(num: Int) {
        this.mNum = num
        if (num != 0) mBadgeDot.visibility = View.GONE
        mBadgeNum.setUnReadNum(this.mNum)
    }
}
