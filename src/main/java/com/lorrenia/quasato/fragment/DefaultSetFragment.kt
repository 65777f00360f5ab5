/*
 * Builds the default settings screen: onViewCreated calls refreshSettings, which fills the rows
 * from stored prefs and config singletons, shows or hides rows by feature flags, and then wires
 * click handlers, event-bus subscriptions and one shared check listener. Check boxes get their
 * values before the fragment registers itself as their listener, so this first fill sends no
 * writes or requests. The ear-back, locker, delay-test and shortcut toggles write straight to
 * their stores, and the floating-player toggle only reports analytics. Profile animation, profile
 * video and style changes go through the API and update prefs only on success. Country and
 * content-language labels are refreshed again when their events arrive on the event bus.
 */
package com.lorrenia.quasato.fragment

import account.AccountManager2
import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiClient
import app.AppRuntime
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.activity.AutoPlayControlActivity
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryActivity
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.country.CountryUtils
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageHelper
import com.lorrenia.quasato.language.SelectLanguageAct
import com.lorrenia.quasato.manager.CountryLocator
import com.lorrenia.quasato.profile.bean.ProfileAnimShowBeans
import com.lorrenia.quasato.profile.bean.ProfileVideoShowBeans
import com.lorrenia.quasato.profile.bean.SwitchStyleBeans
import com.lorrenia.quasato.view.RoomItemBinder
import config.AppConfig
import floating.FloatPlayerPrefs
import java.util.HashMap
import java.util.concurrent.TimeUnit
import location.AlertDialogHelper
import model.ContestResponse
import network.ResponseCallback
import app.prefs.AppPrefs
import profile.ProfileUpdateEvent
import record.RecordSettings
import rxbus.EventBus
import rxbus.RxTransformers
import schedulers.RxSchedulers
import session.UserManager
import app.session.UserPrefs
import settings.SettingsService
import throttle.ClickThrottle
import com.jakewharton.rxbinding2.view.RxView as a_2

/**
 * 默认设置
 *
 */
class DefaultSetFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {
    /**
     * Country row. refreshSettings hides it when config locks the country or ClickThrottle is
     * active; otherwise a tap opens the country picker or the lock dialog.
     */
    private val mLayCountry by bindView<View>(R.id.rl_settings_country)
    private val mCountry by bindView<TextView>(R.id.settings_country_name)
    /**
     * Shows the display-language name, or the language_default string when the stored name is
     * empty.
     */
    private val mLanguage by bindView<TextView>(R.id.settings_lang_name)
    private val mLayContainerLanguage by bindView<LinearLayout>(R.id.linear_display_language)

    /**
     * Content-language row. refreshLanguageMode hides it, and refreshSettings then shows it only
     * when AppPrefs.isContentLanguageVisible() is true.
     */
    private val mLinearChangeContentLanguage: View by bindView(R.id.change_content_language)
    private val mTVSettingsLangContent: TextView by bindView(R.id.settings_lang_content)

    /**
     * Ear-back row, shown only when RecordSettings reports ear-back support; its box is filled
     * only in that case.
     */
    private val mRLEarback: View by bindView(R.id.rl_settings_earback)
    private val cbEarBack: CheckBox by bindView(R.id.cb_settings_earback)

    private val cbLocker: CheckBox by bindView(R.id.cb_settings_locker)

    private val cbPlayer: CheckBox by bindView(R.id.cb_settings_player_float)

    private val mLayAutoPlay: View by bindView(R.id.rl_settings_auto_play_control)

    private val mCbSettingsShortcut: CheckBox by bindView(R.id.cb_settings_shortcut)

    /**
     * The delay-test box takes its value from CommonConfig, but refreshSettings always sets its
     * row to GONE.
     */
    private val cbDelayTest: CheckBox by bindView(R.id.cb_settings_delay_test)
    private val mRlDelayTest: View by bindView(R.id.rl_settings_delay_test)

    /**
     * Each profile option pairs a row view with its check box. The animation rows depend on
     * canSetProfileAnim2 and the video rows on canSetProfileVideo2, and both boxes of a pair are
     * sent to the API together.
     */
    private val cbProfileSelfShow: CheckBox by bindView(R.id.cb_settings_profile_anim_self_show)
    private val mRlProfileSelfShow: View by bindView(R.id.rl_settings_profile_anim_self_show)

    private val cbProfileOtherShow: CheckBox by bindView(R.id.cb_settings_profile_anim_other_show)
    private val mRlProfileOtherShow: View by bindView(R.id.rl_settings_profile_anim_other_show)

    private val cbProfileVideoSelfShow: CheckBox by bindView(R.id.cb_settings_profile_video_self_show)
    private val mRlProfileVideoSelfShow: View by bindView(R.id.rl_settings_profile_video_self_show)

    private val cbProfileVideoOtherShow: CheckBox by bindView(R.id.cb_settings_profile_video_other_show)
    private val mRlProfileVideoOtherShow: View by bindView(R.id.rl_settings_profile_video_other_show)

    private val mRlSettingsShortcut: View by bindView(R.id.rl_settings_shortcut)

    /**
     * Style-switch row, shown when homeStyleSwitch2 is set. Its label reads style_switch_new when
     * AppPrefs.oldStyle2 is 1 and style_switch_old otherwise.
     */
    private val mRlSettingsStyleSwitch: View by bindView(R.id.rl_settings_style_switch)
    private val mSettingsStyleSwitch: TextView by bindView(R.id.settings_style_switch)

    /**
     * Created on first use, which is the isDelayTest read in refreshSettings.
     */
    private val commonManager by lazy {
        CommonConfig.getInstance()
    }

    /**
     * Created on first use, which is the isLockerEnabled read in refreshSettings.
     */
    private val settingsService: SettingsService by lazy { AppRuntime.getWorkConfiguration().settingsService() }

    /**
     * Fetched when the fragment is constructed, unlike the two lazy fields above. It serves the
     * profile animation, profile video and style requests.
     */
    private val profileService: ApiClient = AppRuntime.getWorkConfiguration().apiClient()

    /**
     * Created on the first tap of the style row and kept for later taps, so one dialog instance is
     * reused.
     */
    private var styleDialog: RoomItemBinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.default_sub_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup runs here because refreshSettings reads the bound views and gives them
        // listeners, so the view must already exist.
        refreshSettings()
    }

    /**
     * Fills the screen from stored state and then attaches handlers. The order matters: every
     * check box gets its value before the listener is attached at the end, so these first
     * assignments do not reach onCheckedChanged.
     */
    private fun refreshSettings() {
        if (RecordSettings.getInstance().isEarbackSupported()) {
            mRLEarback.visibility = View.VISIBLE
            cbEarBack.isChecked = RecordSettings.getInstance().isEarbackEnabled()
        } else {
            mRLEarback.visibility = View.GONE
        }

        if (UserPrefs.instance.homeStyleSwitch2) {
            mRlSettingsStyleSwitch.visibility = View.VISIBLE
        } else {
            mRlSettingsStyleSwitch.visibility = View.GONE
        }
        if (AppPrefs.oldStyle2 == 1) {
            mSettingsStyleSwitch.text = ResourceUtils.getString(R.string.style_switch_new)
        } else {
            mSettingsStyleSwitch.text = ResourceUtils.getString(R.string.style_switch_old)
        }

        cbDelayTest.isChecked = commonManager.isDelayTest()
        // Only the check state is refreshed; the row stays hidden regardless of it.
        mRlDelayTest.visibility = View.GONE

        // When this flag is off, the rows are hidden and their boxes keep their layout defaults.
        if (UserPrefs.instance.canSetProfileAnim2) {
            mRlProfileSelfShow.visibility = View.VISIBLE
            mRlProfileOtherShow.visibility = View.VISIBLE
            refreshProfileAnimChecks()
        } else {
            mRlProfileSelfShow.visibility = View.GONE
            mRlProfileOtherShow.visibility = View.GONE
        }

        if (UserPrefs.instance.canSetProfileVideo2) {
            mRlProfileVideoSelfShow.visibility = View.VISIBLE
            mRlProfileVideoOtherShow.visibility = View.VISIBLE
            refreshProfileVideoChecks()
        } else {
            mRlProfileVideoSelfShow.visibility = View.GONE
            mRlProfileVideoOtherShow.visibility = View.GONE
        }

        cbLocker.isChecked = settingsService.isLockerEnabled()

        cbPlayer.isChecked = FloatPlayerPrefs.isFloatEnabled()
        mCbSettingsShortcut.isChecked = UserPrefs.instance.shortcutMessageEnable2

        //Country
        mLayCountry.visibility = if (isCountryLocked() || ClickThrottle.isActive()) View.GONE else View.VISIBLE

        // refreshLanguageMode hides the content-language row, so the next line must run after it
        // to decide that row's final visibility.
        refreshLanguageMode()

        mLinearChangeContentLanguage.visibility = if (AppPrefs.isContentLanguageVisible()) View.VISIBLE else View.GONE
        // An empty stored content-language name falls back to lang_mode_default. The
        // ContentLanguageEvent subscription below applies the same rule.
        if (!TextUtils.isEmpty(AppPrefs.contentLanguageName())) mTVSettingsLangContent.text = AppPrefs.contentLanguageName()
        else mTVSettingsLangContent.text = ResourceUtils.getString(R.string.lang_mode_default)

        // Registered before the country lookup below, so every AlertDialogHelper event posted
        // after this point reloads the country list, re-reads countryCode3 and relabels the row.
        // It falls back to lang_mode_default when no name is found.
        addDisposable(EventBus.getDefault().toObservable(AlertDialogHelper::class.java) // @formatter:off
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                val countryCode2 = com.lorrenia.quasato.country.CountryUtils.loadCountries(AppRuntime.getApplicationComponent())
                val countryCodeToName = CountryUtils.getCountryName(countryCode2, UserPrefs.instance.countryCode3)
                mCountry.text = countryCodeToName ?: ResourceUtils.getString(R.string.lang_mode_default)
            } // @formatter:on
        )

        // With no stored country code, a lookup is requested and the label is left to the
        // subscription above. Otherwise the name is resolved right away from the loaded country
        // list.
        if (TextUtils.isEmpty(UserPrefs.instance.countryCode3)) {
            CountryLocator.requestCountry()
        } else {
            val countryCode2 = com.lorrenia.quasato.country.CountryUtils.loadCountries(AppRuntime.getApplicationComponent())
            val countryCodeToName = CountryUtils.getCountryName(countryCode2, UserPrefs.instance.countryCode3)
            mCountry.text = countryCodeToName
        }

        mLayCountry.setOnClickListener {

            // canChangeCountry2 decides between opening CountryActivity and showing the lock
            // dialog. A tap while no activity is attached does nothing.
            if (UserPrefs.instance.canChangeCountry2) {
                val context = activity ?: return@setOnClickListener
                val intent = Intent(context, CountryActivity::class.java)
                startActivity(intent)
            } else {
                showCountryLockDialog()
            }
        }
        mLayContainerLanguage.setOnClickListener {
            // Returns without starting anything when the fragment has no activity.
            SelectLanguageAct.start(activity ?: return@setOnClickListener)
        }
        mRlSettingsStyleSwitch.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            if (styleDialog == null) {
                styleDialog = RoomItemBinder(activity)
            }
            styleDialog?.let {
                // The callback is set again on every tap and forwards the dialog's choice to
                // switchStyle.
                it.setCallback(object : RoomItemBinder.Callback {
                    override fun onStyleChanged(isChecked: Boolean) {
                        switchStyle(isChecked)
                    }
                })
                it.show()
            }
        }

        // Relabels the content-language row whenever a ContentLanguageEvent arrives, re-reading
        // the stored name at that moment.
        addDisposable(EventBus.getDefault().toObservable(ContentLanguageEvent::class.java) // @formatter:off
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                if (!TextUtils.isEmpty(AppPrefs.contentLanguageName())) {
                    mTVSettingsLangContent.text = AppPrefs.contentLanguageName()
                } else mTVSettingsLangContent.text = ResourceUtils.getString(R.string.lang_mode_default)
            } // @formatter:on
        )

        // throttleFirst lets through the first click in each 500 ms window and drops the rest, so
        // a quick double tap opens the content-language dialog once.
        addDisposable(a_2.clicks(mLinearChangeContentLanguage).throttleFirst(500, TimeUnit.MILLISECONDS) // @formatter:off
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                ContentLanguageHelper.showDialog(activity as Context)
            } // @formatter:on
        )

        mLayAutoPlay.setOnClickListener {
            // Returns without starting anything when the fragment has no activity.
            val activity = activity ?: return@setOnClickListener
            startActivity(Intent(activity, AutoPlayControlActivity::class.java))
        }

        // Listeners are attached last. From here on, any change to these boxes, including one made
        // in code, goes through onCheckedChanged.
        cbEarBack.setOnCheckedChangeListener(this)
        cbLocker.setOnCheckedChangeListener(this)
        cbPlayer.setOnCheckedChangeListener(this)
        cbDelayTest.setOnCheckedChangeListener(this)
        cbProfileSelfShow.setOnCheckedChangeListener(this)
        cbProfileOtherShow.setOnCheckedChangeListener(this)
        cbProfileVideoSelfShow.setOnCheckedChangeListener(this)
        cbProfileVideoOtherShow.setOnCheckedChangeListener(this)
        mCbSettingsShortcut.setOnCheckedChangeListener(this)
    }

    /**
     * True when config either hides the country or fixes it; either case hides the country row.
     */
    private fun isCountryLocked(): Boolean {
        return AppConfig.isCountryHidden() || AppConfig.isCountryFixed()
    }

    private fun setDelayTestEnabled(checked: Boolean) {
        commonManager.setDelayTest(checked)
    }

    /**
     * markEarbackChanged is called before the new value is stored.
     */
    private fun setEarbackEnabled(checked: Boolean) {
        val settings = RecordSettings.getInstance()
        settings.markEarbackChanged()
        settings.setEarbackEnabled(checked)
    }

    private fun setLockerEnabled(checked: Boolean) {
        settingsService.setLockerEnabled(checked)
    }

    /**
     * Sends only an analytics event, with status "1" for on and "0" for off, under the current
     * page from AccountManager2. The box's first state comes from FloatPlayerPrefs.
     */
    private fun reportFloatingStatus(checked: Boolean) {
        val properties = HashMap<String, Any>()
        if (checked) properties["status"] = "1"
        else properties["status"] = "0"
        AnalyticsTracker.getInstance().track(AccountManager2.getInstance().currentPage(), "floating", null, properties)
    }

    /**
     * @param isSelf 标明是否是查看自己的 profile
     */
    private fun updateProfileAnim(isSelf: Boolean) {
        // Both boxes are read at call time and sent together, so a tap on either sends the full
        // pair. For example, ticking other-show while self-show is off sends (false, true).
        val selfChecked = cbProfileSelfShow.isChecked
        val otherChecked = cbProfileOtherShow.isChecked
        profileService.getApiService().setProfileVipAnim(ProfileAnimShowBeans(selfChecked, otherChecked))
            .compose(RxTransformers.applySchedulers())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String?) {
                    // Shows the server message, or tip_unknown_error when there is none.
                    showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onFinish() {
                    // Copies the stored prefs back into the boxes only while the fragment is still
                    // added. Because prefs change only in onSuccess, any time this runs after a
                    // request that did not succeed, the boxes return to their last stored values.
                    if (isAdded) {
                        refreshProfileAnimChecks()
                    }
                }

                // Network failures show nothing and leave the prefs as they were.
                override fun onNetError(tr: Throwable) {}

                // Stores the pair captured before the request, not the boxes' current state.
                // ProfileUpdateEvent with the current user id is posted only when the change came
                // from the self-show box.
                override fun onSuccess(model: ContestResponse) {
                    UserPrefs.instance.selfShowProfileAnim2 = selfChecked
                    if (isSelf) {
                        EventBus.getDefault().post(ProfileUpdateEvent(UserManager.instance.userId))
                    }
                    UserPrefs.instance.otherShowProfileAnim2 = otherChecked
                    showShortRes(R.string.setting_profile_anim_success)
                }
            })
    }

    /**
     * @param isSelf 标明是否是查看自己的 profile
     */
    private fun updateProfileVideo(isSelf: Boolean) {
        // Captures the current pair in the same way as updateProfileAnim, for example (true,
        // false) after ticking self-show with other-show off.
        val selfChecked = cbProfileVideoSelfShow.isChecked
        val otherChecked = cbProfileVideoOtherShow.isChecked
        profileService.getApiService().setProfileVipVideo(ProfileVideoShowBeans(selfChecked, otherChecked))
            .compose(RxTransformers.applySchedulers())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String?) {
                    // Shows the server message, or tip_unknown_error when there is none.
                    showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onFinish() {
                    if (isAdded) {
                        refreshProfileAnimChecks()
                    }
                }

                // Network failures show nothing and leave the prefs as they were.
                override fun onNetError(tr: Throwable) {}

                override fun onSuccess(model: ContestResponse) {
                    // Here the event is posted before the prefs are written, and the success toast
                    // appears only while the activity is alive.
                    if (isSelf) {
                        EventBus.getDefault().post(ProfileUpdateEvent(UserManager.instance.userId))
                    }
                    UserPrefs.instance.selfShowProfileVideo2 = selfChecked
                    UserPrefs.instance.otherShowProfileVideo2 = otherChecked
                    activity?.let {
                        if (ContextExt.isActivityAlive(it)) {
                            showShortRes(R.string.setting_profile_anim_success)
                        }
                    }
                }
            })
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null button maps to -1, which matches no branch, so the call is ignored. The profile
        // branches pass which box changed rather than the new value, because their update methods
        // read both boxes themselves.
        when (buttonView?.id ?: -1) {
            R.id.cb_settings_earback -> setEarbackEnabled(isChecked)
            R.id.cb_settings_locker -> setLockerEnabled(isChecked)
            R.id.cb_settings_player_float -> reportFloatingStatus(isChecked)
            R.id.cb_settings_delay_test -> setDelayTestEnabled(isChecked)
            R.id.cb_settings_profile_anim_self_show -> updateProfileAnim(true)
            R.id.cb_settings_profile_anim_other_show -> updateProfileAnim(false)
            R.id.cb_settings_profile_video_self_show -> updateProfileVideo(true)
            R.id.cb_settings_profile_video_other_show -> updateProfileVideo(false)
            R.id.cb_settings_shortcut -> setShortcutEnabled(isChecked)
        }
    }

    private fun setShortcutEnabled(checked: Boolean) {
        // Written straight to UserPrefs with no request.
        UserPrefs.instance.shortcutMessageEnable2 = checked
    }

    private fun refreshProfileAnimChecks() {
        // Reads both animation prefs back into their boxes.
        cbProfileSelfShow.isChecked = UserPrefs.instance.selfShowProfileAnim2
        cbProfileOtherShow.isChecked = UserPrefs.instance.otherShowProfileAnim2
    }

    private fun refreshProfileVideoChecks() {
        // Reads both video prefs back into their boxes.
        cbProfileVideoSelfShow.isChecked = UserPrefs.instance.selfShowProfileVideo2
        cbProfileVideoOtherShow.isChecked = UserPrefs.instance.otherShowProfileVideo2
    }

    /**
     * Always shows the display-language row and hides the content-language row. refreshSettings
     * decides the content row's final visibility right after this call.
     */
    private fun refreshLanguageMode() {
        mLayContainerLanguage.visibility = View.VISIBLE
        mLinearChangeContentLanguage.visibility = View.GONE
        mLanguage.text = if (AppPrefs.displayLanguageName().isEmpty()) ResourceUtils.getString(R.string.language_default) else AppPrefs.displayLanguageName()
    }

    private fun showCountryLockDialog() {
        // Returns without a dialog when no activity is attached. The only button just dismisses
        // the dialog.
        val activity = activity ?: return
        val builder = SMAlertDialog.Builder(activity)
        builder.setTitle(ResourceUtils.getString(R.string.modify_country_title))
        builder.setMessage(ResourceUtils.getString(R.string.unmodify_country_content_new))
        builder.setPositiveButton(ResourceUtils.getString(R.string.unmodify_btn_msg))
        builder.setCancelable2(false)
        builder.setCanceledOnTouchOutside2(true)
        builder.setPositiveListener { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun switchStyle(isChecked: Boolean) {
        // The request carries the inverse of isChecked. For example, isChecked true sends
        // SwitchStyleBeans(false), stores style type 1 on success and reports style_type 0 to
        // analytics.
        profileService.getApiService().setSwitchPartyStyle(SwitchStyleBeans(!isChecked))
            .compose(RxTransformers.applySchedulers())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onApiError(code: Int, message: String?) {
                    showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onFinish() {
                }

                override fun onNetError(tr: Throwable) {
                    // Unlike the profile requests, a network failure here shows the network_error
                    // toast.
                    showShort(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(model: ContestResponse) {
                    AppPrefs.setStyleType(if (isChecked) 1 else 0)
                    val intent = Intent(context, MainActivity::class.java)
                    // CLEAR_TASK with NEW_TASK replaces the whole task with a fresh MainActivity,
                    // so the app reopens after the style is stored.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(intent)
                    val properties = HashMap<String, Any>()
                    properties["style_type"] = if (!isChecked) 1 else 0
                    AnalyticsTracker.getInstance().track("subsettingactivity", "new_old", null, properties)
                }
            })
    }
}
