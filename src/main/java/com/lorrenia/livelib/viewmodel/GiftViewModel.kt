package com.lorrenia.livelib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.live.module.gift.component.GiftComponent
import io.reactivex.disposables.CompositeDisposable
import repository.GiftRepository

/**
 * The gifts a live sticker may carry (the gift picker `sticker.SelectGiftDialogFragment`): the live gift panel's first page
 * as the panel's gift cells. Written from the picker's calls.
 */
class GiftViewModel : ViewModel() {
    private val gifts = MutableLiveData<ArrayList<Any>>()
    private val disposables = CompositeDisposable()

    fun giftsData(): LiveData<ArrayList<Any>> = gifts

    /** A failed load leaves the list as it was. */
    fun loadGifts() {
        disposables.add(GiftRepository.loadGifts(1).subscribe({ list ->
            gifts.value = ArrayList<Any>(list.map { GiftComponent.GiftItem(it.gift_id, it, false) })
        }, {}))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
