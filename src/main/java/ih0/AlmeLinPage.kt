package ih0

/** A page of the family home's pager, told when it is selected. */
interface AlmeLinPage {
    fun onPageSelected(isIndicatorVisible: Boolean)
}
