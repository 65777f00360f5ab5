/*
 * Fetches the popular lives for a tab with a one-off request and repository, then publishes the
 * result in LiveData for the page to observe. Each loadPopularLives call launches its own
 * coroutine in viewModelScope and overwrites the value when it finishes, with null on failure.
 */
package partysquare

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.general.bean.LiveDataBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The popular lives shown on the party tab's recommend page, for the tab asking. */
class PartySquareViewModel : ViewModel() {

    private val popularLives = MutableLiveData<LiveDataBean.LiveData?>()

    /** The last answer; null when the last load failed. */
    fun popularLiveData(): LiveData<LiveDataBean.LiveData?> = popularLives

    fun loadPopularLives(tabType: String) {
        val request = object : SimpleBaseRequest() {}.apply {
            url { API }
            params { "tab_type" to tabType }
        }
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly is allowed
            // here.
            popularLives.value = try {
                val repo = object : SimpleRepo<LiveDataBean>() {}
                repo.req = request
                repo.execute().data
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
        }
    }

    companion object {
        const val API = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-popular-lives"
    }
}
