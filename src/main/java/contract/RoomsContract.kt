package contract

/**
 * The my-rooms page's presenter (RoomsFragment's tracker): [showHint] loads the page again (null: the user's rooms and
 * every role's list) or one role's list, [showError] the next page of a role's list, [stop] drops what is under way.
 * Written from the page's calls.
 */
interface RoomsContract : BaseView {
    fun showHint(tag: String?)

    fun showError(tag: String)

    fun stop()
}
