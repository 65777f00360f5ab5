/*
 * An immutable message that FragmentPageTracker receives from the event bus. It carries a
 * fragment's hash code, class and page name, and whether the fragment became visible or invisible.
 */
package fragmenttrack

import androidx.fragment.app.Fragment

class FragmentPageEvent(isVisible: Boolean, private val fragmentHashCode: Int, fragmentClazz: Class<out Fragment>, private val pageName: String?) {

    private val fragmentClass: Class<out Fragment> = fragmentClazz

    private val visible = isVisible


    fun getFragmentHashCode(): Int {
        return fragmentHashCode
    }

    fun getPageName(): String? {
        return pageName
    }

    fun getFragmentClass(): Class<out Fragment> {
        return fragmentClass
    }

    fun isVisible(): Boolean {
        return visible
    }

}
