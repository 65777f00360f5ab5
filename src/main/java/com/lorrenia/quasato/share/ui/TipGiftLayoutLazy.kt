/*
 * Function object that, on every call, looks up the tip-gift linear layout inside the given
 * holder.
 */
package com.lorrenia.quasato.share.ui

import android.widget.LinearLayout
import com.melodi.android.melodi.R

@Suppress("ClassName")
internal class TipGiftLayoutLazy(val holder:ShareRecordShareHolder):() -> LinearLayout {
    override fun invoke(): LinearLayout = holder.findViewById(R.id.ll_tip_gift)

}
