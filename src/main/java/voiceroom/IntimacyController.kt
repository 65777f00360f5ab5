package voiceroom

import androidx.lifecycle.ViewModel
import api.ApiServiceHolder
import app.AppHolder
import com.lorrenia.quasato.ktv.bean.SetMultiIntimacyOperationRequest
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The multi-voice room's intimacy mode (one for the app, from ServiceLocator): a room manager turns it on or off at
 * the API; the room's notice of the change (700232) reaches every member.
 */
class IntimacyController : ViewModel() {
    private val disposables = CompositeDisposable()

    fun setIntimacyMode(open: Boolean) {
        val status = if (open) SetMultiIntimacyOperationRequest.STATUS_OPEN else SetMultiIntimacyOperationRequest.STATUS_CLOSE
        disposables.add(ApiServiceHolder.apiService.setMultiIntimacy(SetMultiIntimacyOperationRequest(AppHolder.currentRoomId, status))
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { }))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
