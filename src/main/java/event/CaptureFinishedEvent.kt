package event

/** Posted when the capture pages have been closed (finishCaptureActivities). */
class CaptureFinishedEvent
