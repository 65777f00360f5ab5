package com.lorrenia.baserecord.utils

import android.app.Activity
import android.content.DialogInterface
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import dialogs.DialogHelper

/** The recorder's screens' shared pieces. */
object RecordUiUtils {
    /** A video turned a quarter (90 or 270 degrees) was filmed upright. */
    fun isVertical(videoRotate: Int): Boolean = videoRotate % 180 != 0

    /** No network: the recording can't be published now, and the button saves it as a draft. */
    fun showNoNetworkDialog(activity: Activity, onSaveDraft: DialogInterface.OnClickListener) {
        DialogHelper.createDialog(
            activity, null, ResourceUtils.getString(R.string.QL), ResourceUtils.getString(R.string.Q10), onSaveDraft,
            ResourceUtils.getString(R.string.h2), null
        ).show()
    }
}
