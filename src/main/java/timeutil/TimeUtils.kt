package timeutil

/** [util.TimeUtils] under the name the music trim dialog imports. */
typealias TimeUtils = util.TimeUtils
