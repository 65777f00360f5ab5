package events

/** The avatar guide is to show, pointing at the anchor at ([anchorX], [anchorY]), [anchorWidth] wide. */
class VirtualCharacterGuideShowEvent(val anchorX: Int, val anchorY: Int, val anchorWidth: Int)
