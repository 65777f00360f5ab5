package guide

/** Asks the home page shown to put up its guide popup. */
class GuidePopupEvent
