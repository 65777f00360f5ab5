package songhelper

/** The live song queue (bq0.SongHelper) under the name the search's song rows import. */
typealias SongHelper = bq0.SongHelper
