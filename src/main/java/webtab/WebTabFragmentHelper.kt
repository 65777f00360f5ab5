package webtab

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.feature.web.WebPageFragment

/**
 * The web tabs of a family home: a tab's link is its web page, or carries it as its "url"
 * parameter; the page is shown in a web page fragment.
 */
object WebTabFragmentHelper {

    /** The web page of [deeplink] for a tab of [tabSize] (width, height in dp); none when the link names no page. */
    @JvmStatic
    fun createFragment(deeplink: String, tabSize: Pair<Int, Int>): Fragment? {
        val uri = Uri.parse(deeplink)
        val page = if (uri.scheme == "http" || uri.scheme == "https") deeplink else uri.getQueryParameter("url")
        if (page.isNullOrEmpty()) return null
        return WebPageFragment.newInstance(page)
    }

    /** Loads a web tab's page again. */
    @JvmStatic
    fun refreshFragment(fragment: Fragment) {
        (fragment as? WebPageFragment)?.onHistoryResult(Activity.RESULT_OK, null)
    }
}
