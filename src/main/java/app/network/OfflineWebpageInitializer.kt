/*
 * Makes sure a webpage_offline folder exists under the app's files directory. It then builds a
 * WebPatchConfig that points at that folder, uses a 10000 timeout and fetches through
 * OfflinePatchApi. Finally it initializes GuideHelper with that config and only then starts it.
 */
package app.network

import android.content.Context
import webpatch.GuideHelper
import webpatch.WebPatchConfig
import java.io.File

object OfflineWebpageInitializer {
    fun initOfflineWebpages(context: Context) {
        val webpageDir = File(context.filesDir, "/webpage_offline")
        if (!webpageDir.exists()) {
            webpageDir.mkdirs()
        }

        val config = WebPatchConfig.Builder()
            .dir(webpageDir.path)
            .timeout(10000L)
            .api(OfflinePatchApi())
            .build()
        GuideHelper.init(context, config)
        GuideHelper.start()
    }
}
