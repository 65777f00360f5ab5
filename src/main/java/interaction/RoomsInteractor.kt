package interaction

/** The image posts' interaction of a trend page, under the name these pages import. */
typealias RoomsInteractor = trendhelper.ImageHelper
