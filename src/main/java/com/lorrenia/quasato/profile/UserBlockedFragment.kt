/*
 * Shows the blocked-user layout and fills its single text view with the profile_blacklist_sub
 * string, formatted with the app name from AppConfig. It keeps no state and has no presenter; the
 * text is set each time the view is created.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import config.AppConfig

class UserBlockedFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_blocked, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_text).text = ResourceUtils.getString(R.string.profile_blacklist_sub, AppConfig.DownloadConfig.getAppName())

    }
}
