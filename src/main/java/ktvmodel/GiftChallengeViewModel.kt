package ktvmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.quasato.online.smgateway.bean.GiftChallengeItem

/** A KTV room's gift challenge on the singer, as the viewer's page shows it: its progress and its result. */
class GiftChallengeViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val progress = MutableLiveData<GiftChallengeItem?>()
    private val result = MutableLiveData<GiftChallengeItem?>()

    fun getChallengeProgressLiveData(): LiveData<GiftChallengeItem?> = progress

    fun getChallengeResultLiveData(): LiveData<GiftChallengeItem?> = result

    /** A challenge runs on the singer: its result is still open (0). */
    fun isGiftChallengeOpen(): Boolean = result.value?.challengeResult == 0
}
