package songpicker

/** The live song queue is bq0.SongHelper. */
typealias SongHelper = bq0.SongHelper
