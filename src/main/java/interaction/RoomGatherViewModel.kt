package interaction

/** The video posts' interaction of a trend page, under the name these pages import. */
typealias RoomGatherViewModel = trendhelper.MusicHelper
