package menu

/** An entry of a live room user card's menu ([v30.MenuItem]) under the name the live mode page imports. */
typealias MenuItem = v30.MenuItem
