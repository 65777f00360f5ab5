package listener

/** A tap on the title ("tidy") row of the expression panel's collection page. */
interface OnClickExpressionTitleListener {
    fun onTitleClick()
}
