package scroll

/** The lists' sticky header helper under the name this package's importers use. */
typealias StickyHeaderHelper = sticky.StickyHeaderHelper
