/*
 * Loads the starting data for the album video publish step: recommended topics for a keyword, and
 * a video template by id. Topics land in topicList, with loading set true on success and false on
 * error. Template loading posts a TemplateState to templateState, first LOADING, then USABLE with
 * the template menu or ERROR. The job is kept so cancelMvTemplateLoad can stop it. The shown
 * methods never set menu.
 */
package com.lorrenia.quasato.feature.publish.prepose

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu
import com.lorrenia.quasato.feature.publish.prepose.repository.PublishMvTemplateRepository
import com.lorrenia.quasato.feature.publish.prepose.repository.PublishRecommendTopicRepository
import com.lorrenia.quasato.general.bean.TopicModel
import kotlinx.coroutines.Job

/**
 * 发布流程-相簿视频，初始化加载数据
 */
class PublishAlbumInitDataViewModel : BaseViewModel() {

    /**
     * 电影导出的模板
     */
    var menu: PAGTemplateMenu? = null

    /**
     * 相簿视频推荐话题
     */
    val topicList = MutableLiveData<List<TopicModel>>()


    /**
     * Set only by getTopicListData: true once topics arrive, false after a failed request.
     */
    val loading = MutableLiveData<Boolean>()

    val templateState = MutableLiveData<TemplateState>()

    private var loadJob : Job? = null


    fun getTopicListData(keyword: String) {
        launch(
                PublishRecommendTopicRepository(keyword),
                success = {
                    if (it != null) {
                        // A null response leaves both topicList and loading unchanged.
                        topicList.value = it.topicList
                        loading.value = true
                    }
                },
                error = {
                    loading.value = false
                }
        )
    }

    fun loadMvTemplateDataById(templateId: Long) {
        // Ids of zero or below return at once, and no state is posted.
        if (templateId <= 0) return
        templateState.value = TemplateState(LOADING)
        loadJob = launch(
                PublishMvTemplateRepository(templateId),
                success = {
                    if (it != null) {
                        // A new state object is posted rather than changing the earlier LOADING
                        // one, and its LOADING status is always overwritten below.
                        val state = TemplateState(LOADING)
                        if (it.isCanUse) {
                            state.menu = it.pagTemplateMenu
                            state.status = USABLE
                        } else {
                            state.status = ERROR
                            // A missing reason becomes an empty message.
                            state.message = it.reason?:""
                        }
                        templateState.value = state
                    }
                },
                error = {
                    templateState.value = TemplateState(ERROR)
                }
        )
    }

    fun cancelMvTemplateLoad() {
        // Cancels the stored job unless it is already cancelled, then drops the reference; with no
        // job stored, nothing happens.
        if (loadJob?.isCancelled != true) {
            loadJob?.cancel()
            loadJob = null
        }
    }

    /**
     * status holds one of the companion constants. menu is set only for USABLE. message is set
     * only when the template is refused, so a request error gives ERROR with an empty message.
     */
    class TemplateState(loadStatus :Int) {
        var status = loadStatus
        var menu : PAGTemplateMenu? = null
        var message = ""
    }

    companion object {
        const val LOADING = 0 //加载中
        const val USABLE = 2 //可以使用
        const val ERROR = 3 //加载出错/模板不能使用
    }

}
