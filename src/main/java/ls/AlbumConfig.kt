package ls

/** The photo album's settings under the name the bottom thumbnail row imports. */
typealias AlbumConfig = selection.ButtonKeyOrBuilder
