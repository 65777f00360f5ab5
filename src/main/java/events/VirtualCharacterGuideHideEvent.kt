package events

/** The avatar guide is to hide. */
class VirtualCharacterGuideHideEvent
