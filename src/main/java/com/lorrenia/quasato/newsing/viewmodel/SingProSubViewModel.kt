/*
 * Pages through one pro module's full list. setCallbackKey and setModuleKey must be called before
 * refresh, which needs the callback link and otherwise does nothing. Each answer's callback
 * becomes nextLink for loadMore. onLoaded appends the page's rows to items, publishes a copy of
 * the whole list, and sets the state to empty, more to come, or loaded. moduleKey picks which row
 * type toRows builds for the whole list.
 */
package com.lorrenia.quasato.newsing.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.newsing.bean.SingRecommendItemBean
import com.lorrenia.quasato.newsing.component.SingProSubChorusComponent
import com.lorrenia.quasato.newsing.component.SingProSubMasterComponent
import com.lorrenia.quasato.newsing.component.SingProSubTemplateComponent
import io.reactivex.disposables.CompositeDisposable
import loadstate.State
import network.ServiceBuilder
import rx.RxSchedulers

/**
 * A pro module's full list on the sing home (masters' songs, collabs, MV templates): the first page
 * from the module's callback link, each further page from the link the last answer gave. The
 * module's key picks the row each song or recording becomes.
 */
class SingProSubViewModel : ViewModel() {

    private val api: ApiService by lazy { ServiceBuilder.Builder(App).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()
    /**
     * The link of the first page; refresh always starts again from it.
     */
    private var callbackKey: String? = null
    private var moduleKey: String? = null
    /**
     * The link for the next page; null once the list is complete, and then loadMore does nothing.
     */
    private var nextLink: String? = null
    /**
     * Every row loaded since the last refresh, in page order.
     */
    private val items = ArrayList<Any>()

    val stateLiveData = MutableLiveData<State>()

    /** True each time a load has ended. */
    val loadingLiveData = MutableLiveData<Boolean>()

    val songsLiveData = MutableLiveData<List<Any>>()

    /** The rows of the last page, while the server gives a further one; null once the list is complete. */
    var currentSongs: List<Any>? = null
        private set

    fun setCallbackKey(key: String) {
        callbackKey = key
    }

    fun setModuleKey(key: String) {
        moduleKey = key
    }

    fun refresh() {
        val link = callbackKey ?: return
        // Drops any load still running, a pending loadMore too, so its page cannot be appended to
        // the new list.
        disposables.clear()
        load(link, true)
    }

    fun loadMore() {
        val link = nextLink ?: return
        // Unlike refresh, this cancels nothing that is running.
        load(link, false)
    }

    private fun load(link: String, refresh: Boolean) {
        disposables.add(
            api.getSingRecommendModule(link)
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ onLoaded(it, refresh) }, {
                    // A failed load reports ERROR even when earlier pages are already shown, and
                    // keeps those rows and nextLink.
                    loadingLiveData.value = true
                    stateLiveData.value = State.ERROR
                })
        )
    }

    private fun onLoaded(bean: SingRecommendItemBean, refresh: Boolean) {
        // A refresh empties the list before the first page is added; loadMore appends to what is
        // there.
        if (refresh) items.clear()
        val page = toRows(bean)
        items.addAll(page)
        // An empty page ends paging even if it names a callback; for example, ten rows with
        // callback "c" keep paging via "c", but zero rows with "c" stop.
        nextLink = bean.callback?.takeIf { it.isNotEmpty() && page.isNotEmpty() }
        currentSongs = if (nextLink != null) page else null
        // A copy is posted, so rows appended later do not change a list an observer already holds.
        songsLiveData.value = ArrayList(items)
        stateLiveData.value = when {
            // Checked first, so a list with no rows is EMPTY whatever the server says about a next
            // page.
            items.isEmpty() -> State.EMPTY
            nextLink != null -> State.LOADING_MORE
            else -> State.LOADED
        }
        loadingLiveData.value = true
    }

    private fun toRows(bean: SingRecommendItemBean): List<Any> {
        val name = bean.name ?: ""
        // The masters' module gets song rows and the MV template module template cards; any other
        // key, a null one included, gets chorus cards.
        return when (moduleKey) {
            MODULE_PRO_MASTER -> bean.songList.orEmpty().map { SingProSubMasterComponent.SongItem(it) }
            MODULE_PRO_MV_TEMPLATE -> bean.recordList.orEmpty().map { SingProSubTemplateComponent.SubTemplateItem(name, tweetOf(it)) }
            else -> bean.recordList.orEmpty().map { SingProSubChorusComponent.ChorusModel(name, tweetOf(it)) }
        }
    }

    private fun tweetOf(recording: Recordings) = TweetUserViewModel().apply {
        tweetBean = TweetBean(tweetId = recording.recording?.smId, recoding = recording, user = recording.user)
    }

    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val MODULE_PRO_MASTER = "sing_rcmd_module_pro_master"
        const val MODULE_PRO_MV_TEMPLATE = "sing_rcmd_module_pro_mv_template"
    }
}
