package com.lorrenia.quasato.message.presenter

import app.Injector
import callback.ResponseCallback
import com.lorrenia.quasato.bean.NotificationSetBean
import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest
import reactive.RxSchedulers
import settings.NotificationSettingHelper

object NotificationSettingUpdater {
    /**
     * 跟服务器同步接收通知设置
     */
    @JvmStatic
    fun updateNotificationSet(request: NotificationSetRequest) {
        Injector.instance()
            .httpClient()
            .apiService()
            .pullNotificationData()
            .p(RxSchedulers.ioToMain())
            .d(object : ResponseCallback<NotificationSetBean>() {

                override fun onSuccess(model: NotificationSetBean) {

                    if (request.getRecord() == model.getRecord() && request.getLive_notice() == model.getLive_notice() && request.getInteractive() == model.getInteractive()) {
                        return
                    }

                    request.apply {
                        setPush(model.getPush())
                        setBoutique_push(model.getBoutique_push())
                        setNo_disturb_nightly(model.getNo_disturb_nightly())
                    }

                    Injector.instance()
                        .httpClient()
                        .apiService()
                        .pushNotificationSetData(request)
                        .p(RxSchedulers.ioToMain())
                        .d(NotificationSettingHelper.SaveNotificationCallback(request))
                }

                override fun onApiError(i: Int, s: String?) {}

                override fun onFinish() {}

                override fun onNetError(tr: Throwable) {}
            })
    }
}
