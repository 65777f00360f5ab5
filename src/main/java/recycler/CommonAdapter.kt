package recycler

/** The list adapter of the playlist pages under the other name this package's importers use. */
typealias CommonAdapter = com.quavarex.lego.LegoAdapter
