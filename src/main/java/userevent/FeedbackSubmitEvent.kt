package userevent

/** Posted when the user sends a feedback; the publish page then uploads the recording's voice with it. */
class FeedbackSubmitEvent
