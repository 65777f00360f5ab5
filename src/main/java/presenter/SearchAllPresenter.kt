package presenter

/** The all-results tab's feed presenter (the search's posts, page after page): app.search.presenter.SearchAllFragment2 under the name SearchAllFragment imports. */
typealias SearchAllPresenter = app.search.presenter.SearchAllFragment2
