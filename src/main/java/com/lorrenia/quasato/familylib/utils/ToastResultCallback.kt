/*
 * Forwards a Boolean result to an optional wrapped callback, then shows a success toast for true
 * and a failure toast for false or null.
 */
package com.lorrenia.quasato.familylib.utils

import android.app.Activity
import android.widget.Toast
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ResultCallback
import com.lorrenia.quasato.familylib.R

class ToastResultCallback(private val callback: ResultCallback<Boolean>?, private val activity: Activity) :
    ResultCallback<Boolean> {
    override fun onResult(result: Boolean?) {
        callback?.onResult(result)
        // The wrapped callback runs first, and the toast appears even when that callback is null.
        if (result == true) {
            Toast.makeText(activity, ResourceUtils.getString(R.string.operate_success), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, ResourceUtils.getString(R.string.operate_failed), Toast.LENGTH_SHORT).show()
        }
    }
}
