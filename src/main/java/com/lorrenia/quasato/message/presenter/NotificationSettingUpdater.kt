package com.lorrenia.quasato.message.presenter

import app.Injector
import callback.ResponseCallback
import com.lorrenia.quasato.bean.NotificationSetBean
import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest
import reactive.RxSchedulers
import app.prompts.NotificationSettingPresenter as NotificationSettingHelper

object NotificationSettingUpdater {
    /**
     * 跟服务器同步接收通知设置
     */
    @JvmStatic
    fun updateNotificationSet(request: NotificationSetRequest) {
        Injector.instance()
            .httpClient()
            .apiService
            .pullNotificationData()
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ResponseCallback<NotificationSetBean>() {

                override fun onSuccess(model: NotificationSetBean) {

                    if (request.record == model.record && request.live_notice == model.live_notice && request.interactive == model.interactive) {
                        return
                    }

                    request.apply {
                        push = model.push
                        boutique_push = model.boutique_push
                        no_disturb_nightly = model.no_disturb_nightly
                    }

                    Injector.instance()
                        .httpClient()
                        .apiService
                        .pushNotificationSetData(request)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(NotificationSettingHelper.SaveNotificationCallback(request))
                }

                override fun onApiError(i: Int, s: String?) {}

                override fun onFinish() {}

                override fun onNetError(tr: Throwable) {}
            })
    }
}
