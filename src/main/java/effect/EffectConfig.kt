package effect

/** Told by the video editor's effect pass of each frame it draws and of when it has finished. */
interface EffectConfig {
    fun onFinish()

    fun onFrame(frame: Any?, width: Int, height: Int)
}
