/*
 * Looks up the share title view in the given holder each time it is invoked.
 */
package com.lorrenia.quasato.share.ui

import android.view.View
import com.melodi.android.melodi.R

internal class ShareTitleLookup(private val holder: ShareRecordShareHolder) : () -> View {

    override fun invoke(): View = holder.findViewById(R.id.rl_share_title)

}
