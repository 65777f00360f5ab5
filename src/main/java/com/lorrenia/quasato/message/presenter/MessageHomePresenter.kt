package com.lorrenia.quasato.message.presenter

import android.os.SystemClock
import app.api.ApiClient
import app.Injector
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.BaseRecommendLivePartyBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.base.ListResponse
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.message.bean.MessageNotificationBean
import com.lorrenia.quasato.message.bean.UnReadNumEvent
import com.lorrenia.quasato.message.bean.UnReadNumModel
import app.prefs.AppPrefs
import app.messagecenter.MessageListPresenter
import app.messagecenter.MessageListView
import reactive.RxBus
import reactive.RxSchedulers
import app.session.UserPrefs
import unread.UnreadMessageManager

class MessageHomePresenter: MessageListPresenter() {
    private var unReadNumModel: UnReadNumModel? = null
    private var lastRecommendFetchTime = 0L
    private var lastNotificationFetchTime = 0L
    private var aggregationList: List<MessageAggregationModel>? = null

    val httpClient: ApiClient by lazy { Injector.instance()
            .httpClient() }

    private fun subscribeEvents(){
        addDispose(
            RxBus.instance()
                .toObservable(UnReadNumEvent::class.java)
                .p0(yl0.a_2.a())
                .F0 { event ->
                    if (unReadNumModel?.equals(event.model) == true) return@F0
                    unReadNumModel = event.model
                    view?.showUnreadNum(event.model)
                }
        )

        addDispose(
            RxBus.instance()
                .toObservable(MessageRefreshEvent::class.java)
                .p0(yl0.a_2.a())
                .F0 { view?.refreshMessages() }
        )

        addDispose(
            RxBus.instance()
                .toObservable(NewMessageEvent::class.java)
                .p0(yl0.a_2.a())
                .F0 { view?.showNewMessage() }
        )
    }

    override fun loadData() {
        //清空未读邮件数量
        aggregationList?.forEach { it.setUnReadCount(0) }

        UnreadMessageManager.instance().clearUnreadCount()
    }

    override fun refreshData() {
        UnreadMessageManager.instance().refresh(true)
    }

    override fun loadMore() {
        val callback = object : ResponseCallback<ListResponse<MessageAggregationModel>>() {

                override fun onSuccess(model: ListResponse<MessageAggregationModel>) {
                    aggregationList = model.items

                    view?.clearAggregations()

                    aggregationList?.forEach { messageAggregationModel ->
                        var hasPreview = false
                        messageAggregationModel.contentList?.getOrNull(0)?.content?.let { preview ->
                            hasPreview = true
                            val previewType = messageAggregationModel.type ?: ""
                            UserPrefs.saveMessagePreview(previewType, preview)
                        }

                        //如果没有预览 则添加一个
                        if (!hasPreview) {
                            val cachePreview = UserPrefs.getMessagePreview(messageAggregationModel.type ?: "")
                            if (cachePreview.isNullOrEmpty().not()) {
                                messageAggregationModel.contentList = listOf(MessageAggregationModel.ContentModel().apply {
                                    setContent(cachePreview)
                                })
                            }
                        }

                        view?.addAggregation(messageAggregationModel)
                    }

                    if (AppPrefs.isExtFriendEnabled()) {
                        MessageAggregationModel().apply {
                            setType("social")
                            setTitle(ResourceUtils.getString(R.string.message_ext_friend_title))
                            setContentList(listOf(MessageAggregationModel.ContentModel().apply {
                                setContent(ResourceUtils.getString(R.string.message_ext_friend_content))
                            }))
                            setUnReadCount(0)
                        }.let {
                            view?.addAggregation(it)
                        }
                    }
                    var tempList = aggregationList?.filter {
                        it.type == "visitor"
                    }
                    if (tempList == null) {
                        MessageAggregationModel().apply {
                            setType("visitor")
                            setTitle("VISITOR")
                            setUnReadCount(0)
                        }.let {
                            view?.addAggregation(it)
                        }
                    }
                    view?.onAggregationsLoaded()
                }

                override fun onApiError(i: Int, s: String?) {
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                }
            }
        httpClient.apiService().getMessageLast().p(RxSchedulers.ioToMain())
            .d(callback)
        addDispose(callback.disposable())
    }


    override fun clearMessages() {
        if (SystemClock.elapsedRealtime() - lastRecommendFetchTime > 60000) {
            val callback = object : ResponseCallback<BaseRecommendLivePartyBean>() {

                    override fun onSuccess(bean: BaseRecommendLivePartyBean?) {
                        lastRecommendFetchTime = SystemClock.elapsedRealtime()
                        var isVersionOne = false
                        bean?.let {
                            isVersionOne = bean.getStyleVersion() == 1
                        }
                        view?.showRecommendLive(bean?.getRecommendList(), isVersionOne)

                    }

                    override fun onApiError(i: Int, s: String?) {
                    }

                    override fun onFinish() {
                    }

                    override fun onNetError(tr: Throwable) {
                    }
                }
            httpClient.apiService().getFriendLiveStatus("message", null).p(RxSchedulers.ioToMain())
                .d(callback)
            addDispose(callback.disposable())
        }
    }

    override fun markAllRead() {
        val curTime = System.currentTimeMillis()
        if (curTime - lastNotificationFetchTime < 5 * 60 * 1000) {
            return
        }
        lastNotificationFetchTime = curTime
        val callback = object : ResponseCallback<MessageNotificationBean>() {

                override fun onSuccess(model: MessageNotificationBean) {
                    if (model.getText().isNullOrEmpty().not()) {
                        view?.showNotification(model)
                    }
                }

                override fun onApiError(i: Int, s: String?) {
                    lastNotificationFetchTime = 0L
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                    lastNotificationFetchTime = 0L
                }
            }
        httpClient.apiService().getNotificationMessage().p(RxSchedulers.ioToMain())
            .d(callback)
        addDispose(callback.disposable())
    }

    override fun attachView(view: MessageListView?) {
        super.attachView(view)
        subscribeEvents()
    }

    override fun getViewClass(): Class<*> {
        return MessageListView::class.java
    }

    companion object
}
