/*
 * A presenter with no view-specific behaviour. It saves the recommend-notification choice in
 * UserStore and then starts RecommendNotificationService from the given activity.
 */
package com.lorrenia.quasato.view

import android.app.Activity
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.push.recommend.RecommendNotificationService

class RecommendNotificationPresenter : BasePresenter<MvpView>() {

    override fun getViewClass(): Class<MvpView> {
        return MvpView::class.java
    }

    fun applyRecommendNotification(activity: Activity, recommendNotification: Boolean) {
        // The value is stored before the service is started.
        UserStore.userPreference201 = recommendNotification
        RecommendNotificationService.start(activity)
    }

}
