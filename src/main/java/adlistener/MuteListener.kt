package adlistener

/** Set on an ad view (AbsAdView.muteListener) by the lists that show it; the callers implement no members. */
interface MuteListener
