/*
 * Shows an empty-state panel with a message, a logo and a refresh button. The panel stays hidden
 * from construction until one of the show methods runs. Text setters fall back to resource strings
 * when given null or empty text. Hiding the button or the logo lasts until it is shown again
 * explicitly.
 */
package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as ResourceR

class NoContentView(context: Context, attrs: AttributeSet?, defStyle: Int) : LinearLayout(context, attrs, defStyle) {

    private lateinit var mTvNoContent: TextView
    private lateinit var mBtnRefresh: QuasaToButton
    private lateinit var mImageLogo: ImageView

    val refreshButton: QuasaToButton
        get() = mBtnRefresh

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        initViews()
    }

    private fun initViews() {
        // With attachToRoot true the inflate call returns this view, so the lookups and the GONE
        // below apply to this layout itself.
        LayoutInflater.from(context).inflate(R.layout.k, this, true).run {
            mTvNoContent = findViewById(R.id.e2)
            mBtnRefresh = findViewById(R.id.l)
            mImageLogo = findViewById(R.id.n0)
            mBtnRefresh.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
            visibility = View.GONE
        }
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

    fun setRefreshButtonPadding(start: Int, top: Int, end: Int, bottom: Int) {
        mBtnRefresh.setPaddingRelative(start, top, end, bottom)
    }


    /**
     * Sets text and logo and shows the panel; the button's text and visibility stay as they were.
     */
    @JvmOverloads
    fun showNoContentWithLogo(str: String?, btnContent: String?) {
        setNoContentText(str)
        setImgLogo(R.drawable.c0)
        show()
    }


    fun showRefreshButton() {
        mBtnRefresh.visibility = View.VISIBLE
    }

    /**
     * The button stays hidden afterwards; showRefreshButton brings it back.
     */
    fun showTextWithoutButton(str: String?) {
        setNoContentText(str)
        hideRefreshButton()
        show()
    }

    @JvmOverloads
    fun showNoContent(text: String? = "", btnText: String? = "") {
        // Both fallbacks depend on text: with empty text the button gets its default label even
        // when btnText is given, and with non-empty text an empty btnText still falls back inside
        // setButtonContent.
        setNoContentText(if (text == null || text.length == 0) ResourceUtils.getString(ResourceR.string.ML) else text)
        setButtonContent(if (text == null || text.length == 0) ResourceUtils.getString(ResourceR.string.kb) else btnText)
        setImgLogo(R.drawable.r2)
        show()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun setButtonContent(buttonStr: String?) {
        mBtnRefresh.text = if (buttonStr == null || buttonStr.length == 0) ResourceUtils.getString(ResourceR.string.kb) else buttonStr
    }

    fun setButtonTypeface(typeface: Typeface) {
        mBtnRefresh.typeface = typeface
    }

    fun setImgLogo(ivResId: Int) {
        mImageLogo.setImageResource(ivResId)
    }

    fun setListener(listener: QuasaToButton.ClickListener) {
        mBtnRefresh.listener = listener
    }

    fun setNoContentText(str: String?) {
        // Uses a different default string from the one showNoContent passes.
        mTvNoContent.text = if (str == null || str.length == 0) ResourceUtils.getString(ResourceR.string.Ga) else str
    }
}
