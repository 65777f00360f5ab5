package listener

/** A tap on the empty (retry) row of the expression panel's collection page. */
interface OnClickExpressionEmptyListener {
    fun onEmptyClick()
}
