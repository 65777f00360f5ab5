package surfacecallback

/** A video surface's life as the video SDK's surface view reports it: the surface (an android Surface) and its size. */
interface SurfaceCallback {
    fun onSurfaceCreated(surface: Any?, width: Int, height: Int) {}
    fun onSurfaceChanged(surface: Any?, width: Int, height: Int)
    fun onSurfaceDestroyed(surface: Any?)
}
