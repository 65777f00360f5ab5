package tabs

import com.flyco.tablayout.listener.CustomTabEntity

/** A tab of a tab row (`CommonTabLayout`) with a title and no icons. */
class TabEntity(private val title: String) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = 0

    override fun getTabUnselectedIcon(): Int = 0
}
