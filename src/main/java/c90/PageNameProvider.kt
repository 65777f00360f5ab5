package c90

/** The page-name provider under the name the mix feed's cards import. */
typealias PageNameProvider = page.PageNameProvider
