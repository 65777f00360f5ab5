package recycler

/** The list adapter of the content pages under the name this package's importers use. */
typealias ContentLegoAdapter = com.quavarex.lego.LegoAdapter
