package adlistener

/** The ad view's close listener under the name the room history list imports. */
typealias NativeAdCloseListener = OnCloseListener
