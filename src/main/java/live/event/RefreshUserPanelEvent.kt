package live.event

/** The live room's open user card is done with (it closes). */
class RefreshUserPanelEvent
