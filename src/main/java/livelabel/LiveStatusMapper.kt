package livelabel

/** The live tags' tail-icon mapper under the name the live feed's recommend rows import. */
typealias LiveStatusMapper = app.ui.util.LiveIconHelper
