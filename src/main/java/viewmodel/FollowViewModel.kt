package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.user.UserManager
import io.reactivex.disposables.CompositeDisposable
import livecore.LiveLogicCenter

/** A live page's follow of the room's anchor: the follow state (the room's live's, then each follow event) and the follow itself. */
class FollowViewModel : ViewModel() {
    private val followState = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    fun followState(): LiveData<Boolean> = followState

    /** Follows the follow events of [anchorUid]. */
    fun attachRoom(anchorUid: String) {
        disposables.add(UserManager.followEvents().filter { it.userID == anchorUid }.subscribe { followState.postValue(it.isFollow) })
    }

    /** Tells whether the user follows [anchorUid], when the room holds its live. */
    fun checkFollowState(anchorUid: String) {
        LiveLogicCenter.liveModel(anchorUid)?.let { followState.value = it.isFollow }
    }

    fun follow(tag: String, anchorUid: String, event: String, callback: FollowCallback) {
        disposables.add(UserManager.follow(tag, anchorUid, event).subscribe({ callback.onSuccess() }, { callback.onFailed(it.message ?: "") }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
