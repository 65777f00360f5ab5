package lx

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiServiceHolder
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.request.NotFollowRequest
import com.lorrenia.quasato.online.smgateway.bean.response.NotFollowRes
import com.lorrenia.quasato.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A KTV room viewer page's singer (BaseKtvViewerFragment): whether its follow button shows, that is whether the user
 * does not follow the singer yet (asked of `party/not-follow` when the singer changes; never for the user's own song).
 * No file of the first commit holds it; written from its caller.
 */
class RoomViewModel : ViewModel() {
    private val followButtonShown = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    private var singerId = 0L

    fun getFollowStateLiveData(): LiveData<Boolean> = followButtonShown

    fun updateSinger(singer: Singer) {
        if (singer.uid == singerId) return
        singerId = singer.uid
        val id = singer.uid.toString()
        if (singer.uid == 0L || id == UserManager.getUserId()) {
            followButtonShown.value = false
            return
        }
        disposables.add(ApiServiceHolder.apiService.getNotFollow(NotFollowRequest(mutableListOf(id)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res: NotFollowRes ->
                if (singerId == singer.uid) followButtonShown.value = res.users.orEmpty().any { it.userId == id }
            }, { }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
