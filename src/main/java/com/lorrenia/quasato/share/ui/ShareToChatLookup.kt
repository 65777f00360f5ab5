/*
 * Looks up the share-to-chat view in the given holder each time it is invoked.
 */
package com.lorrenia.quasato.share.ui

import android.view.View
import com.melodi.android.melodi.R

internal class ShareToChatLookup(private val holder: ShareRecordShareHolder) : () -> View {

    override fun invoke(): View = holder.findViewById(R.id.rl_share_to_chat)

}
