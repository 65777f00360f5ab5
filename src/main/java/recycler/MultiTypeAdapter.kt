package recycler

/** The list adapter of the playlist pages under the name this package's importers use. */
typealias MultiTypeAdapter = com.quavarex.lego.LegoAdapter
