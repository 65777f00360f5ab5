package reddot

/**
 * The gift panel's red-dot state: which tab the panel was opened for (its source), and whether each
 * panel still has new gifts.
 */
object RedDotManager {
    /** The room drawer's entry groups as the server last gave them (null: not loaded yet). */
    @JvmStatic
    var drawerData: List<com.lorrenia.live.module.drawer.bean.DrawerGroupEntity>? = null

    /** Whether each gift panel (by its type) still has gifts marked new. */
    @JvmStatic
    val panelRedStates: MutableMap<Int, Boolean> = HashMap()

    /** Whether the panel was opened from [tabName]'s red dot: its [source] names that tab. */
    @JvmStatic
    fun matchesTab(source: String?, tabName: String): Boolean = source == tabName

    @JvmStatic
    fun isMatchingSource(source: String?, tabName: String): Boolean = matchesTab(source, tabName)
}
