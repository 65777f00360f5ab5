package adlistener

/** Set on an ad view (AbsAdView.onCloseListener) by the lists that show it; a list may take the ad's close tap. */
interface OnCloseListener {
    fun onCloseClick() {
    }
}
