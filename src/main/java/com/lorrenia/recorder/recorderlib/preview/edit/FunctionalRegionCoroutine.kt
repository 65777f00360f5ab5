/*
 * Sizes the functional-region entries from the number of visible children. It counts the visible
 * children, picks one item width, writes that width into the caller's IntRef, and applies it to
 * the six entry layouts.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.View
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import kotlin.jvm.internal.Ref

internal fun functionalRegion(fragment:SongEditPublishPreVoiceFragment,itemWith:Ref.IntRef) {
    var count:Int = 0
    // Only VISIBLE children are counted; INVISIBLE and GONE children are excluded.
    for (i in 0..<fragment.bindingView.layoutFunctionalRegion.getChildCount()) {
        val child: View = fragment.bindingView.layoutFunctionalRegion.getChildAt(i)
        if (child.getVisibility() == View.VISIBLE) {
            count++
        }
    }
    // Item width depends on how many entries are visible
    itemWith.element = if ((count != 3)) ((if ((count != 4))  (ScreenUtils.getScreenWidth() / 4.5f).toInt() else  ScreenUtils.getScreenWidth() / 4)) else ((ScreenUtils.getScreenWidth() / 3))
    // On a 1080-px-wide screen, 3 visible children give 360, 4 give 270, and any other count gives
    // 1080 / 4.5 = 240.
    fragment.bindingView.layoutReRecord.setLayoutWidth(itemWith.element)
    fragment.bindingView.layoutAiVoice.setLayoutWidth(itemWith.element)
    fragment.bindingView.layoutCut.setLayoutWidth(itemWith.element)
    fragment.bindingView.denoiseEntrance.setLayoutWidth(itemWith.element)
    fragment.bindingView.voiceAdjustEntrance.setLayoutWidth(itemWith.element)
    fragment.bindingView.eqEntrance.setLayoutWidth(itemWith.element)
}
