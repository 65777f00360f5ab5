/*
 * Tab pager adapter building one VipPrivilegeFragment per VIP level tab, with the page count and
 * titles read from the current tab list.
 */
package app.vip

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.lorrenia.quasato.pay.fragment.VipPrivilegeFragment
import java.util.concurrent.CopyOnWriteArrayList

class VipPrivilegePagerAdapter(fm: FragmentManager, primaryIndex: Int) : TabPagerAdapter(fm, 1, primaryIndex) {
    private val TAG = VipPrivilegePagerAdapter::class.java.simpleName

    /**
     * Null until setTabs runs, so the count is zero and titles are empty.
     */
    private var tabs: CopyOnWriteArrayList<VipLevelInfoBean.TabBean>? = null

    /**
     * Keeps the caller's list itself and notifies the pager so pages rebuild.
     */
    fun setTabs(tabs: CopyOnWriteArrayList<VipLevelInfoBean.TabBean>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tabs?.size ?: 0
    }

    /**
     * A fresh fragment is made per call; a position outside the list makes get throw.
     */
    override fun getItem(position: Int): Fragment {
        return VipPrivilegeFragment().apply {
            val tab = tabs?.get(position)
            setTabData(tab, tab?.vipPrivileges)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs?.get(position)?.titleName ?: ""
    }
}
