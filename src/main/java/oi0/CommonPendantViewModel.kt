/*
 * Each loadPendants call subscribes on the io scheduler and posts the result to pendantListData.
 * Observers watch that data through the read-only getter. The subscriptions are kept in one
 * CompositeDisposable, which onCleared clears.
 */
package oi0

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.CommonPendantListResp
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import pendantdata.PendantApi

/** The pendants of a page (by its source), from the API; a failed load gives an empty list. */
class CommonPendantViewModel : ViewModel() {
    /**
     * Built lazily, on the first loadPendants call.
     */
    private val api by lazy { ServiceBuilder.Builder(App).create(PendantApi::class.java) }
    private val disposables = CompositeDisposable()
    private val pendantListData = MutableLiveData<CommonPendantListResp>()

    fun getPendantListData(): LiveData<CommonPendantListResp> = pendantListData

    /**
     * Each call adds a new subscription without cancelling earlier ones, so whichever load
     * finishes last sets the value. postValue is needed because the callbacks run on the io
     * thread.
     */
    fun loadPendants(source: String?) {
        disposables.add(
            api.getCommonPendants(source)
                .subscribeOn(Schedulers.io())
                .subscribe({ pendantListData.postValue(it) }, { pendantListData.postValue(CommonPendantListResp()) })
        )
    }

    /**
     * Clearing cancels loads still in flight, so no value is posted after the view model is gone.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
