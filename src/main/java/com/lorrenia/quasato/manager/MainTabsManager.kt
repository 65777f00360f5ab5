/*
 * Keeps the ordered list of bottom tabs for the main screen and answers key-to-index and
 * index-to-key lookups against it, since a tab's index is simply its position in that list. The
 * list is built lazily by reBuildMainTabs on the first getTabKeys call. It prefers the remote
 * group tabs, then the tab JSON kept in UserStore, then a hard-coded list for the app variant. The
 * result stays cached until clearCachedTabs. remoteTabs and the icon URL are only set by
 * firstLaunchTab, so a rebuild done before that call cannot use them.
 */
package com.lorrenia.quasato.manager

import android.text.TextUtils
import appconfig.AppConfig
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.bean.MainTabBean
import com.lorrenia.quasato.bean.MainTabGroupBean
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.growth.GrowthUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserStore
import debounce.ClickDebouncer
import appinfo.AppInfo

/**
 * MainTabs配置仓库
 */

object MainTabsManager {
    /**
     * Result of the last rebuild; null means the next getTabKeys call rebuilds the list.
     */
    private var cachedTabs: List<MainTabBean>? = null

    /**
     * Tabs of the matched growth group, written only by firstLaunchTab and tried first by
     * reBuildMainTabs.
     */
    private var remoteTabs: List<MainTabBean>? = null

    /**
     * Only written and returned by firstLaunchTab.
     */
    private var launchTab: String? = null

    //底tab图标地址
    private var mainTabIconUrl = AppConfig.getDefaultMainTabIconUrl()

    @JvmStatic
    fun getTabCount(): Int {
        // Reads the cache without triggering a rebuild, so this is 0 until getTabKeys has run at
        // least once.
        return cachedTabs?.size ?: 0
    }

    @JvmStatic
    fun getTabIndex(tabKey: String): Int {
        // -1 when the key is not in the list.
        return getTabKeys().indexOf(tabKey)
    }

    @JvmStatic
    fun getTabIndexOrDefault(name: String?): Int {
        // A null or unknown name gives -1 and falls back to the default tab. Null never matches,
        // because null tab keys are mapped to "".
        val index = getTabKeys().indexOf(name)
        return if (index < 0) {
            getDefaultTabIndex()
        } else {
            index
        }
    }

    @JvmStatic
    fun getTabKeyAt(i: Int): String {
        // Out-of-range indexes give "" instead of throwing.
        return if (i in 0 until getTabKeys().size) getTabKeys()[i] else ""
    }

    @JvmStatic
    fun getDefaultTabIndex(): Int {
        // The debouncer check wins over the variant checks. The result is -1 if the chosen key is
        // missing, for example from a remote list that has no "sing" or "party" tab.
        return when {
            ClickDebouncer.isEnabled() -> getSingTabIndex()
            AppInfo.isPartyVariant() -> getSingTabIndex()
            AppInfo.isMomentVariant() -> getSingTabIndex()
            else -> getPartyTabIndex()
        }
    }

    @JvmStatic
    fun getSingTabIndex(): Int {
        return getTabIndex("sing")
    }

    @JvmStatic
    fun getMeTabIndex(): Int {
        return getTabIndex("me")
    }

    @JvmStatic
    fun getPartyTabIndex(): Int {
        return getTabIndex("party")
    }

    @JvmStatic
    fun getMomentTabIndex(): Int {
        return getTabIndex("moment")
    }

    @JvmStatic
    fun getMessageTabIndex(): Int {
        return getTabIndex("message")
    }

    @JvmStatic
    fun getDynamicTabIndex(): Int {
        return getTabIndex("dynamic")
    }

    @JvmStatic
    fun getTabKeys(): List<String> {
        // A null tabKey becomes "", which keeps each key at the same position as its tab.
        val tabs = cachedTabs ?: reBuildMainTabs()
        return tabs.map { it.tabKey ?: "" }
    }

    /**
     * The second argument is stored as the title text; callers pass already-resolved strings.
     */
    private fun createTab(tabKey: String, resId: String): MainTabBean {
        return MainTabBean().apply {
            this.tabKey = tabKey
            this.tabTitle = resId
        }
    }

    /**
     * Order matters because indexes come from list position. In the party variant, for example,
     * party is 0, sing 1, message 2 and me 3.
     */
    private fun buildDefaultTabs(): List<MainTabBean> {
        return when {
            ClickDebouncer.isEnabled() -> listOf(
                createTab("sing", ResourceUtils.getString(R.string.wf0)),
                createTab("me", ResourceUtils.getString(R.string.tf0))
            )
            AppInfo.isPartyVariant() -> listOf(
                createTab("party", ResourceUtils.getString(R.string.vf0)),
                createTab("sing", ResourceUtils.getString(R.string.wf0)),
                createTab("message", ResourceUtils.getString(R.string.rf0)),
                createTab("me", ResourceUtils.getString(R.string.tf0))
            )
            AppInfo.isLiveVariant() -> listOf(
                createTab("party", ResourceUtils.getString(R.string.vf0)),
                createTab("moment", ResourceUtils.getString(R.string.uf0)),
                createTab("live", ResourceUtils.getString(R.string.EB)),
                createTab("message", ResourceUtils.getString(R.string.rf0)),
                createTab("me", ResourceUtils.getString(R.string.tf0))
            )
            AppInfo.isMomentVariant() -> listOf(
                createTab("party", ResourceUtils.getString(R.string.vf0)),
                createTab("moment", ResourceUtils.getString(R.string.uf0)),
                createTab("sing", ResourceUtils.getString(R.string.wf0)),
                createTab("message", ResourceUtils.getString(R.string.rf0)),
                createTab("me", ResourceUtils.getString(R.string.tf0))
            )
            else -> listOf(
                createTab("party", ResourceUtils.getString(R.string.vf0)),
                createTab("message", ResourceUtils.getString(R.string.rf0)),
                createTab("me", ResourceUtils.getString(R.string.tf0))
            )
        }
    }

    /**
     * When the debouncer is enabled, remote and stored tabs are ignored. Otherwise an empty remote
     * list falls through to the stored JSON, and an empty or unparseable stored list falls through
     * to the variant defaults.
     */
    fun reBuildMainTabs(): List<MainTabBean> {
        var mainTabList: List<MainTabBean>? = null
        val tabs = try {
            mainTabList = remoteTabs
            if (ClickDebouncer.isEnabled()) {
                mainTabList = buildDefaultTabs()
            } else if (CollectionUtils.isEmpty(mainTabList)) {
                val oldJson = UserStore.userTagList
                // A parse result that is not an ArrayList becomes null through the safe cast and
                // then falls to the defaults.
                mainTabList = Gsons.gson.fromJson<Any>(oldJson, object : TypeToken<ArrayList<MainTabBean>>() {}.type) as? ArrayList<MainTabBean>
                if (mainTabList == null || CollectionUtils.isEmpty(mainTabList)) {
                    mainTabList = buildDefaultTabs()
                }
            }
            mainTabList
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during the lookup or parse, such as malformed stored JSON, yields the
            // variant defaults.
            buildDefaultTabs()
        }
        // Every outcome is cached, including the defaults, so later lookups skip the rebuild until
        // clearCachedTabs.
        cachedTabs = tabs
        return tabs!!
    }

    /**
     * 是否是配置到中心的sing tab
     */
    fun isSingTabCentered(): Boolean {
        // Only an odd count has a middle slot. A count of 0 from an unbuilt cache also returns
        // false here.
        if (getTabCount() % 2 == 0) return false
        // For example, with 5 tabs the middle is 5/2+1 = 3, so sing must be at index 2.
        return getSingTabIndex() + 1 == getTabCount() / 2 + 1
    }

    /**
     * remoteTabs and the icon URL are kept, so the next rebuild still prefers the remote group.
     */
    fun clearCachedTabs() {
        cachedTabs = null
    }

    /**
     * Without a group key this returns userSignature2. With one, it looks the key up in the group
     * map stored in UserStore and, on a match, records that group's tabs and icon URL. It returns
     * the group's first launch tab, or the group key itself when there is no match, no launch tab
     * or a parse error. It does not clear cachedTabs.
     */
    internal fun firstLaunchTab(): String? {
        launchTab = GrowthUtils.getGroupKey().let {
            if (TextUtils.isEmpty(it)) {
                UserStore.userSignature2
            } else {
                try {
                    val tabs = Gsons.gson.fromJson<Map<String, MainTabGroupBean>>(UserStore.userSource, object : TypeToken<Map<String, MainTabGroupBean>>() {}.type)
                    val group = tabs[it]
                    if (group != null) {
                        remoteTabs = group.tabList
                        // Only a non-empty URL replaces the AppConfig default.
                        group.mainTabIconUrl?.takeIf { it.isNotEmpty() }?.let {
                            mainTabIconUrl = it
                        }
                        // The trailing `it` is the group key, not the launch tab.
                        group.firstLaunchTab.takeUnless { it.isNullOrEmpty() } ?: it
                    } else it
                } catch (e: Exception) {
                    it
                }
            }
        }
        return launchTab
    }

    fun getMainTabIconUrl(): String {
        return mainTabIconUrl
    }

}
