package tz

/**
 * A message typed in the live room's input: its [text], the users mentioned in it (their "@name" in
 * the text to their uid) and how it is sent ([sendType] 2: shown in the room's chat only).
 */
class LiveSendEvent(val text: String, val mentionMap: MutableMap<String, Long>, val sendType: Int)
