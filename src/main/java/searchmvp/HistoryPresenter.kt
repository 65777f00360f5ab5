package searchmvp

/** A search page's history presenter under the name the page imports. */
typealias HistoryPresenter = contract.SearchHistoryBasePresenter
