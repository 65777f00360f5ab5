package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.network.model.PageData
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder

/**
 * Pages a topic's members from the list url that TopicMembersFragment hands in: a refresh loads
 * the first page, loadMore the page that the last one's callback names. Each result, the whole
 * list so far, reaches pageData.
 */
class TopicMembersViewModel : BaseViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }

    private val _pageData = MutableLiveData<PageData<List<UserModel>>>()
    val pageData: LiveData<PageData<List<UserModel>>> = _pageData

    private val members = mutableListOf<UserModel>()
    private var next: String? = null
    private var request: Disposable? = null

    fun refresh(url: String?) {
        request?.dispose()
        request = null
        load(url.orEmpty(), true)
    }

    /** Does nothing while a page is loading or when the last page had no callback. */
    fun loadMore() {
        val url = next
        if (request != null || url.isNullOrBlank()) return
        load(url, false)
    }

    private fun load(url: String, refresh: Boolean) {
        request = api.topicMembers(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                request = null
                if (refresh) members.clear()
                members.addAll(it.items.orEmpty())
                next = it.callback
                _pageData.value = PageData(
                    if (refresh) PageData.LoadType.REFRESH else PageData.LoadType.APPEND,
                    members.toList(), next, null
                )
            }, {
                request = null
                _pageData.value = PageData<List<UserModel>>(PageData.LoadType.ERROR, null, null, null).throws(it)
            })
    }

    override fun onCleared() {
        request?.dispose()
        super.onCleared()
    }
}
