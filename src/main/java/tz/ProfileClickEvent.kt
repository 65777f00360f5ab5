package tz

/** A name tapped in the live chat, under the name the live chat logic imports. */
typealias ProfileClickEvent = event.ProfileClickEvent
