package virtualchar

/** Asks the profile page where its virtual character button is; it answers with a VirtualCharacterPositionEvent. */
class VirtualCharacterRequestEvent
