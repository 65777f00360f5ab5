/*
 * Keeps a breadcrumb of the pages the user moved through as an ordered list of (hash code, page
 * name) pairs, and joins the newest of them into a string separated by "&". Entries come from two
 * paths that register sets up: activity resumes through the lifecycle callbacks, and fragment
 * events from the event bus. A class counts only after it is added to a tracked or clear list. A
 * clear class empties the list, and a tracked class appends to it. lastPageHash is shared by both
 * paths and drops a repeated visit to the same page, while dirty and the cached values let
 * buildPathStr skip rebuilding.
 */
package fragmenttrack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import rxutil.EventBus
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Fragment页面跟踪
 */
class FragmentPageTracker private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Hash code of the last activity or fragment recorded, shared by both paths. Visiting A, then
     * B, then A records A twice, but A followed by A records it once.
     */
    private var lastPageHash = 0
    private val clearPageActivities: ArrayList<Class<out Activity>> = ArrayList()
    private val clearFragments: ArrayList<Class<out Fragment>> = ArrayList()
    private val trackedActivities: ArrayList<Class<out Activity>> = ArrayList()
    private val trackedFragments: ArrayList<Class<out Fragment>> = ArrayList()
    /**
     * Breadcrumb in visit order, oldest first. The list is copy-on-write, so each iteration walks
     * a snapshot and removing entries during it does not throw.
     */
    private val pathStrList: CopyOnWriteArrayList<Pair<Int, String>> = CopyOnWriteArrayList()
    /**
     * Set whenever the list is cleared or appended to. Together with cachedCount, it decides
     * whether cachedPath can be returned unchanged.
     */
    private var dirty = true
    private var cachedCount = -1
    private var cachedPath = ""

    fun addTrackedActivity(activity: Class<out Activity>) {
        trackedActivities.add(activity)
    }

    fun addTrackedFragment(fragment: Class<out Fragment>) {
        trackedFragments.add(fragment)
    }

    fun addClearFragment(fragment: Class<out Fragment>) {
        clearFragments.add(fragment)
    }


    /**
     * count is how many of the newest entries to join, and -1 means all of them. Example: with
     * pages a to e and count 3, dex is 2, and the result is "c&d&e".
     */
    fun buildPathStr(count: Int = 5): String {
        if (this.cachedCount == count && !dirty) {
            return cachedPath
        }
        this.cachedCount = count
        dirty = false
        val pathStr: StringBuffer = StringBuffer()
        // A list shorter than count is joined whole, which keeps the start index from going
        // negative.
        val dex = if (count == -1 || this.pathStrList.size < count) {
            0
        } else {
            this.pathStrList.size - count
        }
        this.pathStrList.subList(dex, this.pathStrList.size).forEach { it ->
            pathStr.append(it.second).append("&")
        }
        // Removes the "&" left after the last entry. On an empty buffer the range is empty and
        // nothing is removed.
        val delIndex = if (pathStr.isNotEmpty()) {
            pathStr.length - 1
        } else {
            0
        }
        pathStr.replace(delIndex, pathStr.length, "")
        cachedPath = pathStr.toString()
        return cachedPath
    }

    fun getPathStr(): String {
        return this.buildPathStr()
    }

    /** The logs' data source: the path of the last pages the user came through. */
    fun getDataSource(): String = getPathStr()

    /**
     * Connects both input paths: the activity lifecycle callbacks and a subscription to
     * FragmentPageEvent on the event bus. Events for classes in neither fragment list are ignored.
     */
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)

        EventBus.getInstance().toObservable(FragmentPageEvent::class.java).subscribe { fragmentPageEvent ->
            if (trackedFragments.contains(fragmentPageEvent.getFragmentClass()) || clearFragments.contains(fragmentPageEvent.getFragmentClass())) {
                // Only visible events can change the breadcrumb.
                if (fragmentPageEvent.isVisible()) {
                    updatePage(fragmentPageEvent.getFragmentHashCode(), fragmentPageEvent.getFragmentClass(), fragmentPageEvent.getPageName())
                } else {
                    onFragmentInvisible(fragmentPageEvent.getFragmentHashCode(), fragmentPageEvent.getFragmentClass(), fragmentPageEvent.getPageName())
                }

            }
        }
    }

    /**
     * Clearing runs before appending, so a class that is in both lists restarts the breadcrumb
     * with itself as the only entry. A null page name is stored as an empty string.
     */
    fun updatePage(fragmentHashCode: Int, fragmentClazz: Class<out Fragment>, pageName: String?) {
        // 同一页面连续进入时不重复记录
        if (lastPageHash == fragmentHashCode) {
            return
        }
        lastPageHash = fragmentHashCode
        if (clearFragments.contains(fragmentClazz)) {
            dirty = true
            pathStrList.clear()
        }
        if (trackedFragments.contains(fragmentClazz)) {
            dirty = true
            pathStrList.add(fragmentHashCode to (pageName ?: ""))
        }
    }

    /**
     * For each item, removes every entry whose hash code and page name both match it, duplicates
     * included. The method is synchronized, so two callers cannot remove at the same time.
     */
    @Synchronized
    fun removePages(list: List<PageRemoveItem>) {
        list.forEach { pageRemoveItem ->
            pathStrList.iterator().let {
                while (it.hasNext()) {
                    val next = it.next()
                    if (next.first == pageRemoveItem.getFragmentHashCode() && next.second == pageRemoveItem.getPageName()) {
                        pathStrList.remove(next)
                    }
                }
            }
        }
    }

    fun onFragmentInvisible(fragmentHashCode: Int, fragmentClazz: Class<out Fragment>, pageName: String?) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Activities in neither list leave lastPageHash unchanged. So if tracked A resumes, then
     * untracked B, then A again, A's second visit is not recorded.
     */
    override fun onActivityResumed(activity: Activity) {
        if (!clearPageActivities.contains(activity.javaClass) && !trackedActivities.contains(activity.javaClass)) {
            return
        }
        // 同一页面连续进入时不重复记录
        if (lastPageHash == activity.hashCode()) {
            return
        }
        lastPageHash = activity.hashCode()
        if (clearPageActivities.contains(activity.javaClass)) {
            dirty = true
            pathStrList.clear()
        }
        // The page name comes from SMBaseActivity. A tracked activity of another type still sets
        // lastPageHash but adds no entry.
        if (trackedActivities.contains(activity.javaClass) && activity is SMBaseActivity) {
            dirty = true
            pathStrList.add(activity.hashCode() to activity.getPageName())
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        /**
         * One shared tracker, created under a lock on first access. get and getInstance return the
         * same object.
         */
        private val tracker: FragmentPageTracker by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { FragmentPageTracker() }

        fun get(): FragmentPageTracker {
            return tracker
        }

        @JvmStatic
        fun getInstance(): FragmentPageTracker = tracker
    }
}
