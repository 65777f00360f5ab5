package searchmvp

/** The search page's suggestion presenter under the name the page imports. */
typealias SuggestPresenter = contract.BaseSuggestPresenter
