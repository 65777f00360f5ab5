package event

/** The live chat's guide row tapped (follow, gift, share, ...), under the name the chat rows import. */
typealias GuideClickEvent = live.event.LiveChatGuideClickEvent
