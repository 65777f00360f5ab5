package adlistener

/** Set on an ad view (AbsAdView.onCloseListener) by the lists that show it; the callers implement no members. */
interface OnCloseListener
