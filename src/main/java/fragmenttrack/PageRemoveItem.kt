package fragmenttrack

import androidx.fragment.app.Fragment

/**
 * Names one path entry to drop. Both the hash code and the page name must match.
 */
class PageRemoveItem(private val fragmentHashCode: Int, fragmentClazz: Class<out Fragment>, private val pageName: String?) {

    private val fragmentClass: Class<out Fragment> = fragmentClazz

    fun getFragmentHashCode(): Int {
        return fragmentHashCode
    }

    fun getPageName(): String? {
        return pageName
    }

}
