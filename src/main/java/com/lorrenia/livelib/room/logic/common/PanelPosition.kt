package com.lorrenia.livelib.room.logic.common

/** The measured size of a live room panel (the lyric panel), in pixels. */
data class PanelSize(val height: Int)

/** Which panel a position is for. */
enum class PanelType {
    LYRIC_PANEL
}

/** What else is on screen when a panel's position is posted. */
enum class PanelState {
    VOTE_VIEW_PRESENT
}

/** Where a panel sits: its bottom edge, in pixels from the screen's bottom. */
data class PanelPosition(val type: PanelType, val bottom: Float, val state: PanelState)
