package fp0

/** The chat guide under the name the live guides import. */
typealias ChatGuide = guide.ChatGuide
