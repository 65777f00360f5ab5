/*
 * TopOn ad view whose only customisation is supplying a TopOnAdConfig.
 */
package app.nativead

import adconfig.AdConfig
import adview.BaseTopOnAdView
import adview.TopOnAdConfig
import android.content.Context
import android.util.AttributeSet

class TopOnAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTopOnAdView(context, attrs, defStyleAttr) {

    /**
     * A new config object is created on every call.
     */
    override fun createConfig(): AdConfig {
        return TopOnAdConfig()
    }

}
