/*
 * TopOn form of the sing ad item, differing from the detail forms only in giving BaseTopOnAdView a
 * SingAdRender instead of DefaultAdRender.
 */
package com.lorrenia.quasato.shared.ad.nativead.view.sing

import adrender.AdRender
import adrenderimpl.SingAdRender
import android.content.Context
import android.util.AttributeSet
import com.lorrenia.quasato.shared.ad.nativead.view.BaseTopOnAdView

class TopOnNewSingAdItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTopOnAdView(context, attrs, defStyleAttr) {

    override fun getRender(): AdRender {
        return SingAdRender()
    }

}
