package sdk

import android.content.Context
import com.facebook.FacebookSdk
import com.liulishuo.filedownloader.FileDownloader
import com.lorrenia.quasato.startup.components.AudioSDKInitializer
import com.lorrenia.quasato.startup.components.LanguageInitializer
import com.lorrenia.quasato.startup.components.WebViewAsynInitializer
import com.lorrenia.quasato.startup.components.WebViewMainInitializer
import com.lorrenia.quasato.startup.loader.ApplicationLoader
import com.lorrenia.startup.StartupConfig
import com.lorrenia.startup.StartupManager

/**
 * Brings up the outside SDKs the app uses, once per application (a process has one; under the test
 * host each test's application is a fresh process's): init takes the application (and hands it to the
 * file downloader, which the app's downloads run on), start
 * runs the app's start steps through [StartupManager], then the application's loader ([ApplicationLoader]). The analytics tracker initialises them
 * itself when it is used first.
 */
object SdkInitializer {
    private var context: Context? = null
    private var startedFor: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
        @Suppress("DEPRECATION")
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(context.applicationContext)
        FileDownloader.setup(context.applicationContext)
    }

    @JvmStatic
    fun initialize(context: Context) {
        init(context)
        start()
    }

    @JvmStatic
    fun start() {
        val context = context ?: return
        if (startedFor === context) return
        startedFor = context
        StartupManager.Builder()
            .setContext(context)
            .setConfig(StartupConfig.Builder().setTimeout(8000L).build())
            .setInitializers(
                listOf(LanguageInitializer(), WebViewAsynInitializer(), WebViewMainInitializer(), AudioSDKInitializer())
            )
            .build()
            .start()
        ApplicationLoader().start(context)
    }

    @JvmStatic
    fun isInitialized(): Boolean = startedFor != null && startedFor === context
}
