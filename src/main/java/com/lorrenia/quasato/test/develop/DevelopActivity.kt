/*
 * Developer settings screen that shows the user ID, ad level, device performance level, API
 * environment and build version, and gives each stored debug flag its own switch. Each switch
 * starts from a stored value, and then writes changes back to AppPrefs, RecordSettings or the
 * rings service as soon as it is toggled. Click entries open other test screens, and the
 * tracking-server entry opens a dialog that saves a typed host. The companion restartApp schedules
 * the splash screen through AlarmManager and then ends the whole process.
 */
package com.lorrenia.quasato.test.develop

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.widget.EditText
import com.lorrenia.quasato.AdvHelper
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.practice.PracticeActivity
import com.lorrenia.quasato.ringsinterfacelib.RingsServiceLocator
import com.lorrenia.quasato.splash.SplashActivity
import com.lorrenia.quasato.test.TestApiEnvActivity
import com.lorrenia.quasato.feature.develop.test.TestLottieAnimActivity
import com.lorrenia.quasato.feature.develop.test.develop.TestDeepLinkActivity
import com.lorrenia.quasato.test.TestPlayGiftActivity
import com.lorrenia.quasato.test.TestVersionCodeActivity
import ads.AdPlatformList
import apienv.ApiEnvHelper
import config.AppConfig
import app.binding.ActivityDevelopBinding
import debugtool.DebugTool
import device.DevicePerformanceChecker
import record.RecordSettings
import settings.AdvertisementLevel
import app.prefs.AppPrefs
import com.lorrenia.quasato.core.toolkit.ToastHelper
import user.UserManager
import kotlin.collections.getOrNull
import kotlin.system.exitProcess

/**
 * Its UI state lives in the preference stores it writes to, not in fields of its own, so leaving
 * and reopening the screen reloads every value.
 */
class DevelopActivity : BaseActivity<ActivityDevelopBinding>() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, DevelopActivity::class.java))
        }

        /**
         * Relaunches the app by scheduling a PendingIntent for SplashActivity and then killing the
         * current process, so any in-memory state is dropped before the splash screen runs again.
         */
        fun restartApp(activity: Activity) {
            var flags = PendingIntent.FLAG_CANCEL_CURRENT
            // From API 31, a PendingIntent must carry an explicit mutability flag, so FLAG_MUTABLE
            // is added only there.
            if (Build.VERSION.SDK_INT >= 31) {
                flags = flags or PendingIntent.FLAG_MUTABLE
            }
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
            // same SplashActivity target, so only the newest restart request remains.
            val restartIntent = PendingIntent.getActivity(activity, 0, Intent(activity, SplashActivity::class.java), flags)
            // Relaunch the splash screen one second after the process is killed.
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // RTC uses wall-clock time and does not wake the device. If the AlarmManager cast
            // yields null, no relaunch is scheduled, but the process below is still ended.
            alarmManager?.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent)
            // The activity is finished first, and then the process is killed. exitProcess(0)
            // follows as a second way to end the VM if killProcess returns.
            activity.finish()
            Process.killProcess(Process.myPid());
            exitProcess(0);
        }
    }

    /**
     * Inflates the layout binding that initView and onStart reach through binding.
     */
    override fun createViewBinding(): ActivityDevelopBinding {
        return ActivityDevelopBinding.inflate(layoutInflater)
    }

    /**
     * Every switch gets its checked state before its listener is attached, so the initial
     * setChecked runs while no listener exists and nothing is written back during setup.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            closeActivity()
        }

        binding.versionEntry.setOnClickListener {
            openVersionCodeTest()
        }

        binding.userEntry.setValue(UserManager.getUserId())
        binding.advLevelEntry.setValue(AdvertisementLevel.getLevelText())

        // Only a level of exactly 3 gets the first label; any other value gets the second. For
        // example, 3 shows "3(高性能)" and 2 shows "2(低性能)".
        val wifiScore: Int = DevicePerformanceChecker.check(this@DevelopActivity).getLevel()
        binding.devicePerformanceEntry.setValue(if (wifiScore == 3) "$wifiScore(高性能)" else "$wifiScore(低性能)")

        binding.appInfoEntry.setOnClickListener {
            openAppInfoTest()
        }
        // The environment text is set once here. Only versionEntry is refreshed in onStart, so a
        // change made in TestApiEnvActivity shows after the screen is recreated.
        binding.apiEnvEntry.setValue(ApiEnvHelper.getCurrentEnv())
        binding.apiEnvEntry.setOnClickListener {
            openApiEnvTest()
        }

        // This entry works both as a button that opens the host dialog and as a switch that
        // enables or disables the tracking server.
        binding.trackingServerEntry.setOnClickListener {
            onHostInputClick()
        }
        binding.trackingServerEntry.setChecked(AppPrefs.isTrackingServerEnabled())
        binding.trackingServerEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setTrackingServerEnabled(isChecked)
        }
        binding.logRecordEntry.setOnClickListener {
            openLogRecordTest()
        }
        binding.ktvLiveEntry.setOnClickListener {
            openKtvLiveTest()
        }
        binding.apmEntry.setOnClickListener {
            openApmTest()
        }
        binding.webPageEntry.setOnClickListener {
            openWebPageTest()
        }
        binding.deepLinkEntry.setOnClickListener {
            openDeepLinkTest()
        }
        binding.testEntranceEntry.setOnClickListener {
            openDevelopTestEntrance()
        }
        binding.cloudSyncEntry.setChecked(AppPrefs.currentWelcomeIndex)
        binding.cloudSyncEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setCloudSync(isChecked)
        }
        binding.practiceEntry.setOnClickListener {
            openPracticeTest()
        }
        binding.logRemoteConfigEntry.setChecked(AppPrefs.logRemoteConfig)
        binding.logRemoteConfigEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.onboarded = isChecked
        }
        binding.squareEntry.setChecked(AppPrefs.isSquareEnabled)
        binding.squareEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setSquareEnabled(isChecked)
        }
        binding.recordDebugEntry.setChecked(RecordSettings.getInstance().isDebugMode())
        binding.recordDebugEntry.setOnCheckedChangeListener { _, isChecked ->
            RecordSettings.getInstance().setDebugMode(isChecked)
        }
        binding.selectLanguageEntry.setChecked(AppPrefs.selectLanguageCode)
        binding.selectLanguageEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.muted = isChecked
        }

        // The rings service is fetched from the locator on each read and each write rather than
        // being cached.
        binding.ringsDebugEntry.setChecked(RingsServiceLocator.getService().isDebugMode())
        binding.ringsDebugEntry.setOnCheckedChangeListener { _, isChecked ->
            RingsServiceLocator.getService().setDebugMode(isChecked)
        }
        binding.videoPreviewEntry.setChecked(AppPrefs.lastPingTime)
        binding.videoPreviewEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setVideoPreview(isChecked)
        }
        binding.highQualityEntry.setChecked(AppPrefs.isHighQuality())
        binding.highQualityEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setHighQuality(isChecked)
        }

        binding.downloadOnWifiEntry.setChecked(AppPrefs.isDownloadOnWifi())
        binding.downloadOnWifiEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setDownloadOnWifi(isChecked)
        }

        binding.verifiedEntry.setChecked(AppPrefs.isVerified)
        binding.verifiedEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setVerified(isChecked)
        }
        binding.playGiftEntry.setOnClickListener {
            openPlayGiftTest()
        }
        binding.lottieEntry.setOnClickListener {
            openLottieTest()
        }
        binding.cdnEntry.setOnClickListener {
            openCdnTest()
        }
        binding.midiScoreEntry.setOnClickListener {
            openMidiScoreTest()
        }
        binding.debugToolEntry.setOnClickListener {
            openDebugTool()
        }
        binding.autoSaveEntry.setChecked(AppPrefs.isAutoSave())
        binding.autoSaveEntry.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.setAutoSave(isChecked)
        }
        val themeNames: List<String> = AdPlatformList.getAll()
        // indexOf gives -1 when the stored theme name is not in the list returned by
        // AdPlatformList.
        binding.themeSelector.setData(themeNames, themeNames.indexOf(AppPrefs.getThemeName()))
        binding.themeSelector.setOnItemSelectedListener { _, _, position, _ ->
            val themeName = themeNames.getOrNull(position)
            // The toast only warns about this one name; the selection is still saved on the next
            // line.
            if (themeName == "applovin") {
                ToastHelper.show(this@DevelopActivity, "applovin不支持原生广告，加载报错4009")
            }
            AppPrefs.setThemeName(themeName ?: "")
        }
        binding.advEntry.setOnClickListener {
            openAdvTest()
        }
    }

    /**
     * The version text is rebuilt each time the screen becomes visible, for example after
     * returning from TestVersionCodeActivity. The values come from AppConfig's name and code.
     */
    override fun onStart() {
        super.onStart()
        binding.versionEntry.setValue(
            """
            Version ${AppConfig.getVersionName()}(${AppConfig.getVersionCode()})
            prod-2023-01-05-15-19_1326fbe2b2_release
        """.trimIndent())
    }

    private fun openAdvTest() {
        AdvHelper.openTestPage(this@DevelopActivity)
    }

    private fun openDebugTool() {
        DebugTool.open(this)
    }

    private fun openCdnTest() {
        TestCdnActivity.start(this@DevelopActivity)
    }

    private fun openMidiScoreTest() {
        TestMidiScoreActivity.start(this@DevelopActivity)
    }

    private fun openLottieTest() {
        TestLottieAnimActivity.start(this@DevelopActivity)
    }

    private fun openPlayGiftTest() {
        TestPlayGiftActivity.start(this@DevelopActivity)
    }

    private fun openPracticeTest() {
        PracticeActivity.start(this@DevelopActivity)
    }

    private fun openDevelopTestEntrance() {
        DevelopTestEntranceActivity.start(this@DevelopActivity)
    }

    private fun openDeepLinkTest() {
        TestDeepLinkActivity.start(this@DevelopActivity)
    }

    private fun openWebPageTest() {
        TestWebPageFragmentActivity.start(this@DevelopActivity)
    }

    private fun openApmTest() {
        ApmTestEntranceActivity.start(this@DevelopActivity)
    }

    private fun openKtvLiveTest() {
        // The KTV and live test entrance is feature.develop.test.develop's, started by its class name.
        startActivity(Intent().setClassName(this, "com.lorrenia.quasato.feature.develop.test.develop.KTVLiveTestEntranceActivity"))
    }

    private fun openLogRecordTest() {
        LogRecordTestActivity.start(this@DevelopActivity)
    }

    private fun onHostInputClick() {
        showHostInputDialog()
    }

    private fun openApiEnvTest() {
        startActivity(Intent(this, TestApiEnvActivity::class.java))
    }

    private fun openAppInfoTest() {
        AppInfoTestEntranceActivity.start(this)
    }

    private fun openVersionCodeTest() {
        startActivity(Intent(this, TestVersionCodeActivity::class.java))
    }

    /**
     * The field is prefilled from AppPrefs.sessionId only when that value is non-empty. The
     * confirm button hands the field to saveHostFromInput, and the cancel button simply closes the
     * dialog.
     */
    private fun showHostInputDialog() {
        val et = EditText(this)
        et.hint = "如:192.168.0.83:8080"
        if (!TextUtils.isEmpty(AppPrefs.sessionId)) {
            et.setText(AppPrefs.sessionId)
        }
        AlertDialog.Builder(this)
            .setTitle("输入打点服务器地址")
            .setView(et)
            .setPositiveButton("确定") { _, _ ->
                saveHostFromInput(et)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * A null field does nothing. Empty text also does nothing, which leaves the previously stored
     * host unchanged. Otherwise, the text is stored through AppPrefs.pageSize without any format
     * check.
     */
    private fun saveHostFromInput(et: EditText?) {
        et?.let {
            if (!TextUtils.isEmpty(it.text)) {

                AppPrefs.pageSize = it.text.toString()
            }
        }
    }

    /**
     * The toolbar's navigation button finishes only this screen, leaving the process running,
     * unlike restartApp.
     */
    private fun closeActivity() {
        this.finish()
    }

    /**
     * Returns a fixed page name that does not depend on any screen state.
     */
    override fun getPageName(): String {
        return "develop"
    }

}
