package imageload

/** The scope the mix feed's cards run their image loads in (`ImageLoadScope.run { ... }`). */
object ImageLoadScope
