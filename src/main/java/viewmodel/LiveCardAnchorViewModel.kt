package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import livecore.LiveLogicCenter

/**
 * The live card's anchor bar: whether the user follows the anchor (as the room's live says, once
 * the room has one) and the bar's horizontal margins (nothing in the first commit sets them).
 */
class LiveCardAnchorViewModel : ViewModel() {
    private var anchorUid = ""
    private val followState = MutableLiveData<Boolean>()
    private val margin = MutableLiveData<Pair<Int, Int>>()

    fun followStateLiveData(): LiveData<Boolean> = followState

    fun marginLiveData(): LiveData<Pair<Int, Int>> = margin

    fun setupAnchor(anchorUid: String) {
        this.anchorUid = anchorUid
    }

    /** Tells the follow state of [anchorUid] when the room holds its live. */
    fun bindAnchor(anchorUid: String) {
        LiveLogicCenter.liveModel(anchorUid)?.let { followState.value = it.isFollow }
    }
}
