package event

/** The turntable game's result dialog has shown a round's result. */
class TurntableRewardShownEvent
