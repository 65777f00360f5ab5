package event

/**
 * The viewer's own setting to shut the singers' videos changed ([isShield]: shut), posted on the app's bus by the
 * video element's "open video" button (KtvViewerVideoElement). No file of the first commit holds it.
 */
class VideoEnableEvent(val isShield: Boolean)
