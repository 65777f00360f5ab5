package chat.feed

/** What a list row with an input tells its page (the family invite page's info row, `lj.InputBinder`). */
interface KeyboardInteraction {
    fun canSelectMultiple(): Boolean
    fun onClear()
    fun onSearchSubmitted(keyword: String)
    fun onTagSelected(tag: String)
    fun onNameUpdated(name: String)
    fun onRetry()
    fun onEmptyStateShown()
    fun onListScrolled()
    fun onInputValidated(inputText: String)
}
