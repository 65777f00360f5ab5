package com.lorrenia.quasato.message.presenter

import com.lorrenia.quasato.bean.RequestBean.NotificationSetRequest

class NotificationSettingPresenter: com.lorrenia.quasato.core.mvp.BasePresenter<com.lorrenia.quasato.core.mvp.MvpView>() {

    override fun getViewClass(): Class<*> = com.lorrenia.quasato.core.mvp.MvpView::class.java

    fun updateNotificationSettings(request: NotificationSetRequest) {
        NotificationSettingUpdater.updateNotificationSet(request)
    }

}
