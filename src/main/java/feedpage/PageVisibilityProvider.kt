package feedpage

/** A feed page that says whether it shows now (its cards mute their lives while it does not). */
interface PageVisibilityProvider {
    fun isPageVisible(): Boolean
}
