package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.push.recommend.RecommendNotificationService
import com.lorrenia.quasato.user.UserStore

/**
 * The notification bar settings (setting type 104): whether the resident notification that
 * recommends recordings is kept in the notification bar. The switch is the user's preference that
 * the notification's service reads; turning it on starts the service, off stops it.
 */
class NotificationBarSetFragment : BaseFragment() {

    private val cbNotificationBar by bindView<CheckBox>(R.id.cb_settings_notification_bar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.notification_bar_sub_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbNotificationBar.isChecked = UserStore.userPreference201
        cbNotificationBar.setOnCheckedChangeListener { _, isChecked ->
            UserStore.userPreference201 = isChecked
            if (isChecked) RecommendNotificationService.start(context) else RecommendNotificationService.stop(context)
        }
    }
}
