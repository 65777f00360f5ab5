package itembackground

/**
 * The background (placeholder) rows of a list, with the listener that the list's owner hands
 * them; the owners here take the listener's defaults.
 */
class ItemBackgroundConfig(val listener: ItemBinderListener?, val innerMarginEnd: Int = 0) {
    interface ItemBinderListener
}
