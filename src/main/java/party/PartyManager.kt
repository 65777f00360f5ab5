package party

/** The party room the user is in ([app.AppHolder]) under the name the room's info bar imports. */
typealias PartyManager = app.AppHolder
