package timeformat

/** [format.TimeFormatter] under the name the music trim dialog imports. */
typealias TimeFormatter = format.TimeFormatter
