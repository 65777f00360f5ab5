package tz

/** The live chat's guide row tapped, under the name the live chat logic imports. */
typealias GuideClickEvent = event.GuideClickEvent
