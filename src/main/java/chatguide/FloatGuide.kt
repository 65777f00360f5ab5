package chatguide

/** A guide shown floating over a room's chat: the app's chat guide under the live room's name. */
typealias FloatGuide = guide.ChatGuide
