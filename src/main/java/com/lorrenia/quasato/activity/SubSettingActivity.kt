/*
 * Decides which settings page to open, then shows that page's fragment and title in
 * sub_setting_container. For a deeplink, it reads the URL from the key_url extra or the intent
 * data and matches it against settingMap. Otherwise it reads the setting_type extra, which start()
 * sets. When the activity finishes, it saves notification settings if that page is showing and
 * then drops the fragment reference.
 */
package com.lorrenia.quasato.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.fragment.AccountSetFragment
import com.lorrenia.quasato.fragment.CustomerSetFragment
import com.lorrenia.quasato.fragment.DefaultSetFragment
import com.lorrenia.quasato.fragment.NotificationBarSetFragment
import com.lorrenia.quasato.fragment.NotificationSetFragment
import com.lorrenia.quasato.fragment.TrendSquareAutoPlayManagerFragment
import deeplink.DeeplinkChecker
import deeplink.DeeplinkPatterns

/**
 * Shows one settings fragment, chosen by type, under a matching title. Any type other than 101–105 and 107
 * finishes the activity.
 */
class SubSettingActivity : SMBaseActivity() {

    private val backIvDelegate = bindView<ImageView>(R.id.back_iv)
    private val backIv: ImageView by backIvDelegate

    private val titleTvDelegate = bindView<TextView>(R.id.title_tv)
    private val titleTv: TextView by titleTvDelegate

    private val searchIvDelegate = bindView<ImageView>(R.id.search_iv)
    private val searchIv: ImageView by searchIvDelegate

    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_sub_setting)
        ButterKnife.bind(this)
        // INVISIBLE hides the search icon but keeps its space in the layout, so the title does not
        // shift.
        searchIv.visibility = View.INVISIBLE
        backIv.setOnClickListener { onBackClicked(it) }
        val settingType = getSettingType()
        showSettingPage(settingType)
    }

    /**
     * 获取设置的类型
     */
    private fun getSettingType(): Int {
        // -100 is returned when a deeplink matches no pattern, and -1 when the setting_type extra
        // is absent. showSettingPage sends both to its else branch.
        var type = -100
        // The key_url extra takes priority over the intent's data string. The result is empty when
        // neither is present, and then the extra branch below is used.
        val url = intent.getStringExtra("key_url") ?: intent.dataString ?: ""
        if (DeeplinkChecker.isDeeplink(intent) && url.isNotEmpty()) {
            // The map is used only for iteration; the return inside the lambda leaves
            // getSettingType on the first match. mapOf keeps insertion order, so patterns are
            // tried as listed; for example, a URL matching "setting/general_settings/?" returns
            // 102. An entry whose compile gives null is skipped.
            settingMap.map { entry ->
                val regex = DeeplinkPatterns.compile(entry.key)
                val match = regex?.matcher(url)
                if (match?.matches() == true) {
                    return entry.value
                }
            }
        } else {
            // On this path the URL is ignored and only the integer extra counts.
            type = intent?.getIntExtra("setting_type", -1) ?: type
        }
        return type
    }

    private fun showSettingPage(type: Int) {
        when (type) {
            101 -> {
                titleTv.text = ResourceUtils.getString(R.string.setting_account)
                currentFragment = AccountSetFragment()
                commitFragment()
            }
            102 -> {
                titleTv.text = ResourceUtils.getString(R.string.general_setting)
                currentFragment = DefaultSetFragment()
                commitFragment()
            }
            103 -> {
                titleTv.text = ResourceUtils.getString(R.string.setting_customer)
                currentFragment = CustomerSetFragment()
                commitFragment()
            }
            104 -> {
                titleTv.text = ResourceUtils.getString(R.string.setting_notify)
                currentFragment = NotificationBarSetFragment()
                commitFragment()
            }
            105 -> {
                titleTv.text = ResourceUtils.getString(R.string.setting_notification)
                currentFragment = NotificationSetFragment()
                commitFragment()
            }
            107 -> {
                titleTv.text = ResourceUtils.getString(R.string.settings_auto_play)
                currentFragment = TrendSquareAutoPlayManagerFragment.create()
                commitFragment()
            }
            else -> {
                finish()
            }
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun commitFragment() {
        currentFragment?.let {
            // replace removes whatever fragment the container held. commitAllowingStateLoss is
            // asynchronous and does not throw if state was already saved.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.sub_setting_container, it)
                    .commitAllowingStateLoss()
        } ?: finish()
    }

    /**
     * Built on first use in getSettingType. No pattern maps to 107, so the auto-play page can only
     * be reached through the setting_type extra.
     */
    private val settingMap by lazy {
        mapOf(
                "setting/account_privacy/?" to 101,
                "setting/customer_service_center/?" to 103,
                "setting/general_settings/?" to 102,
                "setting/notification_bar/?" to 104,
                "setting/notification/?" to 105)
    }

    /**
     * The save runs before super.finish while the fragment is still referenced, and the back arrow
     * also closes through here. The reference is cleared afterwards.
     */
    override fun finish() {
        (currentFragment as? NotificationSetFragment)?.saveNotificationSettings()
        super.finish()
        currentFragment = null
    }

    companion object {
        /**
         * start
         *
         * @param type setting page type
         */
        fun start(context: Context, type: Int) {
            // Only setting_type is set. getSettingType reads it when DeeplinkChecker does not
            // treat the intent as a deeplink or no URL is present.
            val intent = Intent(context, SubSettingActivity::class.java)
            intent.putExtra("setting_type", type)
            context.startActivity(intent)
        }
    }
}
