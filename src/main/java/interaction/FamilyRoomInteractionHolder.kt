package interaction

/** The empty row's log callback of a trend page, under the name these pages import. */
typealias FamilyRoomInteractionHolder = trendhelper.EmptyHelper
