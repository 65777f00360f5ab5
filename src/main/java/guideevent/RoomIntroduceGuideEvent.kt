package guideevent

/** The room introduction guide's text, as the recommend-room guide posts it. */
typealias RoomIntroduceGuideEvent = app.ktv.event.TextContent
