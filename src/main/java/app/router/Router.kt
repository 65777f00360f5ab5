package app.router

/** The app's link router as the context listeners take it; DeeplinkRouter is the one. */
interface Router
