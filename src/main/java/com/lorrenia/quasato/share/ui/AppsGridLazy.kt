/*
 * Function object that looks up the rv_share_apps grid in the holder on every invocation.
 */
package com.lorrenia.quasato.share.ui

import com.melodi.android.melodi.R

internal class AppsGridLazy(private val holder: ShareRecordShareHolder) : () -> ShareRecordGridLayout {
    override fun invoke(): ShareRecordGridLayout {
        return holder.findViewById(R.id.rv_share_apps)
    }

}
