package com.lorrenia.quasato.share

import android.content.Context
import com.liulishuo.filedownloader.BaseDownloadTask as a_2
import com.liulishuo.filedownloader.FileDownloadSampleListener as j_2
import com.liulishuo.filedownloader.FileDownloader as l_2
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.growth.purse.PurseTaskManager
import app.core.MelodiApplication as AppComponent
import network.ResponseCallback
import app.prefs.AppPrefs
import reactive.EventBus
import reactive.RxSchedulers
import taskevent.InstallCheckEvent
import taskevent.InstallTaskEvent
import uithread.MainSchedulers
import java.io.File

class ApkInstallHelper {
    companion object ApkInstallCompanion {

        /**
         * This flag is process-wide. Nothing in this class sets it back to false, so a request
         * runs at most once unless setInstalling(false) is called.
         */
        private var installing = false

        /**
         * The path stored in AppPrefs.getApkPath() is treated as the previously downloaded APK.
         */
        fun getApkFileExists() = File(AppPrefs.getApkPath()).exists()

        val isInstalling: Boolean
            get() = installing

        fun setInstalling(value: Boolean) {
            installing = value
        }

        fun observeInstallEvents(activity: MainActivity) {
            // Both subscriptions are skipped when the region is not allowed, when there is no
            // Wi-Fi or mobile connection, or when a request has already started.
            if (!PurseTaskManager.isRegionAllowed()) return
            if (!NetworkUtils2.isWifiConnected(activity) && !NetworkUtils2.isMobileConnected(activity)) return
            if (isInstalling) {
                return
            }
            // Either event leads to the same request. Both subscriptions are disposed with the
            // activity.
            val disposable = EventBus.getDefault().toObservable(InstallTaskEvent::class.java).observeOn(MainSchedulers.mainThread()).subscribe {
                onFirstEventInstall(activity, it)
            }
            activity.addDisposable(disposable)
            val disposable2 = EventBus.getDefault().toObservable(InstallCheckEvent::class.java).observeOn(MainSchedulers.mainThread()).subscribe {
                onSecondEventInstall(activity, it)
            }
            activity.addDisposable(disposable2)
        }

        private fun onFirstEventInstall(activity: MainActivity, event: InstallTaskEvent) {
            if (isInstalling) {
                return
            }
            requestMissionApk(activity)
        }

        private fun onSecondEventInstall(activity: MainActivity, event: InstallCheckEvent) {
            if (isInstalling) {
                return
            }
            requestMissionApk(activity)
        }

        private fun requestMissionApk(activity: MainActivity) {
            // The flag is set before the network call, so events that arrive while the request is
            // in flight are ignored.
            setInstalling(true)

            val callback = object : ResponseCallback<MissionDownloadModel?>() {
                override fun onApiError(code: Int, message: String?) {}

                override fun onNetError(reason: Throwable) {}

                override fun onSuccess(model: MissionDownloadModel?) {
                    model ?: return
                    // A closed mission removes any earlier APK and downloads nothing.
                    if (model.isClosed == true) {
                        if (getApkFileExists()) {
                            File(AppPrefs.getApkPath()).delete()
                        }
                        return
                    }
                    // The same version already sitting at the locale path is not downloaded again.
                    if (AppPrefs.getApkVersion() == model.version) {
                        if (File(buildApkPath(activity)).exists()) {
                            return
                        }
                    }
                    AppPrefs.setApkTitle(model.fileName ?: "Install_to_Earn_real_money")
                    downloadApk(activity, model.downloadUrl, model.version)
                }

                override fun onFinish() {}
            }
            AppComponent.getWorkConfiguration().getApiClient().getApiService().missionDownloadApk()
                    .compose(RxSchedulers.ioToMain())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(callback)
            activity.addDisposable(callback.disposable)
        }

        private fun enqueueDownload(url: String, targetDir: String, callback: j_2?) {
            val fileName = buildFileName(url)
            val task = l_2.getImpl().create(url)
                    .setPath(targetDir + fileName)
                    .setForceReDownload(false)
                    .setListener(callback)
            task?.start()
        }

        // File name made of the hash codes of the URL's two halves.
        private fun buildFileName(url: String): String {
            // For example, an 11-character URL gives halfLength 5, hashing the first 5 and the
            // last 6 characters. A hash can be negative, so the name may contain "-". The same URL
            // always maps to the same name.
            val halfLength = url.length / 2
            val pre = url.substring(0, halfLength).hashCode().toString()
            val suf = url.substring(halfLength).hashCode().toString()
            return pre + suf
        }

        /**
         * The path depends on the locale, so after a locale change the existence check above
         * misses an earlier download.
         */
        private fun buildApkPath(context: Context) = context.cacheDir.absolutePath + File.separator + "share" + File.separator + ("${AppPrefs.getLocale()}.apk")

        private fun downloadApk(context: Context, url: String?, successVersion: String?) {
            // A null URL downloads nothing and leaves installing true.
            if (url == null) return

            val dir = context.cacheDir.absolutePath + File.separator + "share" + File.separator
            enqueueDownload(url, dir, object : j_2() {
                override fun error(task: a_2?, throwable: Throwable?) {}

                override fun progress(task: a_2?, soFarBytes: Int, totalBytes: Int) {}

                // On completion, the earlier APK is deleted and the new file is moved to the
                // locale path. The path and version are recorded, with "0" stored when the version
                // is null.
                override fun completed(task: a_2?) {
                    task ?: return
                    if (!File(task.targetFilePath).exists()) {
                        return
                    } else {
                        if (File(AppPrefs.getApkPath()).exists()) {
                            File(AppPrefs.getApkPath()).delete()
                        }

                        File(task.targetFilePath).renameTo(File(buildApkPath(context)))
                        AppPrefs.setApkPath(buildApkPath(context))
                        AppPrefs.setApkVersion(successVersion ?: "0")
                    }
                }
            })
        }
    }
}
