/*
 * ViewModel for a team-creation form. fetchTabs loads the topic's tab configuration and publishes
 * it to tabs, with two fixed text-input header rows (link and title) placed first. A repeat call,
 * or a call made while loading, does not refetch; it only clears the entered text and chosen
 * items. createTeam logs an analytics event and posts the title, link and selected tab items. Both
 * requests share the loading flag: it is set with value, so on the main thread, before launch, and
 * posted false in complete. topicId must be set first, and a non-numeric id is sent as 0.
 */
package com.lorrenia.quasato.contentclassify.topic.game.viewmodel

import serialization.ConfigKey
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.topic.game.components.ImageTextInputAdapter.ImageTextInputModel
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.HttpMethod
import analytics.AnalyticsTracker
import account.AccountManager2

class TeamCreateViewModel : BaseViewModel() {
    /**
     * Topic id.
     */
    var topicId: String = ""

    /**
     * Loading state.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Tab error tip.
     */
    val errorTip: MutableLiveData<String> = MutableLiveData()

    /**
     * Header items followed by tabs.
     */
    val tabs: MutableLiveData<List<Any>> = MutableLiveData()

    /**
     * Header items.
     */
    private val headerItems: List<ImageTextInputModel> = listOf(
        ImageTextInputModel(
            helpIconRes = R.drawable.ic_create_team_help, desc = ResourceUtils.getString(R.string.create_team_add_link_desc),
        maxCount = 0,),

        ImageTextInputModel(desc = ResourceUtils.getString(R.string.create_team_add_title_desc),
        maxCount = 15,)
    )

    /**
     * Reset all selections.
     */
    private fun resetSelections() {
        // Items are changed in place and no new list is posted, so observers get no update from
        // this call.
        tabs.value?.forEach {
            // tabs holds List<Any>, so header rows and tabs are told apart by runtime type.
            if (it is ImageTextInputModel) {
                it.text = ""
            }
            if (it is PlayerTabConfig.Tab) {
                it.items?.forEach { item -> item.isChoose = false }
            }
        }
    }

    /**
     * Fetch game tabs.
     * If tabs are already fetched or loading,
     * just reset all selections and return.
     */
    fun fetchTabs(showErrorTip: Boolean = false) {
        // A fetch runs only when there is no list yet and no request in flight. After a failed
        // fetch tabs stays null, so the next call retries.
        if (tabs.value.isNullOrEmpty() && loading.value != true) {
            loading.value = true
            // A topicId of "abc" becomes 0. On success, a help URL in the response replaces the
            // first header's help URL. The list becomes the two headers followed by any returned
            // tabs, and errorTip is cleared to null.
            launch(TabsRepository(topicId.toIntOrNull() ?: 0),
                complete = { loading.postValue(false) },
                error = {
                    withContext(Dispatchers.Main) {
                        if (showErrorTip) {
                            // The second element of the error pair is the message. It is shown as
                            // a toast only on request, but it is always stored in errorTip.
                            showShort(it.second)
                        }
                        errorTip.value = it.second
                    }
                },
                success = {
                    val items = mutableListOf<Any>()
                    it?.linkHelpImgUrl?.let { url -> headerItems[0].helpUrl = url }
                    items.addAll(headerItems)
                    it?.tabs?.let { tabs -> items.addAll(tabs) }
                    errorTip.postValue(null)
                    tabs.postValue(items)
                })
        } else {
            resetSelections()
        }
    }

    /**
     * Create team.
     */
    fun createTeam(
        title: String,
        link: String,
        tabs: List<TeamCreateRepository.Tab>,
        success: () -> Unit
    ) {
        // Tagged with the current page and source from AccountManager2 plus the topic id, and
        // logged before the request whatever its outcome.
        AnalyticsTracker.getInstance().logEvent(
            AccountManager2.getInstance().getPage(),
            "Topic_CreateFleetFinished_click",
            AccountManager2.getInstance().getSource(),
            mutableMapOf<String, Any>().apply {
                this["data_topic_id"] = topicId
            }
        )
        // Written with value, so createTeam must be called on the main thread.
        loading.value = true
        launch(
            TeamCreateRepository(
                topicId.toIntOrNull() ?: 0,
                title, link, tabs
            ),
            complete = { loading.postValue(false) },
            error = { withContext(Dispatchers.Main) { showShort(it.second) } },
            success = {
                withContext(Dispatchers.Main) {
                    // Switched to Main so the caller's callback can touch views.
                    success.invoke()
                }
            })
    }

    class TabsRepository(private val topicId: Int) : BaseRepository<TabsRepository.Rsp> {
        /**
         * A fresh Req is built on every read of req.
         */
        override val req: BaseRequest get() = Req(topicId)
        override val rspClass get() = Rsp::class.java
        class Req(@ConfigKey("topic_id") var topicId: Int) : BaseRequest() {
            override fun requestMode() = HttpMethod.GET
            override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/sm/topic/freefire/tab-config?kind=fleet_card"
        }

        class Rsp : BaseResponse() {
            /**
             * ConfigKey maps the JSON field names. If the fields are absent, the defaults are an
             * empty string and an empty list.
             */
            @ConfigKey("help_url")
            var linkHelpImgUrl: String? = ""
            @ConfigKey("tabs")
            var tabs: List<PlayerTabConfig.Tab>? = mutableListOf()
        }
    }

    class TeamCreateRepository(
        private val topicId: Int,
        private val title: String,
        private val link: String,
        private val tabs: List<Tab>
    ) : BaseRepository<TeamCreateRepository.Rsp> {
        override val req: BaseRequest get() = Req(topicId, title, link, tabs)
        override val rspClass get() = Rsp::class.java
        class Req(
            @ConfigKey("topic_id") var topicId: Int,
            @ConfigKey("title") var title: String,
            @ConfigKey("link") var link: String,
            @ConfigKey("tabs") var tabs: List<Tab>
        ) : BaseRequest() {
            override fun requestMode() = HttpMethod.POST
            override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/sm/topic/freefire/fleet/create"
        }
        /**
         * Carries no fields of its own, so only success or failure is acted on.
         */
        class Rsp : BaseResponse()

        /**
         * Keep stops shrinking from removing or renaming these classes, which are sent inside the
         * request body. Each Tab pairs a key with a list of item ids.
         */
        @Keep
        data class Tab(val key: String, val items: List<TabItem>)

        @Keep
        data class TabItem(val id: Int)
    }
}
