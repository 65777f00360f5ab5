package tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lorrenia.quasato.core.toolkit.App
import logging.LogParams

/**
 * The page the user is on and the page before it, by the names the screens give themselves
 * (LogParams.getPageName, else the activity's class name), as activities resume.
 */
class PageTracker private constructor() : Application.ActivityLifecycleCallbacks {
    private var currentPage: String? = null
    private var sourcePage: String? = null

    fun getCurrentPage(): String? = currentPage

    fun getSourcePage(): String? = sourcePage

    /** A page inside a screen (a tab) was shown: it becomes the current page, and the one before it the source. */
    fun trackPageShow(page: String?, source: String?, params: Map<String, Any?>?, extra: Any?) {
        if (page == null || page == currentPage) return
        sourcePage = source ?: currentPage
        currentPage = page
    }

    /** A screen that names itself: it becomes the current page now, as it does on each resume. */
    fun registerPage(activity: Activity, isSubPage: Boolean) = onActivityResumed(activity)

    override fun onActivityResumed(activity: Activity) {
        val name = (activity as? LogParams)?.pageName?.takeIf { it.isNotEmpty() } ?: activity.javaClass.simpleName
        if (name != currentPage) {
            sourcePage = currentPage
            currentPage = name
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val INSTANCE: PageTracker by lazy {
            PageTracker().also { App.registerActivityLifecycleCallbacks(it) }
        }

        @JvmStatic
        fun getInstance(): PageTracker = INSTANCE
    }
}
