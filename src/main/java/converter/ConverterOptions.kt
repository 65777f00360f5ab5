package converter

/** How the mix feed's items are made from the server's rows: [fromCache] when the rows were read back from the feed's cache. */
class ConverterOptions(val fromCache: Boolean)
