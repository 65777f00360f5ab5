package tracking

import androidx.fragment.app.Fragment
import launcher.PageSourceProvider

/** A page that names the source its plays and searches carry; by default its host screen's. */
interface PageSource {
    fun getPageSource(): String

    /** The page source of the screen hosting this page, when that screen names one. */
    fun getDefaultPageSource(): String? = ((this as? Fragment)?.activity as? PageSourceProvider)?.getPageSource()
}
