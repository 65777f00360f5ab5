package recycler

/** The list spacing decoration under the name this package's importers use. */
typealias SpacingItemDecoration = com.lorrenia.quasato.general.view.recyclerview.SpacingItemDecoration
