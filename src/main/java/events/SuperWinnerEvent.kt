package events

/** The turntable pendant was tapped while the room shows its super winner's banner. */
class SuperWinnerEvent
