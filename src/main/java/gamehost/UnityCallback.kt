package gamehost

/** What the game screen hears from its Unity room: the game is back in front, or it failed to load. */
interface UnityCallback {
    fun onResumeUnity()

    fun onLoadFailed()
}
