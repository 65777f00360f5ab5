/*
 * An empty-state panel with a message, a logo and a refresh button, inflated into this
 * LinearLayout and hidden until a show helper runs. Each helper fills in the text, falling back to
 * string resources when given null or empty input, then makes the panel visible.
 */
package com.lorrenia.common.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.view.QuasaToButton

class NoContentView : LinearLayout {
    private lateinit var mTvNoContent: TextView
    private lateinit var mBtnRefresh: QuasaToButton
    private lateinit var mImageLogo: ImageView

    val refreshButton: QuasaToButton
        get() = mBtnRefresh

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun initViews() {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_no_content, this, true)
        mTvNoContent = view.findViewById<View>(R.id.I0) as TextView
        mBtnRefresh = view.findViewById<View>(R.id.g) as QuasaToButton
        mImageLogo = view.findViewById<View>(R.id.L) as ImageView
        mBtnRefresh.style = QuasaToButton.ButtonStyle.getStyleRound()
        // The panel starts GONE, and callers reveal it through show or the show helpers.
        visibility = View.GONE
    }

    fun hideRefreshButton() {
        mBtnRefresh.visibility = View.GONE
    }

    fun hideLogo() {
        mImageLogo.visibility = View.GONE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun setButtonPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mBtnRefresh.setPaddingRelative(left, top, right, bottom)
    }

    /**
     * Sets the message and a fixed logo, then shows the panel. The button's visibility and text
     * are left as they were.
     */
    fun showNoContentWithLogo(noContentStr: String?, buttonStr: String?) {
        this.setNoContentText(noContentStr)
        this.setImgLogo(R.drawable.K)
        this.show()
    }

    fun showRefreshButton() {
        mBtnRefresh.visibility = View.VISIBLE
    }

    /**
     * Shows only the message: the refresh button is hidden, and an empty argument falls back to
     * the default text.
     */
    fun showText(noContentStr: String? = "") {
        this.setNoContentText(noContentStr)
        this.hideRefreshButton()
        this.show()
    }

    /**
     * When noContentString is null or empty, both the message and the button text fall back to
     * defaults. Otherwise buttonString is passed on, and setButtonContent still substitutes the
     * default if it is empty. The logo is set to a fixed drawable.
     */
    fun showContent(noContentString: String? = "", buttonString: String? = "") {
        this.setNoContentText(if (noContentString.isNullOrEmpty()) ResourceUtils.getString(R.string.L) else noContentString)
        this.setButtonContent(if (noContentString.isNullOrEmpty()) ResourceUtils.getString(R.string.u) else buttonString)
        this.setImgLogo(R.drawable.z0)
        this.show()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun setButtonContent(content: String?) {
        // Null and empty input both map to the same string resource that showContent uses as its
        // button fallback.
        mBtnRefresh.text = if (content.isNullOrEmpty()) ResourceUtils.getString(R.string.u) else content
    }

    fun setButtonTypeface(tf: Typeface) {
        mBtnRefresh.typeface = tf
    }

    fun setImgLogo(resId: Int) {
        mImageLogo.setImageResource(resId)
    }

    fun setListener(listener: QuasaToButton.ClickListener) {
        mBtnRefresh.setListener(listener)
    }

    fun setNoContentText(noContentString: String?) {
        mTvNoContent.text = if (noContentString.isNullOrEmpty()) ResourceUtils.getString(R.string.k) else noContentString
    }
}
