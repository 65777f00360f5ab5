package listener

/** The expression panel's tab shown: "emoji" or "collection". */
interface ExpressionTabListener {
    fun onTabSelected(tab: String)
}
