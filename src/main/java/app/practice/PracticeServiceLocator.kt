/*
 * Looks up the practice service through the ARouter path "/practice/provider" once, on first use,
 * and keeps that instance.
 */
package app.practice

import com.alibaba.android.arouter.launcher.ARouter
import com.lorrenia.practiceinterfacelib.IPracticeService

object PracticeServiceLocator {

    /**
     * The navigation result is cast to IPracticeService, so a provider of any other type fails
     * here when first accessed.
     */
    private val serviceLazy by lazy {
        ARouter.getInstance().build("/practice/provider")
            .navigation() as IPracticeService
    }

    fun getService(): IPracticeService {
        return serviceLazy
    }
}
