/*
 * Passes the outcome of a Facebook share back to VoiceRangeCheckShareView, which logs it as a
 * share result; a cancelled or failed share also shows the R.string.l50 toast.
 */
package com.lorrenia.recorder.recorderlib.voice.view

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.a_2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R

/**
 * Holds the channel id and description so each callback logs under the channel the user picked.
 * Success logs result 1 with no message; cancel logs result 2 with "cancel"; error logs result 2
 * with the exception message.
 */
class FacebookShareCallback(private val view: VoiceRangeCheckShareView, private val shareTypeId: Int, private val shareDesc: String) : FacebookCallback<a_2> {
        override fun onSuccess(result: a_2) {
            view.logShareResult(shareTypeId, shareDesc, 1, null)
        }

        override fun onCancel() {
            ToastUtils.showToast(R.string.l50)
            view.logShareResult(shareTypeId, shareDesc, 2, "cancel")
        }

        override fun onError(error: FacebookException) {
            ToastUtils.showToast(R.string.l50)
            view.logShareResult(shareTypeId, shareDesc, 2, error.message)
        }
    }
