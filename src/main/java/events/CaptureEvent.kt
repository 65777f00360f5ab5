package events

/** A new screenshot was taken: the screenshot share dialog closes. */
class CaptureEvent
