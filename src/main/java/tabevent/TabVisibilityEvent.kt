package tabevent

/**
 * A home tab page came to the front: [lightBackground] tells whether its page is light (so the bars
 * over it go dark), [position] the page shown (-1 for the tab itself), [hostHash] its activity's
 * hash code.
 */
class TabVisibilityEvent(val lightBackground: Boolean, val position: Int, val hostHash: Int)
