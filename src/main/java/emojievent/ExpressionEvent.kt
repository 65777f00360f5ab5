package emojievent

/** The user's expression rights changed (an emoji lock lifted): open inputs refresh their panels. */
class ExpressionEvent
