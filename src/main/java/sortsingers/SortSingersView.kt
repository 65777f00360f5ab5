package sortsingers

import contract.SingListView

/** The singers of one category in alphabetical sections, with a letter side bar. */
interface SortSingersView : SingListView {
    /** The side bar's letters and, for each, the list position of its section. */
    fun showSideBarLetters(letters: MutableList<String>, slideBarLetters: HashMap<String, Int>)
}
