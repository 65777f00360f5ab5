package ktvmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.ktv.bean.ShowChorusPkStarBean

/** A KTV room's chorus PK: the chorus being sung, and the starlight its two singers get. */
class ChorusPkViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val pkStar = MutableLiveData<ShowChorusPkStarBean?>()

    /** The singing id of the chorus being sung (0: none). */
    private var singingId = 0L

    fun updateSingingId(singingId: Long) {
        this.singingId = singingId
    }

    fun getChorusPkStarLiveData(): LiveData<ShowChorusPkStarBean?> = pkStar
}
