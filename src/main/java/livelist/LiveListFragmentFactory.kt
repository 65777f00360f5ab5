package livelist

import androidx.fragment.app.Fragment
import com.lorrenia.livelib.fragment.LiveHallGlobalFragment

/**
 * Makes the live list that the home's live tab (HomeLiveFragment) holds. No file says which list it is: it is the
 * built hall list the party home's live tab also shows (LiveHallGlobalFragment, category 0), with the source "live".
 */
class LiveListFragmentFactory {
    fun create(): Fragment = LiveHallGlobalFragment.newInstance("live", 0)
}
