/*
 * Builds a settings sub-page of support rows. After the layout is inflated, onViewCreated first
 * sets each row's visibility from region, channel, click-throttle mode and remote config, then
 * attaches a click handler to each row. Most handlers open a web page or a deeplink with title and
 * navigation parameters; feedback opens a configured web page or, without one, a prefilled email
 * with app and device details. The teen-mode row opens a deeplink taken from the stored channel
 * id, and it is shown only in click-throttle mode when that id is non-empty. The translation row
 * is always hidden, so its handler is not reachable from this page.
 */
package com.lorrenia.quasato.fragment

import account.UserManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import config.AppConfig
import appconfig.SongUrlConfig
import appmode.ClickThrottle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.ConfigBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.manager.ConfigManager
import com.lorrenia.quasato.web.WebPage
import app.deeplink.DeeplinkRouter
import device.GoogleServices
import feedback.FeedbackMailer
import app.prefs.AppPrefs
import weburl.UrlBuilder

class CustomerSetFragment : BaseFragment() {

    /**
     * Rows are resolved through bindView and read only from onViewCreated onward, after
     * onCreateView has inflated the layout.
     */
    private val mLayRequestSong by bindView<View>(R.id.rl_settings_reqsong)
    private val mLayGetSong by bindView<View>(R.id.rl_settings_getsong)
    private val mLayGetFaq by bindView<View>(R.id.rl_settings_faq)
    private val mLayFeedback by bindView<View>(R.id.rl_settings_feedback)
    private val mLayTranslation by bindView<View>(R.id.rl_settings_translation)
    private val mApplyforVerficationSinger by bindView<View>(R.id.rl_settings_applyforverficationsinger)
    private val mRlSettingsTeenmode by bindView<View>(R.id.rl_settings_teenmode)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.customer_sub_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Visibility is settled before listeners are attached; both need the inflated views.
        updateItemVisibility()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mLayRequestSong.setOnClickListener {
            onRequestSongClick(it)
        }
        mLayGetSong.setOnClickListener {
            onGetSongClick(it)
        }
        mApplyforVerficationSinger.setOnClickListener {
            onApplyVerificationClick(it)
        }
        mLayGetFaq.setOnClickListener {
            onFaqClick(it)
        }
        // This row's click opens the customer-service deeplink from AppPrefs.channelId rather than
        // a teen-mode screen.
        mRlSettingsTeenmode.setOnClickListener {
            onCustomerServiceClick(it)
        }
        mLayFeedback.setOnClickListener {
            onFeedbackClick(it)
        }
        mLayTranslation.setOnClickListener {
            onTranslationFeedbackClick(it)
        }
    }

    private fun onRequestSongClick(view: View) {
        // A detached fragment has no activity, so the click is ignored.
        activity?.let {
            // Adds a title and showNavigation=true to the configured request URL before routing
            // it.
            DeeplinkRouter.open(it, UrlBuilder.appendParams(SongUrlConfig.getRequestASongUrl(), "title", getString(R.string.request_a_song), "showNavigation", "true"))
        }
    }

    private fun onFeedbackClick(view: View) {
        // A missing content config makes the URL null, which sends the flow to the email fallback.
        val feedBackH5Url = ConfigManager.getContentConfig()?.feedBackH5Url
        // TextUtils.isEmpty treats both null and an empty string as no URL.
        if (!TextUtils.isEmpty(feedBackH5Url)) {
            activity?.let {
                WebPage.launch(it, feedBackH5Url)
            }
        } else {
            // Subject is app name, "_Android_", version name, "_" and channel, e.g.
            // "Name_Android_1.2.0_store".
            val mailSubject = ResourceUtils.getString(org.libpag.R.string.app_name) + "_Android_" + ScreenUtils2.getAppVersionName() + "_" + AppContext.getChannel()
            // Body labels and values are concatenated directly, so any separators must come from
            // the string resources.
            val sb = StringBuilder().apply {
                append(getString(R.string.feedback_new_content))
                append(getString(R.string.feedback_user_info))
                append(getString(R.string.feedback_user_uid)).append(UserManager.getCurrentUserId())
                append(getString(R.string.feedback_user_phone_model)).append(GoogleServices.getPhoneModel())
                append(getString(R.string.feedback_user_system_version)).append(ScreenUtils2.getSystemVersion())
            }
            activity?.let {
                FeedbackMailer.send(it, mailSubject, sb.toString())
            }
        }
    }

    private fun onTranslationFeedbackClick(view: View) {
        activity?.let {
            // Fixed feedback URL; the row is hidden by updateItemVisibility.
            WebPage.launch(it, "https://m.singapp.example/a/translation-feedback?showBar=1&showNavigation=true&new=true")
        }
    }

    private fun onGetSongClick(view: View) {
        activity?.let {
            DeeplinkRouter.open(it, UrlBuilder.appendParams(SongUrlConfig.getOriginalSongsUrl(), "title", getString(R.string.get_the_original_songs), "showNavigation", "true"))
        }
    }

    private fun onApplyVerificationClick(view: View) {
        // The page host depends on the app flavor.
        val url = if (AppConfig.isAlternateFlavor()) "https://m.tuneapp.example/#/" else "https://m.singapp.example/#/"
        activity?.let {
            WebPage.launch(it, url)
        }
    }

    private fun onFaqClick(view: View) {
        activity?.let {
            // The FAQ URL comes from the download config and gets the same title and navigation
            // parameters as the song pages.
            DeeplinkRouter.open(it, UrlBuilder.appendParams(AppConfig.DownloadConfig.getFaqUrl(), "title", getString(R.string.FAQ), "showNavigation", "true"))
        }
    }

    private fun onCustomerServiceClick(view: View) {
        activity?.let {
            // The stored channel id is used directly as the deeplink target.
            DeeplinkRouter.open(it, AppPrefs.channelId())
        }
    }

    private fun updateItemVisibility() {
        // In restricted regions or channels both song rows are hidden; otherwise they keep their
        // layout visibility.
        if (AppConfig.isRestrictedRegion() || AppConfig.isRestrictedChannel()) {
            mLayRequestSong.visibility = View.GONE
            mLayGetSong.visibility = View.GONE
        }
        updateVerifySingerVisibility()
        mLayTranslation.visibility = View.GONE
        // With click throttling on, FAQ is hidden and the customer-service row shows only with a
        // channel id; with it off, FAQ shows and that row is hidden.
        if (ClickThrottle.isEnabled()) {
            mLayGetFaq.visibility = View.GONE
            if (AppPrefs.channelId().isNullOrEmpty()) {
                mRlSettingsTeenmode.visibility = View.GONE
            } else {
                mRlSettingsTeenmode.visibility = View.VISIBLE
            }
        } else {
            mLayGetFaq.visibility = View.VISIBLE
            mRlSettingsTeenmode.visibility = View.GONE
        }
    }

    private fun updateVerifySingerVisibility() {
        // The flag defaults to false and the URL to empty when the config store lacks the keys.
        val verifyBean = ConfigBean.VerifyConfigBean.build(
            ConfigManager.getConfigStore().getBoolean("verify_verifySingerFlag", false),
            ConfigManager.getConfigStore().getString("verify_applyVerifyUrl", "")
        )
        // The verification row shows only when the bean exists, the flag is true and click
        // throttling is off.
        if (verifyBean != null && (verifyBean.isVerifySingerFlag() && !ClickThrottle.isEnabled())) {
            mApplyforVerficationSinger.visibility = View.VISIBLE
        } else {
            mApplyforVerficationSinger.visibility = View.GONE
        }
    }
}
