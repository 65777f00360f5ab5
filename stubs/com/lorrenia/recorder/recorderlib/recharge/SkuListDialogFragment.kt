// Stand-in for the publish page's purchase sheet (billing: the effect and template purchase stack `stack/AbsStackDf`,
// `ExchangeDialogFragment`, `RecordRechargeDialogFragment` is not rebuilt). A plain empty sheet that sells nothing: nothing
// is ever paid through it; the page closes it on a VIP recharge as it would the real one. The first commit's
// src/main/java copy of this class stays out of the build.
package com.lorrenia.recorder.recorderlib.recharge

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectComponent

class SkuListDialogFragment : DialogFragment() {

    companion object {
        fun show2(
            fm: FragmentManager?,
            effect: RecordPreviewEffectComponent.AudioEffect?,
            template: SMAudioTemplateBean?,
            isRunNext: Boolean,
            from: String?
        ): SkuListDialogFragment? {
            if (fm == null) {
                return null
            }
            return SkuListDialogFragment().also { it.show(fm, SkuListDialogFragment::class.java.simpleName) }
        }
    }
}
