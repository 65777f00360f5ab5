package capture

/** The screen capture's callback (a capture saved, or cancelled), under the name the anchor's share listener imports. */
typealias ScreenCaptureListener = app.screencapture.CaptureCallback
