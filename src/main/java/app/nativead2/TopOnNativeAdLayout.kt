/*
 * A native ad content view whose only customization is to return a TopOnAdStyle from createStyle.
 */
package app.nativead2

import android.content.Context
import android.util.AttributeSet

import adstyle.AdStyle

import adview.AdContentView
import adview.TopOnAdStyle

class TopOnNativeAdLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : AdContentView(context, attr, defStyleAttr) {
    override fun createStyle(): AdStyle = TopOnAdStyle()
}
