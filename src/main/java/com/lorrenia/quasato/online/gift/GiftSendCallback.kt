package com.lorrenia.quasato.online.gift

import androidx.fragment.app.FragmentActivity
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.core.toolkit.ToastUtils
import io.reactivex.disposables.Disposable

/**
 * Hears how a gift sent from a room went: the gift to play once the server took it, the server's
 * code and message (a failure's message is shown while the page is open), and the request to
 * dispose with its owner.
 */
open class GiftSendCallback(private val activity: FragmentActivity?) {

    open fun onPlayGift(model: GiftPlayModel) {}

    open fun onSendResult(code: Int, msg: String?, vararg data: Any?) {
        val page = activity ?: return
        if (code != 0 && !msg.isNullOrEmpty() && !page.isFinishing) ToastUtils.showShort(msg)
    }

    open fun onDispose(disposable: Disposable) {}
}
