package listener

/** A tap on the "search more" row of the expression panel's collection page. */
interface OnClickExpressionSearchMoreListener {
    fun onSearchMoreClick()
}
