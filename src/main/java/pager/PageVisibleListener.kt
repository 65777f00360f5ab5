package pager

/** A pager's page that is told when it comes to the front ([byTabSwitch]: by a tab switch, not a resume) and when it leaves. */
interface PageVisibleListener {
    fun onPageVisible(byTabSwitch: Boolean)
    fun onPageInvisible()
}
