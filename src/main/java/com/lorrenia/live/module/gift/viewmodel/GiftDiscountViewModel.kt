package com.lorrenia.live.module.gift.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import xz.ApiClient

/** Buys the discounted gift that GiftDicountDialog offers. */
class GiftDiscountViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Buys the offer [giftDiscountActivityId]: [success] when the server took it, else [fail] with
     * the server's code and message (-1 when the server could not be reached).
     */
    fun buyGiftDiscount(giftDiscountActivityId: Int, success: () -> Unit, fail: (Int, String) -> Unit) {
        disposables.add(
            ApiClient.getApi().buyGiftDiscount(giftDiscountActivityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) success() else fail(it.dm_error, it.error_msg ?: "")
                }, { fail(-1, it.message ?: "") })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
