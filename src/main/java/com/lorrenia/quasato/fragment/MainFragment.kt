package com.lorrenia.quasato.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lorrenia.livelib.fragment.LiveHallGlobalFragment
import com.lorrenia.quasato.bean.MainTabBean
import com.lorrenia.quasato.feature.party.fragment.HomePartyTabFragment
import com.lorrenia.quasato.manager.MainTabsManager
import com.lorrenia.quasato.message.fragment.MessageFragment
import com.lorrenia.quasato.newsing.fragment.MainSingFragment
import com.melodi.android.melodi.R
import com.lorrenia.quasato.profile.MeFragment
import com.lorrenia.quasato.trend.main.TrendMainFragment

/**
 * The main screen: the bottom bar of MainTabsManager's tabs and the page of the tab picked. An
 * intent's "tab" extra (a tab key) picks the tab to show.
 */
class MainFragment : Fragment() {

    private var tabs: List<MainTabBean> = emptyList()
    private var tabBar: LinearLayout? = null
    private var pendingTabKey: String? = null

    var selectPosition: Int = -1
        private set

    val currentTabBean: MainTabBean?
        get() = tabs.getOrNull(selectPosition)

    val currentFragment: Fragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(R.id.main_tab_content) else null

    /** The class name of the page shown, for the screen's page name. */
    val className: String?
        get() = currentFragment?.javaClass?.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabs = MainTabsManager.reBuildMainTabs()
        val bar = view.findViewById<LinearLayout>(R.id.main_tab_bar)
        tabBar = bar
        tabs.forEachIndexed { index, tab ->
            val item = TextView(view.context).apply {
                text = tab.tabTitle
                tag = tab
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColorStateList(context, R.color.main_tab_text))
                setOnClickListener { selectTab(index) }
            }
            bar.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        val key = pendingTabKey
        pendingTabKey = null
        selectTab(if (key != null && MainTabsManager.getTabIndex(key) >= 0) MainTabsManager.getTabIndex(key) else MainTabsManager.getDefaultTabIndex().coerceAtLeast(0))
    }

    fun selectTab(position: Int) {
        val tab = tabs.getOrNull(position) ?: return
        if (position == selectPosition) return
        selectPosition = position
        tabBar?.let { bar ->
            for (i in 0 until bar.childCount) bar.getChildAt(i).isSelected = i == position
        }
        val fm = childFragmentManager
        val tag = "main_tab_" + tab.tabKey
        val transaction = fm.beginTransaction()
        fm.findFragmentById(R.id.main_tab_content)?.let { transaction.hide(it) }
        val page = fm.findFragmentByTag(tag)
        if (page != null) transaction.show(page) else transaction.add(R.id.main_tab_content, createTabPage(tab.tabKey), tag)
        transaction.commitNowAllowingStateLoss()
    }

    private fun createTabPage(tabKey: String?): Fragment = when (tabKey) {
        "live" -> LiveHallGlobalFragment()
        "me" -> MeFragment()
        "message" -> MessageFragment()
        "party" -> HomePartyTabFragment()
        "moment" -> TrendMainFragment.createInstance(true, null)
        "sing" -> MainSingFragment.newInstance(false)
        else -> Fragment()
    }

    /** Picks the tab an intent names in its "tab" extra. */
    fun handleIntent(intent: Intent?, isNewIntent: Boolean) {
        // The chat inbox's link (sm://chatinbox, DeepLinks.getChatInboxUrl) names no tab: the message tab holds the inbox.
        val key = intent?.getStringExtra("tab") ?: "message".takeIf { intent?.data?.host == "chatinbox" } ?: return
        if (view == null) {
            pendingTabKey = key
        } else {
            val index = MainTabsManager.getTabIndex(key)
            if (index >= 0) selectTab(index)
        }
    }

    /** A new intent brought the main screen back: the page shown closes the screens it opened. */
    fun handleNewIntent(intent: Intent?) {
        currentFragment?.childFragmentManager?.takeIf { it.backStackEntryCount > 0 && !it.isStateSaved }
            ?.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** True when the page shown took the back press (it had a screen of its own to close). */
    fun onBackPressed(): Boolean {
        val pages = currentFragment?.childFragmentManager ?: return false
        if (pages.backStackEntryCount == 0) return false
        pages.popBackStack()
        return true
    }

    /** Short of memory, the pages of the tabs not shown are dropped (made again when picked). */
    fun onTrimMemory(level: Int) {
        if (level < android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || !isAdded) return
        val hidden = childFragmentManager.fragments.filter { it.isHidden }
        if (hidden.isEmpty()) return
        val transaction = childFragmentManager.beginTransaction()
        hidden.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }

    var hasWindowFocus: Boolean = false
        private set

    fun onWindowFocusChanged(hasFocus: Boolean) {
        hasWindowFocus = hasFocus
    }
}
