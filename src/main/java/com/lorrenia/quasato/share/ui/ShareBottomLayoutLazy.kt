/*
 * Function object that, on every call, looks up the bottom share layout view inside the given
 * holder.
 */
package com.lorrenia.quasato.share.ui

import android.view.View
import com.melodi.android.melodi.R

@Suppress("ClassName")
internal class ShareBottomLayoutLazy(val holder:ShareRecordShareHolder):() -> View {
    override fun invoke(): View = holder.findViewById(R.id.ll_share_bottom)

}
