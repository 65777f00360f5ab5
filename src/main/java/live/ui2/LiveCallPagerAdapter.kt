package live.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.fragment.LiveCallStateListener
import com.lorrenia.livelib.room.videocall.LiveVideoCallWaitFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** The anchor's pages of the live call dialog (`LiveCallDialogFragment`): the call's wait list, whose tapped user the anchor connects. */
class LiveCallPagerAdapter(
    fm: FragmentManager,
    private val listener: LiveCallStateListener,
    private val userNum: Int,
    private val callMode: Int
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 1

    override fun getItem(position: Int): Fragment =
        LiveVideoCallWaitFragment.forAnchor(userNum, callMode).apply { setCallStateListener(listener) }

    override fun getPageTitle(position: Int): CharSequence = ResourceUtils.getString(R.string.live_call_waitlist)
}
