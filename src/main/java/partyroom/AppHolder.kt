package partyroom

/** The app-wide holder under the name the party fragments import. */
typealias AppHolder = app.AppHolder
